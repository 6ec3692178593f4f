/*
 * Calls the commit endpoint and turns its JSON reply into a callback: code 0 calls onSuccess with
 * null, and a nonzero code or a parse failure goes through onRequestError, which notifies the
 * handler and then shows a toast chosen from the raw reply.
 */
package com.baidu.nuomi.sale.accompany.api;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交陪访接口
 * 
 */
public class CommitApi extends ApiRequest<String> {

    public CommitApi() {
        super(EnvConfig.getInstance().getBaseUrl()
                + "/tapi/tuan/out/sale/manager/commit");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<String> handler) {
        // A null or non-String result triggers neither callback.
        Object entity = response.result();
        if (entity != null && entity instanceof String) {
            String resp = (String) entity;
            try {
                JSONObject jsonObj = new JSONObject(resp);
                // A missing code reads as 0 through optInt, so it counts as success; any exception
                // from the handler's onSuccess is also caught below and treated as an error.
                if (jsonObj.optInt("code") == 0) {
                    // success
                    handler.onSuccess(null);
                } else {
                    onRequestError(request, response, handler);
                }
            } catch (JSONException e) {
                onRequestError(request, response, handler);
            } catch (Exception e) {
                onRequestError(request, response, handler);
            }

        }

    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<String> handler) {
        // The handler hears of the failure before any toast is chosen.
        handler.onError(request, response);
        if (response != null && response.rawData() != null) {
            // The raw bytes are decoded with the platform default charset and parsed as a generic
            // ApiResponse, only to read its msg.
            String errMsg = new String(response.rawData());
            ApiResponse accomRes = CommonUtils.fromJson(ApiResponse.class,
                    errMsg);
            // A body that does not parse as ApiResponse gives the system-error toast.
            if (accomRes == null) {
                UiUtils.showToastById(R.string.tip_sys_error);
                return;
            }
            // An empty or missing msg falls back to a fixed create-failed message; otherwise the
            // server's msg is shown as is.
            if (TextUtils.isEmpty(accomRes.msg)) {
            	UiUtils.showToast("新建陪访失败，请稍后再试");
            } else {
            	UiUtils.showToast(accomRes.msg);
            }
        } else {
            // No response, or a response with no raw bytes, also gives the system-error toast.
            UiUtils.showToastById(R.string.tip_sys_error);
        }// end if
    }
}
