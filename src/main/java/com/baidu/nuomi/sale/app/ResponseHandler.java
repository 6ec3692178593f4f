/*
 * Checks each HTTP result for a server error code. The raw string is posted to the main thread,
 * parsed there as JSON, and its code and msg are passed to AppUtils.handleErrorCode.
 */
package com.baidu.nuomi.sale.app;

import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.http.HttpListener.ResultListener;

import org.json.JSONObject;

class ResponseHandler extends ResultListener {
    final BUApplication application;

    ResponseHandler(BUApplication application) {
        this.application = application;
    }

    @Override
    public Void handleResult(String result) {
        MainThread.mainHandler.post(new ResponseRunnable(this, result));
        return super.handleResult(result);
    }

    final void handleResponse(String result) {
        if (result != null) {
            try {
                JSONObject resultObject = new JSONObject(result);
                // A missing code becomes -1 and a missing msg becomes null. A body that is not a
                // JSON object lands in the catch and shows a format-error toast instead.
                int errCode = resultObject.optInt("code", -1);
                String errMsg = resultObject.optString("msg", null);
                AppUtils.handleErrorCode(application.getApplicationContext(), errCode, errMsg);
            } catch (Exception e) {
                e.printStackTrace();
                UiUtils.showToast((CharSequence) "服务器返回数据格式异常");
            }
        }
    }
}
