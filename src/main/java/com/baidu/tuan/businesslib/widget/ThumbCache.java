/*
 * Sizes the thumbnail cache's entries by bitmap memory, so the cache size is a byte budget rather
 * than an entry count. Entries without a bitmap fall back to the parent's measure.
 */
package com.baidu.tuan.businesslib.widget;

import android.graphics.Bitmap;

import com.baidu.tuan.image.cache.impl.ImageHolder;
import com.baidu.tuan.util.MemoryLruCache;

final class ThumbCache extends MemoryLruCache<String, ImageHolder> {
	
	ThumbCache(int cacheSize, long lifetime) {
		super(cacheSize, lifetime);
	}
	
	@Override
	protected int sizeOf(Object value) {
		int size = 0;
		
		if (value instanceof ImageHolder) {
			ImageHolder holder = (ImageHolder) value;
			
			if (holder.bitmap == null) {
				size = super.sizeOf(value);
			} else {
				// The byte size is rows times bytes per row; for example, 100 rows of 400 bytes
				// each count as 40,000 bytes against the budget.
				size = holder.bitmap.getHeight() * holder.bitmap.getRowBytes();
			}
		} else if (value instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) value;
			size = bitmap.getHeight() * bitmap.getRowBytes();
		} else {
			size = super.sizeOf(value);
		}
		
		return size;
	}
}
