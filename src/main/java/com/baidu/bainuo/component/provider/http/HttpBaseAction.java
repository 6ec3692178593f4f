/*
 * Builds GET and POST requests from a JSON parameter object and runs them on one of two
 * MApiService instances, looked up as "jshttp" and "mapi". The response body or an error is
 * delivered to the caller's AsyncCallback. Each service has three static maps: request to
 * callback, request to RequestState, and container to its requests. httpGet and httpPost fill
 * these maps, the MApiRequestHandler callbacks consume them, and release aborts a container's
 * requests and clears its entries. Because the maps are static, all instances share them. Finished
 * and failed requests are reported to the statistics service when both a component and a page name
 * are known.
 */
package com.baidu.bainuo.component.provider.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.dataservice.StringInputStream;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiFormInputStream;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.NetworkUtil;
import com.baidu.tuan.core.util.WrapInputStream;

import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public abstract class HttpBaseAction extends BaseAction implements MApiRequestHandler {
    private static final String logTag = HttpBaseAction.class.getSimpleName();
    /**
     * Keyed by MApiRequest. The entry is removed on finish or failure, so a repeated event for the
     * same request finds no callback.
     */
    private static Map jsHttpCallbacks = new HashMap();
    /**
     * Removed only in release, not on finish or failure. That is why onRequestFinish and
     * onRequestFailed can still read the state after the callback entry is gone.
     */
    private static Map jsHttpStates = new HashMap();
    /**
     * Maps each container to the jshttp requests sent for it, so release can abort all of them
     * when the page ends.
     */
    private static Map jsHttpRequestsByContainer = new HashMap();
    /**
     * This map and the two below play the same roles as the three jshttp maps, for requests sent
     * through the mapi service.
     */
    private static Map mapiCallbacks = new HashMap();
    private static Map mapiStates = new HashMap();
    private static Map mapiRequestsByContainer = new HashMap();
    private final MApiService jsHttpService;
    private final MApiService mapiService;

    /**
     * Both services are resolved by name once per instance. release aborts each request on the
     * same service that exec ran it on.
     */
    public HttpBaseAction() {
        this.jsHttpService = (MApiService) ServiceRegistry.getInstance().getService("jshttp");
        this.mapiService = (MApiService) ServiceRegistry.getInstance().getService("mapi");
    }

    /**
     * For each service, aborts every request recorded for the container and removes its callback
     * and state entries, so a later finish or failure finds no callback. The container's list is
     * then dropped. A container with no recorded requests is left untouched.
     */
    public void release(HybridContainer container) {
        List reqs = (List) jsHttpRequestsByContainer.get(container);
        if (reqs != null) {
            Iterator reqsIterator = reqs.iterator();
            while (reqsIterator.hasNext()) {
                MApiRequest request = (MApiRequest) reqsIterator.next();
                this.jsHttpService.abort(request, this, true);
                jsHttpCallbacks.remove(request);
                jsHttpStates.remove(request);
                Log.d(logTag, "release remove: " + request.hashCode());
            }
            jsHttpRequestsByContainer.remove(container);
        }
        List reqs2 = (List) mapiRequestsByContainer.get(container);
        if (reqs2 != null) {
            Iterator reqsIterator2 = reqs2.iterator();
            while (reqsIterator2.hasNext()) {
                MApiRequest request2 = (MApiRequest) reqsIterator2.next();
                this.mapiService.abort(request2, this, true);
                mapiCallbacks.remove(request2);
                mapiStates.remove(request2);
                Log.d(logTag, "release remove: " + request2.hashCode());
            }
            mapiRequestsByContainer.remove(container);
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    /**
     * True from the moment httpGet or httpPost stores the request's state until release removes
     * it, whichever service the request used.
     */
    public static boolean canExec(MApiRequest request) {
        if (jsHttpStates.containsKey(request) || mapiStates.containsKey(request)) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestStart(MApiRequest request) {
        // A request is registered in only one service's maps, so a miss in the jshttp states falls
        // back to the mapi states.
        RequestState state = (RequestState) jsHttpStates.get(request);
        if (state == null) {
            state = (RequestState) mapiStates.get(request);
        }
        // onRequestFinish subtracts this value to get the HTTP duration.
        state.startNanos = System.nanoTime();
        Log.d(logTag, "timeline http start");
    }

    @Override
    public void onRequestProgress(MApiRequest request, int current, int count) {
    }

    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse response) {
        String compName = null;
        Component comp = null;
        long elapsedTimeMs = 0;
        // Removing the callback marks the request as answered. The state entry is kept and read
        // just below.
        AsyncCallback callback = (AsyncCallback) jsHttpCallbacks.remove(request);
        if (callback != null) {
            RequestState state = (RequestState) jsHttpStates.get(request);
            compName = state.componentPage;
            comp = state.component;
            // Converts nanoseconds to milliseconds, so 250,000,000 ns elapsed gives 250 ms.
            elapsedTimeMs = (System.nanoTime() - state.startNanos) / 1000000;
            long startMs = SystemClock.elapsedRealtime();
            // The result is cast to String and trimmed before it is passed on.
            String jsonStr = ((String) response.result()).trim();
            // A respType of "text" uses the two-argument success with 1. Any other value,
            // including the default "json", uses the one-argument form.
            if (state.responseType.equals("text")) {
                callback.callback(NativeResponse.success(jsonStr, 1));
            } else {
                callback.callback(NativeResponse.success(jsonStr));
            }
            // startMs brackets only the callback call, so the first figure is the callback's own
            // duration and the second is the network time.
            Log.d(logTag, "timeline json convert duration:" + (SystemClock.elapsedRealtime() - startMs) + " http duration:" + elapsedTimeMs);
        } else {
            // Not found among jshttp requests, so the mapi maps are tried. If neither map has a
            // callback, comp stays null and no statistic is sent.
            callback = (AsyncCallback) mapiCallbacks.remove(request);
            if (callback != null) {
                RequestState state = (RequestState) mapiStates.get(request);
                compName = state.componentPage;
                comp = state.component;
                elapsedTimeMs = (System.nanoTime() - state.startNanos) / 1000000;
                String jsonStr = ((String) response.result()).trim();
                if (state.responseType.equals("text")) {
                    callback.callback(NativeResponse.success(jsonStr, 1));
                } else {
                    callback.callback(NativeResponse.success(jsonStr));
                }
                Log.d(logTag, "finish (MApi), handler callback " + request.hashCode());
            }
        }
        // Statistics are sent only when there is both a component and a non-empty page name.
        if (!(comp == null || TextUtils.isEmpty(compName))) {
            long size;
            String status;
            String dnsrIp;
            // A cached response reports an elapse of -1 and status "cache". Otherwise the elapsed
            // milliseconds and the numeric HTTP status are reported, so 200 becomes "200".
            if (response.isCache()) {
                size = -1;
            } else {
                size = elapsedTimeMs;
            }
            if (response.isCache()) {
                status = "cache";
            } else {
                status = "" + response.statusCode();
            }
            // contentLength stays -1 unless the session reports a positive value. dnsrIp is empty
            // when there is no session.
            int contentLength = -1;
            String dnsrIp2 = "";
            DefaultMApiService.Session session = request.session();
            if (session != null) {
                if (session.contentLength > 0) {
                    contentLength = session.contentLength;
                }
                dnsrIp = session.dnsrIp;
            } else {
                dnsrIp = dnsrIp2;
            }
            Map<String, Object> params = new HashMap();
            params.put("compv", comp.getVersion());
            params.put("success", true);
            params.put("comppage", compName);
            params.put("status", status);
            params.put("url", request.url());
            params.put("size", contentLength);
            params.put("dnsrip", dnsrIp);
            params.put("compid", comp.getID());
            addCompReqStatInfo(params, request);
            StatisticsService statisticsService = (StatisticsService) ServiceRegistry.getInstance().getService("statistics");
            // The local size, which holds elapsed milliseconds or -1, is passed as the elapse
            // argument, while params carries contentLength under the "size" key.
            statisticsService.onEventElapseNALog("CompReq", comp.getID(), size, params);
        }
    }

    @Override
    public void onRequestFailed(MApiRequest request, MApiResponse response) {
        String compName = null;
        Component comp = null;
        AsyncCallback callback = (AsyncCallback) jsHttpCallbacks.remove(request);
        // -1 means the error carried no MApiMsg. In that case the response uses code 10011 and the
        // default message.
        long errorNo = -1;
        String errorMsg = "网络不给力.....";
        if (MApiMsg.class.isInstance(response.error())) {
            errorNo = ((MApiMsg) response.error()).getErrorNo();
            errorMsg = ((MApiMsg) response.error()).getErrorMsg();
        }
        NativeResponse nativeResponse;
        // An MApiMsg whose own error number is -1 also takes this default branch, so its message
        // is replaced.
        if (-1 == errorNo) {
            nativeResponse = NativeResponse.fail((long) 10011, "网络不给力.....");
        } else {
            nativeResponse = NativeResponse.fail(errorNo, errorMsg);
        }
        if (callback != null) {
            callback.callback(nativeResponse);
            Log.e(logTag, response.error().toString());
            // On the jshttp path, the component and page come from the state entry, which release
            // has not yet removed.
            RequestState state = (RequestState) jsHttpStates.get(request);
            compName = state.componentPage;
            comp = state.component;
        } else {
            callback = (AsyncCallback) mapiCallbacks.remove(request);
            if (callback != null) {
                callback.callback(nativeResponse);
                Log.e(logTag, response.error().toString());
            }
            // The mapi state is read even when no callback was found. If release has already
            // removed it, the method returns before any statistic is sent.
            RequestState state = (RequestState) mapiStates.get(request);
            if (state != null) {
                compName = state.componentPage;
                comp = state.component;
            } else {
                return;
            }
        }
        if (!(comp == null || TextUtils.isEmpty(compName))) {
            String status;
            String dnsrIp = "";
            DefaultMApiService.Session session = request.session();
            if (session != null) {
                dnsrIp = session.dnsrIp;
            }
            // Unlike the success path, status here is always the numeric code, and "size" is the
            // string "-1".
            status = "" + response.statusCode();
            Map<String, Object> params = new HashMap();
            params.put("compv", comp.getVersion());
            params.put("success", false);
            params.put("comppage", compName);
            params.put("status", status);
            params.put("url", request.url());
            params.put("dnsrip", dnsrIp);
            params.put("size", "-1");
            // Failures also add compId, compName, compVersion and, below, the serialized
            // NativeResponse under "result".
            params.put("compId", comp.getID());
            params.put("compName", compName);
            params.put("compVersion", comp.getVersion());
            addCompReqStatInfo(params, request);
            if (nativeResponse != null) {
                params.put("result", nativeResponse.toString());
            }
            StatisticsService statisticsService = (StatisticsService) ServiceRegistry.getInstance().getService("statistics");
            // Failures are logged with onEventNALog and a null third argument rather than the
            // elapse variant used on success.
            statisticsService.onEventNALog("CompReq", comp.getID(), null, params);
            Log.d(logTag, "[stat] req failed compid:" + comp.getID() + ", compv:" + comp.getVersion() + ", comppage:" + compName + ", url:" + request.url() + ",dnsrip:" + dnsrIp + ",status:" + status);
        }
    }

    /**
     * Overridable hook shared by both statistics paths. It sets "action" to https or http based on
     * the URL, and sets reqType to 0.
     */
    protected void addCompReqStatInfo(Map params, MApiRequest request) {
        params.put("action", NetworkUtil.isHttps(request.url()) ? "https" : "http");
        params.put("reqType", Integer.valueOf(0));
    }

    /**
     * Builds a GET from param. Headers come from "headers" plus Connection: Close, the query comes
     * from "params" appended to the "url" field, and the cache type comes from "cacheType". The
     * callback, state and container list are recorded before exec, so handler events can find the
     * request in the maps.
     */
    protected void httpGet(HybridContainer container, JSONObject param, AsyncCallback call, boolean useJsHttp, Component comp, String ctx) {
        RequestState state = new RequestState(container, param);
        state.component = comp;
        state.componentPage = ctx;
        JSONObject hdr_temp = param.optJSONObject("headers");
        List headers = new ArrayList();
        if (hdr_temp != null) {
            Iterator hdrIter = hdr_temp.keys();
            while (hdrIter.hasNext()) {
                String hdr_key = (String) hdrIter.next();
                // Values are stringified, so a JSON null header value is sent as the text "null".
                headers.add(new BasicNameValuePair(hdr_key, hdr_temp.opt(hdr_key).toString()));
            }
        }
        // Appended after the caller's headers on every GET.
        headers.add(new BasicNameValuePair("Connection", "Close"));
        JSONObject params = param.optJSONObject("params");
        Map paramMap = null;
        if (params != null) {
            paramMap = new HashMap();
            Iterator keysItr = params.keys();
            try {
                while (keysItr.hasNext()) {
                    String key = (String) keysItr.next();
                    Object value = params.opt(key);
                    // Null and empty-string values are skipped. Other values are URL-encoded, so
                    // "a b" becomes "a+b".
                    if (!(value == null || "".equals(value))) {
                        paramMap.put(key, URLEncoder.encode(String.valueOf(value)));
                    }
                }
            } catch (Exception e) {
                // If encoding throws, the map is rebuilt with the same non-empty values left
                // unencoded.
                paramMap.clear();
                keysItr = params.keys();
                while (keysItr.hasNext()) {
                    String key = (String) keysItr.next();
                    if (!(params.opt(key) == null || "".equals(params.opt(key)))) {
                        paramMap.put(key, params.opt(key));
                    }
                }
            }
        }
        // Only a mapi request with a known component gets compId and compV. jshttp GETs never
        // carry them.
        if (!(comp == null || useJsHttp)) {
            if (paramMap == null) {
                paramMap = new HashMap(2);
            }
            paramMap.put("compId", String.valueOf(comp.getID()));
            paramMap.put("compV", String.valueOf(comp.getVersion()));
        }
        String url = buildUrl(state.url, paramMap);
        String strCacheType = state.cacheType;
        CacheType mapiCacheType = CacheType.DISABLED;
        // A missing or unrecognized cacheType leaves DISABLED in place. RequestState already
        // defaults the value to "disable".
        if ("predict".equals(strCacheType)) {
            mapiCacheType = CacheType.PREDICT;
        } else if ("normal".equals(strCacheType)) {
            mapiCacheType = CacheType.NORMAL;
        } else if ("disable".equals(strCacheType)) {
            mapiCacheType = CacheType.DISABLED;
        } else if ("critical".equals(strCacheType)) {
            mapiCacheType = CacheType.CRITICAL;
        } else if ("persistent".equals(strCacheType)) {
            mapiCacheType = CacheType.PERSISTENT;
        }
        // getRequest is an overridable factory. The method and body are fixed here as GET and
        // null.
        MApiRequest request = getRequest(comp, url, "GET", null, mapiCacheType, null, headers);
        // A jshttp request is registered in all three maps before exec runs it. The mapi branch
        // below follows the same order.
        if (useJsHttp) {
            jsHttpCallbacks.put(request, call);
            jsHttpStates.put(request, state);
            List reqs = (List) jsHttpRequestsByContainer.get(container);
            if (reqs == null) {
                reqs = new ArrayList();
                jsHttpRequestsByContainer.put(container, reqs);
            }
            reqs.add(request);
            exec(this.jsHttpService, request, useJsHttp);
            return;
        }
        mapiCallbacks.put(request, call);
        mapiStates.put(request, state);
        List reqs2 = (List) mapiRequestsByContainer.get(container);
        if (reqs2 == null) {
            reqs2 = new ArrayList();
            mapiRequestsByContainer.put(container, reqs2);
        }
        reqs2.add(request);
        exec(this.mapiService, request, useJsHttp);
    }

    /**
     * Builds a POST that is never cached. If there is no "params" object but "body" is non-empty,
     * the body is parsed as a form "k=v&k=v". It goes as a raw string instead when the
     * Content-Type header contains "json" or parsing fails. Otherwise the entries of "params"
     * become form pairs.
     */
    protected void httpPost(HybridContainer container, JSONObject param, AsyncCallback call, boolean useJsHttp, Component comp, String ctx) {
        RequestState state = new RequestState(container, param);
        state.component = comp;
        state.componentPage = ctx;
        JSONObject headerJson = param.optJSONObject("headers");
        List headers = new ArrayList();
        if (headerJson != null) {
            Iterator hdrIter = headerJson.keys();
            while (hdrIter.hasNext()) {
                String hdr_key = (String) hdrIter.next();
                headers.add(new BasicNameValuePair(hdr_key, headerJson.opt(hdr_key).toString()));
            }
        }
        headers.add(new BasicNameValuePair("Connection", "Close"));
        boolean isJsonPost = false;
        // If the headers lack Content-Type, opt returns null and toString throws. The catch
        // swallows this and leaves isJsonPost false.
        try {
            String strContentType = null;
            if (headerJson != null) {
                strContentType = headerJson.opt("Content-Type").toString();
            }
            // Compared in lower case, so "application/JSON" also counts as a JSON post.
            if (strContentType != null && strContentType.toLowerCase().contains("json")) {
                Log.i(logTag, " -- post header 格式： " + strContentType);
                isJsonPost = true;
            }
        } catch (Exception e) {
        }
        String body = param.optString("body");
        String[] pairs = null;
        JSONObject params = param.optJSONObject("params");
        MApiRequest request;
        if (params == null && !TextUtils.isEmpty(body)) {
            WrapInputStream postParams;
            String oldTypeParams = param.optString("body");
            // non-JSON body is parsed as a form string "k1=v1&k2=v2"
            if (!isJsonPost && !TextUtils.isEmpty(oldTypeParams)) {
                try {
                    String[] keyValues = oldTypeParams.split("&");
                    // Holds keys and values alternately, so "a=1&b" becomes ["a","1","b",""].
                    String[] temp = new String[(keyValues.length * 2)];
                    for (int i = 0; i < keyValues.length; i++) {
                        // The limit of 2 keeps any further '=' inside the value: "t=x=y" gives key
                        // "t" and value "x=y".
                        String[] pair = keyValues[i].split("=", 2);
                        temp[i * 2] = URLDecoder.decode(pair[0]);
                        if (pair.length == 1) {
                            temp[(i * 2) + 1] = "";
                        } else {
                            temp[(i * 2) + 1] = URLDecoder.decode(pair[1]);
                        }
                    }
                    pairs = temp;
                } catch (Exception e2) {
                    // Any decoding error discards the form parse, and the body is sent as a plain
                    // string stream.
                    pairs = null;
                }
            }
            if (pairs != null) {
                postParams = new MApiFormInputStream(pairs);
            } else {
                postParams = new StringInputStream(oldTypeParams);
            }
            request = getRequest(comp, state.url, "POST", postParams, CacheType.DISABLED, null, headers);
        } else {
            List<NameValuePair> postParams2 = new ArrayList<NameValuePair>();
            if (params != null) {
                Iterator keysItr = params.keys();
                while (keysItr.hasNext()) {
                    String key = (String) keysItr.next();
                    postParams2.add(new BasicNameValuePair(key, params.opt(key).toString()));
                }
            }
            // Only this params branch adds compId and compV, and only for mapi requests that have
            // a component. The raw-body branch above never adds them.
            if (!useJsHttp && comp != null) {
                postParams2.add(new BasicNameValuePair("compId", String.valueOf(comp.getID())));
                postParams2.add(new BasicNameValuePair("compV", String.valueOf(comp.getVersion())));
            }
            request = getRequest(comp, state.url, "POST", new MApiFormInputStream(postParams2), CacheType.DISABLED, null, headers);
        }
        // Unlike httpGet, the jshttp branch here calls exec before adding the request to the
        // container's list.
        if (useJsHttp) {
            jsHttpCallbacks.put(request, call);
            jsHttpStates.put(request, state);
            exec(this.jsHttpService, request, useJsHttp);
            List reqs = (List) jsHttpRequestsByContainer.get(container);
            if (reqs == null) {
                reqs = new ArrayList();
                jsHttpRequestsByContainer.put(container, reqs);
            }
            reqs.add(request);
            return;
        }
        mapiCallbacks.put(request, call);
        mapiStates.put(request, state);
        List reqs2 = (List) mapiRequestsByContainer.get(container);
        if (reqs2 == null) {
            reqs2 = new ArrayList();
            mapiRequestsByContainer.put(container, reqs2);
        }
        reqs2.add(request);
        exec(this.mapiService, request, useJsHttp);
    }

    /**
     * Public entry points that pass their arguments unchanged to the protected builders.
     */
    public void doHttpGet(HybridContainer container, JSONObject param, AsyncCallback call, boolean useJsHttp, Component comp, String ctx) {
        httpGet(container, param, call, useJsHttp, comp, ctx);
    }

    public void doHttpPost(HybridContainer container, JSONObject param, AsyncCallback call, boolean useJsHttp, Component comp, String ctx) {
        httpPost(container, param, call, useJsHttp, comp, ctx);
    }

    /**
     * Overridable factory. This version builds a BasicMApiRequest from every argument except comp.
     */
    protected MApiRequest getRequest(Component comp, String url, String method, InputStream body, CacheType type, Class clazz, List headers) {
        return new BasicMApiRequest(url, method, body, type, clazz, headers);
    }

    /**
     * Overridable. Passing this as the handler routes start, finish and failure events back to
     * this class.
     */
    protected void exec(MApiService service, MApiRequest request, boolean useJsHttp) {
        service.exec(request, this);
    }

    /**
     * Appends params to url as a query. An empty url returns "", and with no params the url only
     * gains a "?" if it lacks one. Values whose string form is empty or "null" are omitted, so if
     * all are dropped the url ends in "?" or "&".
     */
    private static String buildUrl(String url, Map params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder urlBuild = new StringBuilder(url);
        if (params == null || params.isEmpty()) {
            if (!url.contains("?")) {
                urlBuild.append("?");
            }
            return urlBuild.toString();
        }
        if (!url.contains("?")) {
            urlBuild.append("?");
        }
        if (urlBuild.charAt(urlBuild.length() - 1) != '?') {
            urlBuild.append("&");
        }
        StringBuilder pmBuild = new StringBuilder();
        Iterator iter = params.keySet().iterator();
        while (iter.hasNext()) {
            String key = String.valueOf(iter.next());
            String value = String.valueOf(params.get(key));
            if (!(value == null || "".equals(value) || "null".equals(value))) {
                pmBuild.append("&").append(key).append("=").append(value);
            }
        }
        if (pmBuild.length() > 0) {
            // Every pair was written with a leading "&", so the first one is dropped.
            urlBuild.append(pmBuild.substring(1));
        }
        return urlBuild.toString();
    }

    /**
     * Per-request data kept in the state maps. url, respType and cacheType are read from the JSON
     * params; a missing url becomes "", respType defaults to "json" and cacheType to "disable".
     */
    final class RequestState {
        /**
         * Set by onRequestStart and zero until then.
         */
        private long startNanos;
        private Component component;
        private HybridContainer container;
        private String componentPage;
        private String url;
        private String responseType;
        private String cacheType;

        public RequestState(HybridContainer container, JSONObject jsonParams) {
            this.container = container;
            this.url = jsonParams.optString("url");
            this.responseType = jsonParams.optString("respType", "json");
            this.cacheType = jsonParams.optString("cacheType", "disable");
        }
    }
}
