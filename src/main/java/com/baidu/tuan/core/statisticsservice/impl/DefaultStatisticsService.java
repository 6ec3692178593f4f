/*
 * Queues statistics records for caching and upload, and keeps ctag entries in the WebView cookie
 * store for the deals.example domain. sendStatData posts records to SendHandler, which pushes them
 * into the StatisticsCacheHelper and signals UploadThread through the shared UploadSignal; flush
 * and close set that signal too. UploadThread sends each cached file through MyHttpService, whose
 * tasks gzip POST bodies and add a Cookie header. Each onCtagCookie variant packs its arguments
 * into a map and posts it to CookieHandler. Its updateCtagCookie merges the new entry with the
 * decoded cookie, keeps the newest five and writes them back in Base64.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.tuan.app.stats.core.UploadSignal;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.statisticsservice.MalformedType;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.statisticsservice.bean.StatData;
import com.baidu.tuan.util.LooperHolder;
import com.baidu.tuan.core.util.DateUtil;
import com.baidu.tuan.core.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultStatisticsService implements StatisticsService {

	private String appName;

	protected String getAppName() {
		return appName;
	}

	/**
	 * 限制缓存的log数量
	 */
	final int maxCacheCount;

	/**
	 * 发送log的间隔时间
	 */
	int flushInterval;

	StatisticsCacheHelper cacheHelper;
	/**
	 * Shared with UploadThread, which blocks in takeState. State 1 is set when records are added
	 * and at start-up, 2 by flush and 3 when message 3 is handled.
	 */
	final UploadSignal taskQueue = new UploadSignal();
	final Thread thread = new UploadThread(this, "Statistics");
	/**
	 * Both handlers are bound to the looper from LooperHolder, so their messages run one after
	 * another on that looper, not on the caller's thread.
	 */
	final Handler sendHandler = new SendHandler(this, LooperHolder.getLooper());
	final Handler cookieHandler = new CookieHandler(this, LooperHolder.getLooper());
	DefaultHttpService httpService;
	BasicParamsCreator paramsCreator;

	public DefaultStatisticsService(Context context, String appName, BasicParamsCreator paramsCreator) {
		// Defaults: maxCount 30 goes to the cache helper, maxLogCount 60 caps the records in
		// memory, and the flush delay is 30 seconds.
		this(context, appName, paramsCreator, 30, 60, 30 * 1000);
	}

	/**
	 * maxCount and maxLogCount are different limits. The first is given to createCacheHelper; the
	 * second becomes maxCacheCount.
	 */
	public DefaultStatisticsService(Context context, String appName, BasicParamsCreator paramsCreator, int maxCount, int maxLogCount, int flushInterval) {
		this.appName = appName;
		this.paramsCreator = paramsCreator;
		this.maxCacheCount = maxLogCount;
		this.flushInterval = flushInterval;
		// createCacheHelper is overridable and runs inside this constructor, so a subclass
		// override runs before that subclass's own field initializers.
		cacheHelper = createCacheHelper(context, maxCount);
		thread.start();
		// State 1 wakes UploadThread so it uploads a file the cache helper already holds; when
		// fileCount is 0 the thread just waits again.
		taskQueue.setState(1);
		this.httpService = new MyHttpService(context, null);
	}

	protected StatisticsCacheHelper createCacheHelper(Context context, int maxCount) {
		return new StatisticsCacheHelper(context, maxCount);
	}

	@Override
	public void onEvent(String k, String v1, String v2, Map<String, Object> params) {

	}

	@Override
	public void onEventSync(String k, String v1, String v2, Map<String, Object> params) {
	}

    @Override
    public void localFlushSync() {
        cacheHelper.localFlush();
    }

    @Override
	public void onEventNALog(String k, String v1, String v2, Map<String, Object> params) {
	}

	@Override
	public void onEventNALogSync(String k, String v1, String v2, Map<String, Object> params) {
	}

	@Override
	public void onEventElapse(String k, String type, long ms, Map<String, Object> params) {
	}

	@Override
	public void onEventElapseNALog(String k, String type, long ms, Map<String, Object> params) {
	}

	@Override
	public void onPageStart(Context context, String pageName) {
	}

	@Override
	public void onPageStop(Context context, String pageName) {
	}

	@Override
	public void onPageDrop(Context context, String pageName, long totalMS) {
	}

	@Override
	public void onMalformedLog(MalformedType type, String data, String content, Throwable t, Map<String, Object> params) {
	}

	/**
	 * The record is not cached here. Message 2 makes SendHandler push it on its looper, and
	 * nothing is posted once close has run.
	 */
	protected void sendStatData(StatData data) {
		if (!closed) {
			sendHandler.sendMessage(sendHandler.obtainMessage(2, data));
		}
	}

	/**
	 * Unlike message 2, this pushes on the caller's thread and does not signal UploadThread. A
	 * full cache drops the record silently.
	 */
	protected void cacheStatData(StatData data) {
		// full
		if (cacheHelper.count() >= maxCacheCount) return;
		cacheHelper.push(data);
	}

	/**
	 * 告诉上传线程可以执行上传log文件的操作
	 */
	@Override
	public void flush() {
		// State 2 makes UploadThread try to read a file even when fileCount is 0, because the
		// zero-count skip only applies to state 1.
		if (!closed) {
			taskQueue.setState(2);
		}
	}

	/**
	 * Only close sets this, and it never resets, so once true the service stops posting records
	 * and the upload loop ends after its current pass.
	 */
	boolean closed;

	/**
	 * Only the first call has any effect; later calls find closed already true.
	 */
	public void close() {
		if (!closed) {
			closed = true;
			sendHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * HTTP service used for uploads. It sets 30-second connect and socket timeouts and creates
	 * every request as a MyTask.
	 */
	class MyHttpService extends DefaultHttpService {

		public MyHttpService(Context context, Executor executor) {
			super(context, executor);
		}

		@Override
		protected HttpParams createHttpParams() {
			HttpParams httpParams = super.createHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			return httpParams;
		}

		@Override
		protected Task createTask(HttpRequest httpRequest, RequestHandler<HttpRequest, HttpResponse> handler, RequestInterceptor<HttpRequest, HttpResponse> requestInterceptor) {
			return new MyTask(httpRequest, handler);
		}

		class MyTask extends DefaultHttpService.Task {

			public MyTask(HttpRequest httpRequest, RequestHandler<HttpRequest, HttpResponse> handler) {
				super(httpRequest, handler);
			}

			/**
			 * Only POST requests with a body are rewritten. Any other method falls through to the
			 * base implementation unchanged.
			 */
			@Override
			protected HttpUriRequest createRequest() throws Exception {
				if ("POST".equals(request.method())) {
					HttpPost httpPost = new HttpPost(request.url());
					InputStream in = request.input();
					if (in != null) {
						byte[] data;
						// The uncompressed size comes from available() before reading and is kept
						// in totalBytes for the compression percentage.
						int length = totalBytes = in.available();
						sentBytes = 0;
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						GZIPOutputStream gos = new GZIPOutputStream(bos);
						byte[] buffer = new byte[4096];
						int count;
						while ((count = in.read(buffer, 0, buffer.length)) != -1) {
							gos.write(buffer, 0, count);
						}
						// finish must run before toByteArray, or the gzip trailer and buffered
						// output would be missing from data.
						gos.finish();
						gos.close();
						data = bos.toByteArray();
						// length becomes the bytes saved. For example, 10000 input bytes
						// compressed to 2500 give 7500, logged as 75.0%.
						length -= data.length;
						httpPost.setHeader("Content-Encoding", "gzip");
                        httpPost.setHeader("Cookie", MyHttpService.this.getCookie("app.deals.example"));
						httpPost.setEntity(new ByteArrayEntity(data));
						if (Log.isLoggable(3)) {
							DecimalFormat fmt = new DecimalFormat("0.0%");
							String compressedPercentage = fmt.format(length * 1.0 / totalBytes);
							Log.i("statistics", "gzip (" + request.method() + ',' + "comp:" + compressedPercentage + ") " + request.url());
						}
					}
					return uriRequest = httpPost;
				} else {
					return super.createRequest();
				}
			}

			@Override
			public HttpResponse doInBackground(Void... params) {
				long startTime = System.currentTimeMillis();
				HttpResponse res = super.doInBackground(params);
				long endTime = System.currentTimeMillis();
				boolean success = false;
				if (res.error() == null && res.statusCode() / 100 == 2) {
					try {
						JSONObject json = new JSONObject(new String((byte[]) res.result()));
						int errno = json.optInt("errno");
						success = errno == 0;
					} catch (JSONException e) {
						Log.e("statistics", "response parse failed", e);
					}
					if (Log.isLoggable(3)) {
						Log.d("statistics", "finish (" + request.method() + ',' + res.statusCode() + ',' + (endTime - startTime) + "ms" + ") " + request.url());
					}
				}
				if (Log.isLoggable(3)) {
					if (!success) {
						Log.w("statistics", "fail (" + request.method() + ',' + res.statusCode() + ',' + (endTime - startTime) + "ms" + ") " + request.url());
						if (request.input() instanceof FormInputStream) {
							Log.w("statistics", "    " + ((FormInputStream) request.input()).toString());
						}
						Log.w("statistics", "    " + res.error());
					}
				}
				return res;
			}
		}
	}

	/**
	 * Runs when CookieHandler gets message 1. The map must hold "s" and "t", because their
	 * toString and parseInt calls are not null-guarded. The other keys may be null. It reads the
	 * current cookie for the domain, keeps decoded entries that differ from the new one, appends
	 * the new entry and writes the result back.
	 */
	void updateCtagCookie(HashMap<String, Object> data) {
		long startTime = System.currentTimeMillis();
		Context ctx = (Context) data.get("ctx");
		String s = data.get("s").toString();
		String k = data.get("k") == null ? null : data.get("k").toString();
		String v = data.get("v") == null ? null : data.get("v").toString();
		int t = Integer.parseInt(data.get("t").toString());
		String x = data.get("x") == null ? null : data.get("x").toString();
		String key = data.get("key") == null ? null : data.get("key").toString();
        LinkedList<JSONObject> ctagList = new LinkedList<JSONObject>(); //最新记录放在列表尾部
		CookieSyncManager.createInstance(ctx);
		CookieManager manager = CookieManager.getInstance();
		if (manager.hasCookies()) {
			String cookie = manager.getCookie("http://deals.example");
			if (!TextUtils.isEmpty(cookie)) {
				String[] cookiepairs = cookie.split(";");
				String ctagbase64 = null;
				for (int i = 0; i < cookiepairs.length; i++) {
					// Base64 values may end with '=' padding, so only split at the first '='
					String[] pair = cookiepairs[i].split("=", 2);
					// When key is bn_na_ctag, both branches match the same pair and the first one
					// handles it. If the string holds both a cookie named key and a bn_na_ctag
					// cookie, the one later in the string wins, since ctagbase64 is overwritten.
					if (key != null && pair[0].trim().equals(key) && pair.length == 2) {
						try {
							ctagbase64 = (new String(Base64.decode((pair[1].trim()).getBytes(), Base64.NO_WRAP)));
						} catch (Exception e) {
							Map<String, Object> props = new HashMap<String, Object>();
							props.put("level", "fatal");
							props.put(key, ((pair[1].trim()).getBytes()));
					onMalformedLog(MalformedType.DATA_PARSE_ERRO, null, "malformed content", e, props);
					}
					} else if (pair[0].trim().equals("bn_na_ctag") && pair.length == 2) {
						try {
							ctagbase64 = (new String(Base64.decode((pair[1].trim()).getBytes(), Base64.NO_WRAP)));
						} catch (Exception e) {
							Map<String, Object> props = new HashMap<String, Object>();
							props.put("level", "fatal");
							props.put("bn_na_ctag", ((pair[1].trim()).getBytes()));
							onMalformedLog(MalformedType.DATA_PARSE_ERRO, null, "malformed content", e, props);
						}
					}
				}
				if (!TextUtils.isEmpty(ctagbase64)) {
					try {
						JSONArray jsonArr = new JSONArray(ctagbase64);
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject obj = jsonArr.getJSONObject(i);
							String s1 = obj.getString("s");
							String k1 = obj.optString("k", "");
							// An entry with the same s and k as the new one is dropped so the new
							// one replaces it. For example, existing [{s:a,k:1},{s:b,k:2}] plus a
							// new {s:a,k:1} becomes [{s:b,k:2}, new].
							if (!s1.equals(s) || !k1.equals(k)) {
								ctagList.addLast(obj);
							}
						}
					} catch (JSONException e) {
						Log.e("statistics", "read ctag fail", e);
					}
				}
			}
		}
		// JSONObject.put with a null value removes the name, so a null x, k or v is left out of
		// the stored entry.
		JSONObject newone = new JSONObject();
		try {
			newone.put("x", x);
			newone.put("s", s);
			newone.put("k", k);
			newone.put("v", v);
			newone.put("t", t);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ctagList.addLast(newone);
		if (Log.isLoggable(3)) {
			Log.i("statistics", "onCtagCookie " + newone.toString());
		}
		// Oldest entries are at the head, so a list of seven loses its first two and keeps the
		// five most recent.
		while (ctagList.size() > 5) {
			ctagList.removeFirst();
		}
		JSONArray jsonArray = new JSONArray(ctagList);
		// A null key or bn_na_ctag writes the merged list. Any other key writes a cookie holding
		// only the new entry, and the merged list is not used.
		if (key == null || "bn_na_ctag".equals(key)) {
			String ctagbase64 = Base64.encodeToString(jsonArray.toString().getBytes(), Base64.NO_WRAP);
			setCookie(ctx, "http://deals.example", "bn_na_ctag=" + ctagbase64 + "; path=/; domain=deals.example");
			Log.i("statistics", "ctagBase64: " + ctagbase64 + " onCtagCookie cost: " + (System.currentTimeMillis() - startTime) + "ms");
		} else {
			JSONArray newJsonArray = new JSONArray();
			newJsonArray.put(newone);
			String ctagbase64 = Base64.encodeToString(newJsonArray.toString().getBytes(), Base64.NO_WRAP);
			setCookie(ctx, "http://deals.example", key + "=" + ctagbase64 + "; path=/; domain=deals.example");
			Log.i("statistics", "ctagBase64: " + ctagbase64 + " onCtagCookie cost: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * 记入输入ctag渠道的Cookie的op
	 */
	@Override
	public void onCtagCookie(Context context, String type, String sub1, String sub2, int time, String ext) {
		// Always targets the bn_na_ctag cookie. Rejects a null context or an empty type or sub1
		// before anything is posted.
		if (context == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(sub1)) {
			return;
		}
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("ctx", context);
		data.put("s", type);
		data.put("k", sub1);
		data.put("v", sub2);
		data.put("t", time);
		data.put("x", ext);
		data.put("key", "bn_na_ctag");
		cookieHandler.sendMessage(cookieHandler.obtainMessage(1, data));
	}

	@Override
	public void onCtagCookie(Context context, String type, String sub1, String sub2, String ext) {
        // The time is the server time in seconds, narrowed to int.
        this.onCtagCookie(context, type, sub1, sub2, (int)DateUtil.serverTimeSecs(), ext);
	}

	/**
	 * cookieType 0 clears the cookie named key and ignores the other arguments; any other value
	 * adds an entry. A null key is stored as the bn_na_ctag list by updateCtagCookie.
	 */
	public void onCtagCookie(Context context, String type, String sub1, String sub2, String ext, int time, String key, int cookieType) {
		if (cookieType == 0) {
			removeEntryCookie(context, key);
			return;
		}
		// A null type is always rejected; an empty type or sub1 only for bn_na_ctag.
		if (context == null || type == null || ((TextUtils.isEmpty(type) || TextUtils.isEmpty(sub1)) && "bn_na_ctag".equals(key))) {
			return;
		}
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("ctx", context);
		data.put("s", type);
		data.put("k", sub1);
		data.put("v", sub2);
		data.put("t", time);
		data.put("x", ext);
		data.put("key", key);
		cookieHandler.sendMessage(cookieHandler.obtainMessage(1, data));
	}

    @Override
    public void onCtagCookie(Context context, String type, String sub1, String sub2, String ext, String key, int cookieType) {
		onCtagCookie(context, type, sub1, sub2, ext, (int)DateUtil.serverTimeSecs(), key, cookieType);
	}

	/**
	 * base64编码形式输入ctag cookie
	 */
	@Override
	public void onCtagBase64Cookie(Context context, String base64) {
        onCtagBase64Cookie(context, base64, "bn_na_ctag");
	}

    @Override
    public void onCtagBase64Cookie(Context context, String base64, String key) {
		// Decodes a Base64 JSON array and re-submits each element through the cookieType 1
		// overload. Each element is posted as its own message and merged in order. Elements
		// without "s" arrive with a null type and are rejected there.
		String ctagbase64 = null;
		if (!TextUtils.isEmpty(base64)) {
			try {
				ctagbase64 = (new String(Base64.decode((base64.trim()).getBytes(), Base64.NO_WRAP)));
			} catch (Exception e) {
				Map<String, Object> props = new HashMap<String, Object>();
				props.put("level", "fatal");
				props.put(key, null);
				onMalformedLog(MalformedType.DATA_PARSE_ERRO, null, "malformed content", e, props);
			}
			if (!TextUtils.isEmpty(ctagbase64)) {
				try {
					JSONArray jsonArr = new JSONArray(ctagbase64);
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject obj = jsonArr.getJSONObject(i);
						String s1 = obj.optString("s", null);
						String k1 = obj.optString("k", null);
						String v1 = obj.optString("v", null);
						int t = obj.optInt("t", 0);
						String x = obj.optString("x", null);
						// A missing or zero "t" is replaced with the current server time in
						// seconds.
						if (t == 0) {
							t = (int)DateUtil.serverTimeSecs();
						}
						this.onCtagCookie(context, s1, k1, v1, x, t, key, 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void removeCtagCookie(Context context) {
		// Writes the name with an empty value, using the same path and domain as updateCtagCookie
		// so the same cookie is overwritten.
		setCookie(context, "http://deals.example", "bn_na_ctag=; path=/; domain=deals.example");
	}

    @Override
    public void removeCopidCookie(Context context) {
        setCookie(context, "http://deals.example", "bn_na_copid=; path=/; domain=deals.example");
    }

    @Override
    public void removeEntryCookie(Context context, String key) {
        setCookie(context, "http://deals.example", key + "=; path=/; domain=deals.example");
    }

    @Override
	public String getCtagCookie(Context context) {
        return getCookieValue(context, "bn_na_ctag");
	}

    @Override
    public String getEntryCookie(Context context, String key) {
        return getCookieValue(context, key);
    }

    /**
     * Returns the trimmed raw value, still Base64, of the first pair named key. Returns null when
     * there are no cookies or no match. A pair written as "name=" yields an empty string, not
     * null.
     */
    private String getCookieValue(Context context, String key) {
        CookieSyncManager.createInstance(context);
		CookieManager manager = CookieManager.getInstance();
		if (manager.hasCookies()) {
			String cookie = manager.getCookie("http://deals.example");
			if (!TextUtils.isEmpty(cookie)) {
				String[] cookiepairs = cookie.split(";");
				for (int i = 0; i < cookiepairs.length; i++) {
					// Base64 values may end with '=' padding, so only split at the first '='
					String[] pair = cookiepairs[i].split("=", 2);
					if (pair[0].trim().equals(key) && pair.length == 2) {
						return (pair[1].trim());
					}
				}
			}
		}
		return null;
	}

	/**
	 * Turns on cookie acceptance before writing, then calls sync so the change is flushed to
	 * storage.
	 */
	private void setCookie(Context context, String url, String value) {
		CookieSyncManager.createInstance(context);
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		manager.setCookie(url, value);
		CookieSyncManager.getInstance().sync();
	}
}
