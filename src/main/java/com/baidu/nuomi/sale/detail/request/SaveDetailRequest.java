/*
 * Sends detail edits to the save path, the same path SaveInfoRequest uses, and types the reply as
 * EditFirmResponse. A code of 0 alone is enough for onSuccess, with no data check. Failures call
 * onError and then toast the server msg or tip_sys_error.
 */
package com.baidu.nuomi.sale.detail.request;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.EditFirmResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class SaveDetailRequest extends ApiRequest<EditFirmResponse>{
    public SaveDetailRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/save");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<EditFirmResponse> editFirmResponseResultCallback) {
        Object data = response.result();
        // The check is against ApiResponse but the cast is to EditFirmResponse, so the result must
        // be an EditFirmResponse for the cast to succeed.
        if (data instanceof ApiResponse) {
            EditFirmResponse result = (EditFirmResponse) data;
            if (result.code == 0) {
                editFirmResponseResultCallback.onSuccess(result);
            } else {
                onRequestError(request, response, editFirmResponseResultCallback);
            }
        } else {
            onRequestError(request, response, editFirmResponseResultCallback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<EditFirmResponse> editFirmResponseResultCallback) {
        // The callback hears of the failure before any toast is shown.
        editFirmResponseResultCallback.onError(request, response);
        if (response != null && response.rawData() != null) {
            String json = new String(response.rawData());
            // The body is decoded with the platform default charset and parsed as EditFirmResponse
            // for its msg. Example: {"code":4,"msg":"x"} toasts x, and {"code":4} toasts
            // tip_sys_error.
            EditFirmResponse result = CommonUtils.fromJson(EditFirmResponse.class, json);
            if (result == null) {
                UiUtils.showToastById(R.string.tip_sys_error);
            } else {
                UiUtils.showToast(TextUtils.isEmpty(result.msg) ? BUApplication.getInstance().getResources().getString(R.string.tip_sys_error) : result.msg);
            }
        } else {
            UiUtils.showToastById(R.string.tip_sys_error);
        }
    }


}
