/*
 * Keeps the city list and the merchant category tree cached in files, refetching each from the
 * sale API at most once a day. refresh starts both fetches and records the screen size. Each fetch
 * runs only when its timestamp in the cache_time preferences is more than a day old; its callback
 * writes the raw response body to an app-private file and stamps the current time. A failure
 * resets the stamp to 0, so the next refresh tries again. getCatalogs parses the cached catalog
 * file back, and hasCache reports whether both stamps are set.
 */
package com.baidu.nuomi.sale.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.detail.CategoryNodeResponse;
import com.baidu.nuomi.sale.detail.CityListResponse;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.mapi.DnsCallback;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.dataservice.mapi.CacheType;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

/**
 * 缓存辅助类
 */
public class DataCacheHelper {

	private Logger logger = Logger.getLogger(getClass());

	private AppPreferences userSession;

	private Context context;
	private MApiService requestManager;
	/**
	 * Read from preferences once, in the constructor, and sent with every fetch; a later change to
	 * the stored ticket is not seen by this instance.
	 */
	private String ticket = "";

	/**
	 * Holds the request in flight so that a new fetch can abort it first; the cancel methods clear
	 * it.
	 */
	private MApiRequest citiesRequest;
	private DnsCallback citiesHandler;
	private MApiRequest catalogRequest;
	private DnsCallback catalogHandler;

	/** 城市区域缓存key */
	public final String allCitiesKey = "data_cache_all_cities";

	/** 分类缓存key */
	public final String catalogsKey = "data_cache_catalogs";
	/** 区域缓存key */
	public final String districtsKey = "data_cache_districts";
	/** 商圈缓存key */
	public final String shoppingMallsKey = "data_cache_shoppingmalls";

	/**
	 * The context is used for preferences and file storage; only an Activity context also lets
	 * refresh read the screen size.
	 */
	public DataCacheHelper(Context context, MApiService requestManager) {
		this.context = context;
		this.requestManager = requestManager;
		initUserSession(context);
	}

	private void initUserSession(Context context) {
		if (userSession == null) {
			userSession = new AppPreferences(context);
		}
		ticket = userSession.getTicket();
	}

