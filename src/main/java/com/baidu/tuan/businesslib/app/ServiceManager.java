/*
 * Creates app services the first time they are requested by name and caches them, building each
 * one's dependencies first. getService is the single entry point: mapi first creates statistics,
 * config first creates mapi, and dnsr first creates config. This order means each factory method
 * reads fields that are already set. Once set, a field is never replaced, and trimCaches only
 * touches services that already exist. Both public methods are synchronized on the manager, so the
 * nested getService calls re-enter the lock they already hold.
 */
package com.baidu.tuan.businesslib.app;

import android.content.Context;

import com.baidu.tuan.core.configservice.impl.DefaultConfigService;
import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.image.cache.impl.ImageCache;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.cache.mapi.DnsClient;
import com.baidu.tuan.app.refresh.dns.DnsResolver;
import com.baidu.tuan.app.location.baidu.BaiduLocationService;
import com.baidu.tuan.app.location.LocationService;
import com.baidu.tuan.app.stats.core.StatsCollector;
import com.baidu.tuan.util.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ServiceManager {
	protected final Context context;
	private DefaultHttpService httpCache;
	private ImageCache imageCache;
	private DnsClient mapiService;
	private DefaultConfigService configService;
	private DnsResolver dnsResolver;
	private StatsCollector statisticsService;
	UrlConfig urlConfig;
	private LocationService locationService;

	public ServiceManager(Context context) {
		this.context = context;
	}

	// Shrinks the image and mapi caches of services that were already created.
	public synchronized void trimCaches() {
		if (imageCache != null) {
			imageCache.trimToSize(1, 250);
			imageCache.trimToSize(2, 40);
		}
		if (mapiService != null) {
			mapiService.trimToSize(160);
		}
		// Besides trimming the caches, this stops the resolver's refreshing; it does not clear the
		// field, so later dnsr requests return the same stopped resolver.
		if (dnsResolver != null) {
			dnsResolver.stopRefresh();
		}
	}

	// Creates services lazily by name, together with the services they depend on.
	public synchronized Object getService(String name) {
		Object service = null;
		if ("http".equals(name)) {
			if (this.httpCache == null) {
				ThreadPoolExecutor executorService = new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
				this.httpCache = new DefaultHttpService(this.context, executorService);
			}
			service = this.httpCache;
		} else if ("image".equals(name)) {
			if (this.imageCache == null) {
				this.imageCache = new ImageCache(this.context, 2);
			}
			service = this.imageCache;
		} else if ("image_cahce".equals(name)) {
			if (this.imageCache == null) {
				// The nested call fills imageCache, so the getCache call below cannot hit a null
				// field.
				getService("image");
			}
			service = this.imageCache.getCache();
		} else if ("mapi".equals(name)) {
			if (mapiService == null) {
				// Statistics must exist first because createMapiService passes the
				// statisticsService field into the mapi service.
				getService("statistics");
				mapiService = createMapiService();
			}
			service = mapiService;
		} else if ("mapi_cache".equals(name)) {
			if (mapiService == null) {
				getService("mapi");
			}
			service = mapiService.getCache();
		} else if ("mapi_debug".equals(name)) {
			if (urlConfig == null)
				urlConfig = new UrlConfig();
			service = urlConfig;
		} else if ("config".equals(name)) {
			if (configService == null) {
				// Config is built from mapiService, so mapi (and with it statistics) is created
				// first.
				getService("mapi");
				configService = createConfigService();
			}
			service = configService;
		} else if ("dnsr".equals(name)) {
			if (dnsResolver == null) {
				// Requesting config builds the whole chain: a first dnsr call creates statistics,
				// mapi, config and then the resolver, in that order.
				getService("config");
				dnsResolver = new DnsResolver(mapiService, configService);
			}
			service = dnsResolver;
		} else if ("statistics".equals(name)) {
			if (statisticsService == null) {
				statisticsService = createStatisticsService();
			}
			service = statisticsService;
		} else if ("location".equals(name)) {
			if (locationService == null) {
				locationService = new BaiduLocationService(context);
			}
			service = locationService;
		} else {
			// Unknown names are only logged, and the method returns null for them.
			Logger.error("unknown service \"" + name + "\"");
		}
		return service;
	}

	/**
	 * Reads statisticsService as it is now; it is only non-null here when this runs through
	 * getService("mapi").
	 */
	protected DnsClient createMapiService() {
		BasicParamsCreator paramsSource = null;
		// Without extra params, a null creator is passed to the mapi service.
		if (Env.useExtraParams()) {
			paramsSource = new NullParamsSource(this);
		}
		return new AppMapiService(this, this.context, Env.mapiAgent(), paramsSource, statisticsService);
	}

	protected DefaultConfigService createConfigService() {
		// mapiService is null unless mapi was created earlier, which getService("config") ensures.
		return new ConfigProvider(this, this.context, this.mapiService);
	}

	protected StatsCollector createStatisticsService() {
		return new StatsCollector(this.context, "", null);
	}

	/**
	 * Each URL field starts from the defaultUrls entry at its position, and revision starts at -1.
	 */
	private static class UrlConfig {
		private static final String[] defaultUrls = new String[] { "http://promo.service.example/", "http://download.service.example:80/", "https://passport.service.example/" };
		long timestamp;
		String title;
		String summary;
		String promoUrl = defaultUrls[0];
		String imapUrl = defaultUrls[1];
		String passportUrl = defaultUrls[2];
		boolean enabled;
		String source;
		String target;
		private int revision = -1;
		int version;
	}
}
