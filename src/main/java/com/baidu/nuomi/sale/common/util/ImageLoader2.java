/*
 * Wraps the shared Universal Image Loader to show images in one of three styles, and provides
 * static URL helpers. display picks a prebuilt option set by DisplayType and passes a shared
 * listener, which fades an image in only the first time its URL loads in the process. The helpers
 * tell whether a URL is a local path or a private IPv4 host, and build a thumbnail service URL.
 */
package com.baidu.nuomi.sale.common.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.view.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class ImageLoader2 {

	/**
	 * Created lazily by getInstance, which uses double-checked locking.
	 */
	private static ImageLoader2 instance = null;

	/**
	 * NORMAL shows the bitmap as is, ROUNDED_CORNER uses a corner radius of 10, and CIRCLE uses
	 * CircleBitmapDisplayer(4); all three option sets show the stub drawable while loading, for
	 * empty URIs and on failure, and cache in memory and on disk.
	 */
	public enum DisplayType {
		NORMAL, ROUNDED_CORNER, CIRCLE,
	}

	/** 默认 */
	private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_stub)
			.showImageOnFail(R.drawable.ic_stub)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();

	/** 圆角 */
	private DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_stub)
			.showImageOnFail(R.drawable.ic_stub).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	/** 圆形 */
	private DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_stub)
			.showImageOnFail(R.drawable.ic_stub)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new CircleBitmapDisplayer(4)).build();

	/**
	 * The library's process-wide loader, taken once in the constructor.
	 */
	private ImageLoader imageLoader;
	/**
	 * A single listener instance serves every display call.
	 */
	private ImageLoadingListener loadingListener = new FadeInListener();

	private ImageLoader2() {
		imageLoader = ImageLoader.getInstance();
	}

	public static ImageLoader2 getInstance() {
		if (instance == null) {
			synchronized (ImageLoader2.class) {
				if (instance == null) {
					instance = new ImageLoader2();
				}
			}
		}
		return instance;
	}

	/** 普通显示 */
	public void display(String imageUrl, ImageView imgView) {
		display(imageUrl, imgView, DisplayType.NORMAL);
	}

	public void display(String imageUrl, ImageView imgView, DisplayType type) {
		DisplayImageOptions options = null;
		// Any type not matched, including null, falls back to the default options.
		if (type == DisplayType.NORMAL) {
			options = defaultOptions;
		} else if (type == DisplayType.ROUNDED_CORNER) {
			options = roundedOptions;
		} else if (type == DisplayType.CIRCLE) {
			options = circleOptions;
		} else {
			options = defaultOptions;
		}
		imageLoader.displayImage(imageUrl, imgView, options, loadingListener);
	}

	private static class FadeInListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so one record of shown URLs is shared by every listener and
		 * loading thread; it gains one entry per distinct URL and nothing removes them.
		 */
		static final List<String> animatedUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Loads served from cache arrive here too, and checking the list keeps a URL that
				// was already shown from fading in again; the fade lasts 500 ms.
				boolean firstDisplay = !animatedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					animatedUrls.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * Anything without an http, https or ftp prefix is a local path.
	 */
	public static boolean isLocalPath(String url) {
		// Prefixes are matched case-sensitively, and url must not be null.
		return !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("ftp://");
	}

	public static String buildThumbnailUrl(String origin) {
		// The local environment (this machine) serves the thumbnails itself.
		String host = EnvConfig.getInstance().getEnvironment().equals(EnvConfig.ServerEnvironment.LOCAL)
				? EnvConfig.getInstance().getBaseUrl() : "http://map.baidu.com";
		// Only the LOCAL environment uses the configured base URL as host, and every other
		// environment uses the fixed public map host; origin is appended as given, and the
		// thumbnail is 140 by 140, aligned top-left.
		return host + "/maps/services/thumbnails?width=140&height=140&align=top,left&src=" + origin;
	}

	
	/**
	 * 根据URL判断是否为内网地址
	 */
	public static boolean isPrivateHostUrl(String url) {
		// Empty input and malformed URLs give false, and only the host part is checked.
		boolean isPrivate = false;
		if(!TextUtils.isEmpty(url)) {
			try {
				URL aURL = new URL(url);
				String host = aURL.getHost();
				isPrivate = isPrivateHost(host);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return isPrivate;
	}

	private static boolean isPrivateHost(String host) {
		boolean result = false;
		if(!TextUtils.isEmpty(host)) {
			// Only a dotted-quad literal is checked, so host names give false; the pattern lets
			// each part have up to three digits before it is parsed as an integer.
			if(Pattern.matches("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}", host)) {
				result = isPrivateAddress(host.split("\\."));
			}
		}
		return result;
	}

	private static boolean isPrivateAddress(String[] adds) {
		boolean isPrivate = false;
		// privateSegment records which private range the first octet may start: 1 for 10, 2 for
		// 172 and 3 for 192.
		int privateSegment = 0x0;
		int secondary = 0x00;
		for(int i = 0; i < adds.length; i++) {
			secondary = Integer.parseInt(adds[i]);
			switch(i) {
			case 0:
				switch(secondary) {
				case 10:
					isPrivate = true;
					privateSegment = 0x1;
					break;
				case 172:
					privateSegment = 0x2;
					break;
				case 192:
					privateSegment = 0x3;
					break;
				default:
					break;
				}
				break;
			case 1:
				if(privateSegment == 0x2 && secondary >= 16 && secondary <= 31) {
					isPrivate = true;
				} else if (privateSegment == 0x3 && secondary == 168) {
					isPrivate = true;
				}
				break;
			default:
				break;
			}
		}
		return isPrivate;
		
	}
}