	/**
	 * All timestamps share the cache_time preferences file under separate keys, and commit writes
	 * them synchronously.
	 */
	private void saveCitiesCacheTime(long time) {
		SharedPreferences shared = context.getSharedPreferences("cache_time",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		edit.putLong("cache_time_cities", time);
		edit.commit();
	}

	private void saveCatalogCacheTime(long time) {
		SharedPreferences shared = context.getSharedPreferences("cache_time",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		edit.putLong("cache_time_catalog", time);
		edit.commit();
	}

	/**
	 * Returns 0 when nothing was stored, and isExpired treats 0 as expired.
	 */
	private long getCitiesCacheTime() {
		SharedPreferences shared = context.getSharedPreferences("cache_time",
				Context.MODE_PRIVATE);
		return shared.getLong("cache_time_cities", 0);
	}

	private long getCatalogCacheTime() {
		SharedPreferences shared = context.getSharedPreferences("cache_time",
				Context.MODE_PRIVATE);
		return shared.getLong("cache_time_catalog", 0);
	}

	// 读缓存文件返回缓存字符串
	private synchronized String readCacheFile(Context context, String charSet,
			String fileName) {
		// Reads the whole file one byte at a time into a growable buffer and decodes it with
		// charSet; any exception, including a missing file, gives null.
		String result = null;
		try {
			FileInputStream instream = context.openFileInput(fileName);
			InputStream inputStream = new BufferedInputStream(instream);
			final ByteArrayBuffer baf = new ByteArrayBuffer(32);
			int ch = 0;
			while ((ch = inputStream.read()) != -1) {
				baf.append((byte) ch);
			}
			result = EncodingUtils.getString(baf.toByteArray(), charSet);
			inputStream.close();
			instream.close();
		} catch (Exception e) {
			result = null;
			logger.error("readCacheStrFromFile failed...");
		}
		return result;
	}

	/**
	 * Replaces the cities file with the response as UTF-8; errors are only logged, so the caller
	 * cannot tell that a write failed.
	 */
	private synchronized void saveAllCities(Context context, String response) {
		try {
			FileOutputStream fOut = context.openFileOutput(allCitiesKey,
					Context.MODE_PRIVATE);
			try {
				fOut.write(response.getBytes("UTF-8"));
			} finally {
				fOut.close();
			}
		} catch (FileNotFoundException e) {
			logger.error("saveAllCities failed...");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private synchronized void saveCatalogs(Context context, String response) {
		try {
			FileOutputStream fOut = context.openFileOutput(catalogsKey,
					Context.MODE_PRIVATE);
			try {
				fOut.write(response.getBytes("UTF-8"));
			} finally {
				fOut.close();
			}
		} catch (FileNotFoundException e) {
			logger.error("saveCatalogs failed...");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same write path as the cities file but public, storing into the districts file; no method
	 * here reads that file back.
	 */
	public synchronized void saveDistricts(Context context, String response) {
		try {
			FileOutputStream fOut = context.openFileOutput(districtsKey,
					Context.MODE_PRIVATE);
			try {
				fOut.write(response.getBytes("UTF-8"));
			} finally {
				fOut.close();
			}
		} catch (FileNotFoundException e) {
			logger.error("saveDistricts failed...");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void saveShoppingMalls(Context context, String response) {
		try {
			FileOutputStream fOut = context.openFileOutput(shoppingMallsKey,
					Context.MODE_PRIVATE);
			try {
				fOut.write(response.getBytes("UTF-8"));
			} finally {
				fOut.close();
			}
		} catch (FileNotFoundException e) {
			logger.error("saveShoppingMalls failed...");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is missing, unreadable or empty; otherwise it returns the JSON
	 * parsed as CategoryNodeResponse.
	 */
	public CategoryNodeResponse getCatalogs() {
		String catalogsStr = readCacheFile(context, "UTF-8", catalogsKey);
		CategoryNodeResponse response = null;
		if (!TextUtils.isEmpty(catalogsStr)) {
			response = JsonUtils.fromJson(catalogsStr,
					CategoryNodeResponse.class);
		}
		return response;
	}

	/**
	 * Catalogs and cities are fetched independently, and each one is skipped while its cache is
	 * still fresh.
	 */
	public void refresh() {
		fetchCatalogs();
		fetchAllCities();
		saveScreenSize();
	}

	/** 有缓存 */
	public boolean hasCache() {
		// True only once each fetch has succeeded since its stamp was last reset to 0.
		return getCatalogCacheTime() != 0 && getCitiesCacheTime() != 0;
	}

	/** 缓存城市区域信息 */
	public void fetchAllCities() {
		// 缓存过期，才重新缓存数据
		if (isExpired(getCitiesCacheTime())) {
			// With no service, nothing is fetched and the old stamp stays, so the next call checks
			// again.
			if (requestManager == null) {
				return;
			}
			// Aborting the previous request before replacing it keeps two city fetches from both
			// writing the same file.
			cancelCitiesRequest();
			// One handler instance is created lazily and reused for every later fetch.
			if (citiesHandler == null) {
				citiesHandler = new CitiesHandler();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("ticket", ticket);
			params.put("userid", userSession.getUserId());
			// The service delivers the result to citiesHandler asynchronously.
			citiesRequest = BasicMApiRequest.mapiGet(
					EnvConfig.getInstance().getBaseUrl()
							+ "/tapi/tuan/out/sale/allcities",
					CacheType.NORMAL, CityListResponse.class, params);
			requestManager.exec(citiesRequest, citiesHandler);
		}
	}

	/** 缓存商家分类信息 */
	public void fetchCatalogs() {
		// 缓存过期，才重新缓存数据
		if (isExpired(getCatalogCacheTime())) {
			if (requestManager == null) {
				return;
			}
			// Same abort, reuse and request steps as fetchAllCities, aimed at the catalog endpoint
			// and handler.
			cancelCatalogRequest();
			if (catalogHandler == null) {
				catalogHandler = new CatalogsHandler();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("ticket", ticket);
			params.put("userid", userSession.getUserId());
			catalogRequest = BasicMApiRequest.mapiGet(
					EnvConfig.getInstance().getBaseUrl()
							+ "/tapi/tuan/out/sale/catalog",
					CacheType.NORMAL, CategoryNodeResponse.class, params);
			requestManager.exec(catalogRequest, catalogHandler);
		}
	}

	private void cancelCitiesRequest() {
		if (citiesRequest != null && requestManager != null) {
			requestManager.abort(citiesRequest, citiesHandler, true);
		}
		citiesRequest = null;
	}

	private void cancelCatalogRequest() {
		if (catalogRequest != null && requestManager != null) {
			requestManager.abort(catalogRequest, catalogHandler, true);
		}
		catalogRequest = null;
	}

	/** 默认过期时间ONE_DAY */
	public static boolean isExpired(long storeTime) {
		return isExpired(storeTime, 86400000L);
	}

	public static boolean isExpired(long storeTime, long deadline) {
		// With the one-day limit of 86400000 ms, a stamp saved 25 hours ago gives 90000000 >
		// 86400000 and counts as expired, while one saved an hour ago does not.
		return System.currentTimeMillis() - storeTime > deadline;
	}

	/** 缓存城市信息 */
	private class CitiesHandler implements DnsCallback {

		/**
		 * Each callback casts the generic request and response to their MApi types before passing
		 * them on, so the service must deliver MApiRequest and MApiResponse.
		 */
		@Override
		public void onRequestStart(Request request) {
			handleStart((MApiRequest) request);
		}

		@Override
		public void onRequestProgress(Request request, int offset,
				int total) {
			handleProgress((MApiRequest) request, offset, total);
		}

		@Override
		public void onRequestFinish(Request request,
				Response response) {
			handleFinish((MApiRequest) request, (MApiResponse) response);
		}

		@Override
		public void onRequestFailed(Request request,
				Response response) {
			handleFailure((MApiRequest) request, (MApiResponse) response);
		}

		public void handleStart(MApiRequest request) {

		}

		public void handleProgress(MApiRequest request, int offset, int total) {

		}

		/**
		 * A null response counts as a failure. A response without an error has its raw bytes
		 * stored as text and the stamp set to now; a response that carries an error leaves both
		 * the file and the stamp unchanged.
		 */
		public void handleFinish(MApiRequest request, MApiResponse response) {
			if(response == null){
				handleFailure(request,response);
				return;
			}
			// AppUtils.checkResponse runs on every non-null response before the error check.
			AppUtils.checkResponse(request, response, this, context);
			if (response.error() == null) {
				try {
					saveAllCities(context, new String(
							response.rawData(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					logger.error("UnsupportedEncodingException in FetchCitiesHandler");
					e.printStackTrace();
				}
				saveCitiesCacheTime(System.currentTimeMillis());
			}
		}

		/**
		 * Resetting the stamp to 0 marks the cities cache as expired and makes hasCache false
		 * until a later success.
		 */
		public void handleFailure(MApiRequest request, MApiResponse response) {
			saveCitiesCacheTime(0);
		}
	}

	/** 缓存商家分类信息 */
	private class CatalogsHandler implements DnsCallback {

		@Override
		public void onRequestStart(Request request) {
			handleStart((MApiRequest) request);
		}

		@Override
		public void onRequestProgress(Request request, int offset,
				int total) {
			handleProgress((MApiRequest) request, offset, total);
		}

		@Override
		public void onRequestFinish(Request request,
				Response response) {
			handleFinish((MApiRequest) request, (MApiResponse) response);
		}

		@Override
		public void onRequestFailed(Request request,
				Response response) {
			handleFailure((MApiRequest) request, (MApiResponse) response);
		}

		public void handleStart(MApiRequest request) {

		}

		public void handleProgress(MApiRequest request, int offset, int total) {

		}

		/**
		 * Mirrors the city handler but writes the catalog file and the catalog stamp.
		 */
		public void handleFinish(MApiRequest request, MApiResponse response) {
			if(response == null){
				handleFailure(request,response);
				return;
			}
			AppUtils.checkResponse(request, response, this, context);
			if (response.error() == null) {
				try {
					saveCatalogs(context, new String(
							response.rawData(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					logger.error("UnsupportedEncodingException in FetchCatalogsHandler");
					e.printStackTrace();
				}
				saveCatalogCacheTime(System.currentTimeMillis());
			}
		}

		public void handleFailure(MApiRequest request, MApiResponse response) {
			saveCatalogCacheTime(0);
		}

	}

	/**
	 * Runs only while the stored device width is not positive. With a non-Activity context the
	 * metrics keep their zero defaults, so 0 is stored and the next refresh tries again.
	 */
	private void saveScreenSize() {
		if (BUApplication.getCommonHelper().getDeviceWidth() <= 0) {
			DisplayMetrics dm = new DisplayMetrics();
			if (context instanceof Activity) {
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
			}
			int width = dm.widthPixels;
			int height = dm.heightPixels;

			BUApplication.getCommonHelper().setDeviceWidth(width);
			BUApplication.getCommonHelper().setDeviceHeight(height);
		}

	}
}
