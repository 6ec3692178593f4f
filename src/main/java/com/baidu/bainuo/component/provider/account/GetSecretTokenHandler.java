/*
 * Receives the getinfobyid reply, the last step of the secret-token flow, and answers the original
 * callback once on every path. On errno 0 the result is a JSON object with the token. Otherwise it
 * is the server's error, or a generic secret-account error. Progress and start events are ignored.
 */
package com.baidu.bainuo.component.provider.account;

import com.baidu.bainuo.component.bean.SecretTokenBean;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.DnsCallback;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.util.Log;

final class GetSecretTokenHandler implements DnsCallback {
    final GetSecretAccountAction action;

    final BaseAction.AsyncCallback callback;

    GetSecretTokenHandler(GetSecretAccountAction getSecretAccountAction, BaseAction.AsyncCallback asyncCallback) {
        this.action = getSecretAccountAction;
        this.callback = asyncCallback;
    }

    @Override
    public final void onRequestFailed(Request request, Response response) {
        MApiResponse apiResponse = (MApiResponse) response;
        MApiMsg msg = apiResponse.message();
        if (msg != null) {
            // Logs at debug level, while the bduss-check handler logs its failures at info.
            Log.d("GetSecretAccountAction", apiResponse.message().getErrorMsg());
            // The server's error number is passed through; only whitespace around the message is
            // trimmed.
            NativeResponse nativeResponse = new NativeResponse(msg.getErrorNo(), msg.getErrorMsg().trim());
            callback.callback(nativeResponse);
        } else {
            // Fallback when the failed response carries no message.
            NativeResponse nativeResponse = new NativeResponse(ErrorCode.CODE_SECRETACCOUNT_ERROR, "SecretAccount error");
            callback.callback(nativeResponse);
        }
    }

    @Override
    public final void onRequestFinish(Request request, Response response) {
        SecretTokenBean bean = (SecretTokenBean) ((MApiResponse) response).result();
        // Reads bean.data.token without a null check, so a success reply must include data.
        if (bean.errno == 0L) {
            // toJsonStr builds a one-key JSON object holding the token under "token".
            NativeResponse nativeResponse = new NativeResponse(ErrorCode.CODE_SUCCESS, "success",
                    JsonStrBuilder.ObjBuilder.toJsonStr("token", bean.data.token));
            callback.callback(nativeResponse);
        } else {
            // A nonzero errno is reported as CODE_SECRETACCOUNT_ERROR, and the server's own code
            // is dropped.
            NativeResponse nativeResponse = new NativeResponse(ErrorCode.CODE_SECRETACCOUNT_ERROR, "SecretAccount error");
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
