package com.baidu.nuomi.sale.detail.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.tuan.core.request.RequestBase;
import com.baidu.tuan.core.request.RequestResult;
import com.baidu.tuan.core.request.dns.DnsCallback;
import com.baidu.tuan.core.request.dns.DnsMode;
import com.baidu.tuan.core.request.dns.DnsRequest;
import com.baidu.tuan.core.request.dns.DnsResponse;
import com.baidu.tuan.core.request.dns.DnsService;
import com.baidu.tuan.cache.mapi.DnsRequestFactory;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base for one endpoint. The instance keeps at most one live request and its listener, and
 * starting a new execution aborts the previous one.
 */
public abstract class ApiRequest<T> {

    protected String url = null;

    DnsRequest request = null;
    private DnsCallback listener = null;

    ProgressListener progressListener;
    RequestLifecycle lifecycleCallback;

    /**
     * The response must not be null. A String result is parsed as JSON for msg, and an ApiResponse
     * uses its msg field. Unparseable text, other types or an empty msg return defaultMsg.
     */
    public static String extractMessage(final DnsResponse response, final String defaultMsg) {

        Object respObj = response.getResult();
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
                // A missing code becomes -1, so it is neither 0 nor success.
                int code = jObj.optInt("code", -1);
                String errMsg = jObj.optString("msg", null);
                if (AppUtils.handleErrorCode(context, code, errMsg)) {
                    return "ERROR_HANDLED";
                }
                if (code == 0) {
                    JSONObject dataObj = jObj.optJSONObject("data");
                    if (TextUtils.isEmpty(dataKey)) {
                        return "SUCCESS";
                    }
                    if (dataObj != null) {
                        // optString returns an empty string, not null, when the key is absent from
                        // data.
                        return dataObj.optString(dataKey);
                    }
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for null input, a parse failure, or any nonzero code not taken by
        // handleErrorCode.
        return "ERROR";
    }

    public ApiRequest(String url) {
        this.url = url;
    }

    public void setLifecycleCallback(RequestLifecycle lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    /**
     * Cancel runs first so the previous request is aborted and cleared. Otherwise buildRequest
     * would keep the old request and ignore the new params and responseClass.
     */
    public final void execute(final Context context, DnsService rc,
                              Map<String, ?> params, Class<?> responseClass, ResultCallback<T> resultCallback) {
        cancel(rc);
        buildRequest(params, responseClass);
        listener = createListener(context, resultCallback);
        rc.exec(request, listener);
    }

    /**
     * Same order as execute, but the request is built with caching disabled.
     */
    public final void executeWithoutCache(final Context context, DnsService rc,
                              Map<String, ?> params, Class<?> responseClass, ResultCallback<T> resultCallback) {
        cancel(rc);
        buildRequestWithoutCache(params, responseClass);
        listener = createListener(context, resultCallback);
        rc.exec(request, listener);
    }

    /**
     * 取消请求
     */
    public final void cancel(DnsService rc) {
        // Clearing request and listener lets the next build create a fresh request. With a null
        // rc, nothing is aborted or cleared.
        if (request != null && rc != null) {
            rc.abort(request, listener, true);
            request = null;
            listener = null;
        }
    }

    /**
     * A new listener per execution, so the abort in cancel targets only this execution's listener.
     */
    private DnsCallback createListener(Context context, ResultCallback<T> resultCallback) {
        return new RequestCallback(this, context, resultCallback);
    }

    private void buildRequest(Map<String, ?> params, Class<?> responseClass) {
        // An existing request is reused as is. After execute's cancel with a non-null rc, this is
        // always null.
        if (request == null) {
            request = DnsRequestFactory.create(url, responseClass, params);
        }
    }

    private void buildRequestWithoutCache(Map<String, ?> params, Class<?> responseClass) {
        if (request == null) {
            request = DnsRequestFactory.createWithCacheMode(url, DnsMode.DISABLED, responseClass, params);
        }
    }

    protected abstract void onRequestSuccess(DnsRequest request, DnsResponse response, ResultCallback<T> resultCallback);

    protected abstract void onRequestError(DnsRequest request, DnsResponse response, ResultCallback<T> resultCallback);

    /**
     * Adapter that casts every request to DnsRequest and every result to DnsResponse. Other types
     * throw ClassCastException. Override only the hooks you need.
     */
    public static class SimpleRequestListener implements DnsCallback {
        @Override
        public void onRequestStart(RequestBase requestBase) {
            onStart((DnsRequest) requestBase);
        }

        @Override
        public void onRequestProgress(RequestBase requestBase, int count, int total) {
            onProgress((DnsRequest) requestBase, count, total);
        }

        @Override
        public void onRequestFinish(RequestBase requestBase, RequestResult requestResult) {
            onFinish((DnsRequest) requestBase, (DnsResponse) requestResult);
        }

        @Override
        public void onRequestFailed(RequestBase requestBase, RequestResult requestResult) {
            onFailed((DnsRequest) requestBase, (DnsResponse) requestResult);
        }

        public void onStart(DnsRequest dnsRequest) {

        }

        public void onProgress(DnsRequest dnsRequest, int count, int total) {
        }

        public void onFinish(DnsRequest dnsRequest, DnsResponse dnsResponse) {
        }

        public void onFailed(DnsRequest dnsRequest, DnsResponse dnsResponse) {
        }
    }

    /**
     * No-op callback, so callers override only onSuccess or onError.
     */
    public static class SimpleResultCallback<R> implements ResultCallback<R> {

        @Override
        public void onSuccess(R r) {

        }

        @Override
        public void onError(DnsRequest dnsRequest, DnsResponse dnsResponse) {

        }
    }

    public interface ResultCallback<R> {
        public void onSuccess(R r);

        public void onError(DnsRequest dnsRequest, DnsResponse dnsResponse);
    }

    public interface ProgressListener {
        public void onProgressUpdate(DnsRequest dnsRequest, int count, int total);
    }

    public interface RequestLifecycle {
        public void onBegin();

        public void onEnd();
    }
}
