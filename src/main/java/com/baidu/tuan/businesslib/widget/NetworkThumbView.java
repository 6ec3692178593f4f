/*
 * Adds a 4 MiB in-memory thumbnail cache, shared by every instance, on top of NetworkImageView.
 * setImage shows a cached bitmap that is not recycled at once and marks the view done without a
 * request. A cache miss, or a recycled bitmap, falls through to the parent load. onRequestFinish
 * stores network results the parent accepted, keyed by the request's url.
 */
package com.baidu.tuan.businesslib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.image.cache.impl.ImageHolder;
import com.baidu.tuan.util.MemoryLruCache;

import java.util.Map;

/**
 * A widget displays thumbnail bitmap fetched from Internet
 * 
 */
public class NetworkThumbView extends NetworkImageView {
	
	/**
	 * Passed unchanged to the cache; entry size is counted in bytes by ThumbCache.sizeOf.
	 */
	private static final int MEM_CACHE_LIFETIME = -1;
	private static final int MEM_CACHE_SIZE = 4 * 1024 * 1024;
	
	private static final MemoryLruCache<String, ImageHolder> memcache = new ThumbCache(MEM_CACHE_SIZE, MEM_CACHE_LIFETIME);
	
	public NetworkThumbView(Context context) {
		super(context);
	}

	public NetworkThumbView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetworkThumbView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public static Map<String, ImageHolder> memcache() {
		return memcache;
	}
	
	@Override
	public void setImage(String url) {
		// The cache is keyed by the raw url string given here.
		ImageHolder holder = memcache().get(url);

		if (holder != null && holder.bitmap != null) {
			
			// A recycled bitmap cannot be drawn, so its entry is evicted and the image is fetched
			// again.
			if (holder.bitmap.isRecycled()) {
				memcache().remove(url);
				super.setImage(url);
			} else {
				setBitmapWithOrientation(holder);
				this.url = url;
				// Because imageRetrieve is now true, callbacks from an earlier request on this
				// view are ignored.
				imageRetrieve = true;

                notifyImageLoadChanged(2);
            }
		} else {
			super.setImage(url);
		}
	}
	
	@Override
	public void onRequestFinish(Request task, Response response) {
		// the parent resets the request state, so check for a pending request first
		boolean pending = Boolean.FALSE == imageRetrieve && task == request;
		super.onRequestFinish(task, response);
		
		// Results that the parent rejected as stale are not cached.
		if (pending) {
			
			if (response.result() instanceof ImageHolder) {
				ImageHolder holder = (ImageHolder) response.result();
				
				// Holders without a bitmap are not cached.
				if (holder.bitmap != null) {
					memcache().put(task.url(), holder);
				}
			} else if (response.result() instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) response.result();
				memcache().put(task.url(), new ImageHolder(bitmap));
			}
		}
	}
	
}
