/*
 * Turns the data-service listener events into calls on the typed handlers of the owning
 * ApiRequest. Each of the four on* handlers first drops the event if the context is an Activity
 * that is finishing. Start and progress events go to the owner's lifecycle and progress listeners.
 * Finish and failure end the lifecycle and send the outcome to owner.onRequestSuccess or
 * owner.onRequestError with the caller's ResultCallback. They then clear owner.request so the
 * owner no longer holds the finished request.
 */
package com.baidu.nuomi.sale.detail.request;

import android.app.Activity;
import android.content.Context;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * 网络请求的回调类：在页面未关闭时，将开始、进度、完成和失败事件转发给所属的 ApiRequest<br/>
 */
class RequestCallback extends ApiRequest.SimpleRequestListener {

    final ApiRequest owner;
    final Context context;
    /**
     * A raw type, so it is handed to the owner's handlers without a generic check.
     */
    final ApiRequest.ResultCallback callback;

    RequestCallback(ApiRequest owner, final Context context, ApiRequest.ResultCallback callback) {
        super();
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    /**
     * These casts assume every request using this callback is a MApiRequest with a MApiResponse
     * result. Any other type throws ClassCastException before the handler runs.
     */
    @Override
    public void onRequestFailed(Request request, Response result) {
        onFailed((MApiRequest) request, (MApiResponse) result);
    }
    @Override
    public void onRequestFinish(Request request, Response result) {
        onFinish((MApiRequest) request, (MApiResponse) result);
    }
    @Override
    public void onRequestProgress(Request request, int readLength, int contentLength) {
        onProgress((MApiRequest) request, readLength, contentLength);
    }
    @Override
    public void onRequestStart(Request request) {
        onStart((MApiRequest) request);
    }

    @Override
    public void onStart(MApiRequest request) {

        // A finishing Activity gets no callbacks, which keeps lifecycle and UI updates off a
        // closing screen; a context that is not an Activity never blocks events.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }

        if (owner.lifecycleCallback != null) {
            owner.lifecycleCallback.onBegin();
        }
    }

    @Override
    public void onProgress(MApiRequest request, int readLength, int contentLength) {

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }

        if (owner.progressListener != null) {
            owner.progressListener.onProgressUpdate(request, readLength, contentLength);
        }
    }

    @Override
    public void onFinish(MApiRequest request, MApiResponse response) {

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }

        // onEnd fires here only for a non-null result; the null case reaches it through onFailed
        // below, so it is called once either way.
        if (owner.lifecycleCallback != null && response != null && response.result() != null) {
            owner.lifecycleCallback.onEnd();
        }

        if (response == null || response.result() == null) {
            onFailed(request, response);
            return;
        }

        // The shared response check decides success. When it returns false, nothing else happens
        // here and owner.request stays set.
        boolean checkResponse = AppUtils.checkResponse(request, response, this, context);

        if (checkResponse) {
            owner.onRequestSuccess(request, response, callback);
            owner.request = null;
        }
    }

    @Override
    public void onFailed(MApiRequest request, MApiResponse response) {

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }

        if (owner.lifecycleCallback != null) {
            owner.lifecycleCallback.onEnd();
        }

        // The error handler runs before the toast. The network toast appears only when the device
        // has no connection at all, so a server error on a working network shows no toast from
        // here.
        owner.onRequestError(request, response, callback);

        // 仅在当前没有网络时提示网络失败
        if (!NetworkUtils.isNetworkAvailable(context)) {
            UiUtils.showToastMessageById(R.string.network_fail);
        }


        // Cleared on every failure that gets past the Activity check, just as the success path
        // clears it.
        owner.request = null;
    }
};
