/*
 * Base for typed API calls: a subclass fixes the endpoint URL and decides, in onRequestSuccess and
 * onRequestError, whether a network result becomes a typed onSuccess value or an error. execute
 * and executeWithoutCache first cancel any request this object still holds. They then build a new
 * request from the given params and response class, wrap the caller's ResultCallback in a
 * RequestCallback listener, and hand both to the MApiService. The current request and its listener
 * are kept in fields so cancel can abort exactly that pair later, so one instance tracks one
 * request at a time. The static helpers extractMessage and handleResponse reduce a reply to a
 * message or a sentinel string.
 */
package com.baidu.nuomi.sale.detail.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.mapi.DnsCallback;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;

import java.util.Map;

import org.json.JSONObject;

public abstract class ApiRequest<T> {

    /**
     * Full endpoint URL; subclasses pass the base URL plus their path to the constructor.
     */
    protected String url = null;

    /**
     * The request currently handed to the service, or null after cancel; buildRequest creates one
     * only when this is null.
     */
    MApiRequest request = null;
    /**
     * Listener paired with request; abort is given the same pair that was passed to exec.
     */
    private DnsCallback listener = null;

    ProgressListener progressListener;
    RequestLifecycle lifecycleCallback;

    /**
     * Needs a non-null response, since result() is called unconditionally. A String result is
     * parsed as JSON and its msg read, and an ApiResponse result gives its msg field. Any other
     * type, a parse failure or an empty message returns defaultMsg. Example: result {"msg":"busy"}
     * returns busy, while {"msg":""} returns defaultMsg.
     */
    public static String extractMessage(final MApiResponse response, final String defaultMsg) {

        Object respObj = response.result();
        String errorMsg = null;
        if (respObj != null) {
            if (respObj instanceof String) {
                String strResp = (String) respObj;
                try {
                    JSONObject jobj = new JSONObject(strResp);
                    errorMsg = jobj.optString("msg", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (respObj instanceof ApiResponse) {
                ApiResponse apiResp = (ApiResponse) respObj;
                errorMsg = apiResp.msg;
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                return errorMsg;
            }
        }
        return defaultMsg;
    }

    /**
     * 处理json数据
     *
     * @param dataKey json.data中你需要的属性,取不到任何属性直接null
     */
    public static String handleResponse(Context context, String jsonStr, String dataKey) {
        if (jsonStr != null) {
            try {
                JSONObject jObj = new JSONObject(jsonStr);
                // A missing code reads as -1, so it can never pass the code == 0 check below.
                int code = jObj.optInt("code", -1);
                String errMsg = jObj.optString("msg", null);
                // AppUtils.handleErrorCode sees every code, including 0, before anything else;
                // when it returns true the ERROR_HANDLED sentinel is returned without looking at
                // data.
                if (AppUtils.handleErrorCode(context, code, errMsg)) {
                    return "ERROR_HANDLED";
                }
                if (code == 0) {
                    JSONObject dataObj = jObj.optJSONObject("data");
                    // With no dataKey the caller only needs success, so SUCCESS is returned even
                    // when data is absent.
                    if (TextUtils.isEmpty(dataKey)) {
                        return "SUCCESS";
                    }
                    if (dataObj != null) {
                        // optString yields an empty string when the key is missing from data.
                        // Example: {"code":0,"data":{"id":"7"}} with dataKey id returns 7.
                        return dataObj.optString(dataKey);
                    }
                    // Code 0 without a data object gives null, which differs from every sentinel.
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null input, a non-zero code that handleErrorCode did not take, and malformed JSON all
        // end here.
        return "ERROR";
    }

    public ApiRequest(String url) {
        this.url = url;
    }

    public void setLifecycleCallback(RequestLifecycle lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    /**
     * cancel runs first so the old request is aborted and cleared; buildRequest then makes a fresh
     * request with these params instead of reusing the old one. The listener is rebuilt on each
     * call so it carries this call's context and callback.
     */
    public final void execute(final Context context, MApiService rc,
                              Map<String, ?> params, Class<?> responseClass, ResultCallback<T> resultCallback) {
        cancel(rc);
        buildRequest(params, responseClass);
        listener = createListener(context, resultCallback);
        rc.exec(request, listener);
    }

    /**
     * Same sequence as execute, but the request is built with CacheType.DISABLED.
     */
    public final void executeWithoutCache(final Context context, MApiService rc,
                              Map<String, ?> params, Class<?> responseClass, ResultCallback<T> resultCallback) {
        cancel(rc);
        buildRequestWithoutCache(params, responseClass);
        listener = createListener(context, resultCallback);
        rc.exec(request, listener);
    }

    /**
     * 取消请求
     */
    public final void cancel(MApiService rc) {
        // Has no effect when nothing is held or rc is null, so repeated calls or a call before any
        // execute do nothing.
        if (request != null && rc != null) {
            rc.abort(request, listener, true);
            // Clearing both fields lets the next execute build a new request.
            request = null;
            listener = null;
        }
    }

    private DnsCallback createListener(Context context, ResultCallback<T> resultCallback) {
        return new RequestCallback(this, context, resultCallback);
    }

    /**
     * Keeps an existing request; execute relies on cancel having cleared it so that new params
     * take effect.
     */
    private void buildRequest(Map<String, ?> params, Class<?> responseClass) {
        if (request == null) {
            request = BasicMApiRequest.mapiGet(url, CacheType.NORMAL, responseClass, params);
        }
    }

    private void buildRequestWithoutCache(Map<String, ?> params, Class<?> responseClass) {
        if (request == null) {
            request = BasicMApiRequest.mapiGet(url, CacheType.DISABLED, responseClass, params);
        }
    }

    /**
     * Subclasses route a finished response to onSuccess or onError on resultCallback.
     */
    protected abstract void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<T> resultCallback);

    protected abstract void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<T> resultCallback);

    /**
     * Adapter that casts every request to MApiRequest and every result to MApiResponse. Other types
     * throw ClassCastException. Override only the hooks you need.
     */
    public static class SimpleRequestListener implements DnsCallback {
        @Override
        public void onRequestStart(Request requestBase) {
            onStart((MApiRequest) requestBase);
        }

        @Override
        public void onRequestProgress(Request requestBase, int count, int total) {
            onProgress((MApiRequest) requestBase, count, total);
        }

        @Override
        public void onRequestFinish(Request requestBase, Response requestResult) {
            onFinish((MApiRequest) requestBase, (MApiResponse) requestResult);
        }

        @Override
        public void onRequestFailed(Request requestBase, Response requestResult) {
            onFailed((MApiRequest) requestBase, (MApiResponse) requestResult);
        }

        public void onStart(MApiRequest dnsRequest) {

        }

        public void onProgress(MApiRequest dnsRequest, int count, int total) {
        }

        public void onFinish(MApiRequest dnsRequest, MApiResponse dnsResponse) {
        }

        public void onFailed(MApiRequest dnsRequest, MApiResponse dnsResponse) {
        }
    }

    /**
     * Both callbacks are empty, so a caller overrides only the one it needs.
     */
    public static class SimpleResultCallback<R> implements ResultCallback<R> {

        @Override
        public void onSuccess(R r) {

        }

        @Override
        public void onError(MApiRequest dnsRequest, MApiResponse dnsResponse) {

        }
    }

    /**
     * onError receives the raw request and response; some subclasses pass a null response, so
     * implementations should allow for it.
     */
    public interface ResultCallback<R> {
        public void onSuccess(R r);

        public void onError(MApiRequest dnsRequest, MApiResponse dnsResponse);
    }

    public interface ProgressListener {
        public void onProgressUpdate(MApiRequest dnsRequest, int count, int total);
    }

    public interface RequestLifecycle {
        public void onBegin();

        public void onEnd();
    }
}
