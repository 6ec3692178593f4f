/*
 * Receives the checkbduss reply and decides whether the flow goes on. If errno is 0, it starts the
 * token request through GetSecretAccountAction.requestSecretToken. Any other result, or a failed
 * request, answers the callback with an error. The action, callback and container are held only to
 * pass to that second step or to use for the error reply.
 */
package com.baidu.bainuo.component.provider.account;

import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.DnsCallback;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.util.Log;

final class GetSecretAccountHandler implements DnsCallback {
    final GetSecretAccountAction action;

    final BaseAction.AsyncCallback callback;
    /**
     * May be null; passed on so the second request registers an abort hook only when a container
     * exists.
     */
    final HybridContainer container;

    GetSecretAccountHandler(GetSecretAccountAction getSecretAccountAction, BaseAction.AsyncCallback asyncCallback, HybridContainer hybridContainer) {
        this.action = getSecretAccountAction;
        this.callback = asyncCallback;
        this.container = hybridContainer;
    }

    @Override
    public final void onRequestFailed(Request request, Response response) {
        MApiResponse apiResponse = (MApiResponse) response;
        MApiMsg msg = apiResponse.message();
        if (msg != null) {
            // Logged under a literal tag that matches the action's class name.
            Log.i("GetSecretAccountAction", apiResponse.message().getErrorMsg());
            NativeResponse nativeResponse = new NativeResponse(msg.getErrorNo(), msg.getErrorMsg().trim());
            callback.callback(nativeResponse);
        } else {
            // Fallback when the failed response has no message; it is reported as an invalid
            // bduss.
            NativeResponse nativeResponse = new NativeResponse(ErrorCode.CODE_BDUSS_INVALID, "Bduss invalid");
            callback.callback(nativeResponse);
        }
    }

    @Override
    public final void onRequestFinish(Request request, Response response) {
        // When errno is 0 the callback is not answered here, because the token step will answer
        // it.
        if (((BaseNetBean) ((MApiResponse) response).result()).errno == 0L) {
            GetSecretAccountAction.requestSecretToken(action, callback, container);
        } else {
            // Any nonzero errno is reported as CODE_BDUSS_INVALID, and the server's own code is
            // dropped.
            NativeResponse nativeResponse = new NativeResponse(ErrorCode.CODE_BDUSS_INVALID, "Bduss invalid");
            callback.callback(nativeResponse);
        }
    }

    @Override
    public final void onRequestProgress(Request request, int count, int total) {
    }

    @Override
    public final void onRequestStart(Request request) {
    }
}
