/*
 * Sends firm info to the save path and types the reply as CreateFirmResponse. Code 0 is enough for
 * onSuccess, with no check on data. Failures call onError, then toast the server msg or
 * tip_sys_error.
 */
package com.baidu.nuomi.sale.detail.request;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.CreateFirmResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class SaveInfoRequest extends ApiRequest<CreateFirmResponse> {

    public SaveInfoRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/save");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<CreateFirmResponse> resultCallback) {
        Object data = response.result();
        // A result of another type, such as a raw string, is a failure.
        if (data instanceof CreateFirmResponse) {
            CreateFirmResponse result = (CreateFirmResponse) data;
            if (result.code == 0) {
                resultCallback.onSuccess(result);
            } else {
                onRequestError(request, response, resultCallback);
            }
        } else {
            onRequestError(request, response, resultCallback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<CreateFirmResponse> callback) {
        // onError runs first, so the caller is informed even if parsing the body fails.
        callback.onError(request, response);
        if (response != null && response.rawData() != null) {
            // Bytes are decoded with the platform default charset and parsed as CreateFirmResponse
            // only to read msg. Example: {"code":9,"msg":"x"} toasts x, and a body fromJson cannot
            // read toasts tip_sys_error.
            String json = new String(response.rawData());
            CreateFirmResponse result = CommonUtils.fromJson(CreateFirmResponse.class, json);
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
