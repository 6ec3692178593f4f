/*
 * Turns the tpuserinfo reply into one callback result. On success it returns userData and aesKey
 * as a JSON object. On failure it forwards the server's error number and message, or a generic
 * secret-account error when no message exists. Progress and start events are ignored.
 */
package com.baidu.bainuo.component.provider.account;

import com.baidu.bainuo.component.bean.SecretAccountBean;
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

final class CommonSecretAccountHandler implements DnsCallback {
    final CommonSecretAccountAction action;

    final BaseAction.AsyncCallback callback;

    CommonSecretAccountHandler(CommonSecretAccountAction commonSecretAccountAction, BaseAction.AsyncCallback asyncCallback) {
        this.action = commonSecretAccountAction;
        this.callback = asyncCallback;
    }

    @Override
    public final void onRequestFailed(Request request, Response response) {
        // The cast assumes the service delivers MApiResponse instances to this callback.
        MApiResponse apiResponse = (MApiResponse) response;
        MApiMsg msg = apiResponse.message();
        if (msg != null) {
            Log.i(CommonSecretAccountAction.TAG, apiResponse.message().getErrorMsg());
            // The server's own error number is passed through unchanged; only surrounding
            // whitespace is trimmed from the message.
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
        SecretAccountBean bean = (SecretAccountBean) ((MApiResponse) response).result();
        // Only errno 0 counts as success; any other value maps to the generic error, and the
        // server's code is dropped.
        if (bean.errno == 0L) {
            // Reads bean.data without a null check, so a success reply must carry a data object.
            JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();
            builder.put("userData", bean.data.userData);
            builder.put("aesKey", bean.data.aesKey);
            NativeResponse nativeResponse = new NativeResponse(ErrorCode.CODE_SUCCESS, "success", builder.end());
            callback.callback(nativeResponse);
        } else {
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
