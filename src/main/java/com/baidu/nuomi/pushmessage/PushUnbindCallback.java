/*
 * Forwards the outcome of a server unbind request to a PushResultListener.
 */
package com.baidu.nuomi.pushmessage;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

final class PushUnbindCallback implements ApiRequest.ResultCallback<String> {

    final PushResultListener listener;

    PushUnbindCallback(PushResultListener l) {
        listener = l;
    }

    @Override
    public void onSuccess(String t) {
        // Cleared before notifying, so a listener that unbinds again sees the device as unbound.
        BUApplication.getCommonHelper().setBindToSaleServer(false);
        listener.onSuccess();
    }

    /**
     * The bound flag stays set on error, so the next unbindPush sends the request again.
     */
    @Override
    public void onError(MApiRequest request, MApiResponse reponse) {
        listener.onFailure("尝试退出失败，请稍候再试");
    }
}
