/*
 * Queries the duplicate path and passes a DuplicateResponse with code 0 and non-null data to
 * onSuccess. Otherwise it shows a toast with the server's msg or tip_sys_error, without calling
 * the callback's onError.
 */
package com.baidu.nuomi.sale.detail.request;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.DuplicateResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class DuplicateRequest extends ApiRequest<DuplicateResponse> {

    public DuplicateRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/duplicate");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<DuplicateResponse> callback) {

        Object data = response.result();
        if (data instanceof DuplicateResponse) {
            DuplicateResponse result = (DuplicateResponse) data;
            // Code 0 with null data still counts as failure.
            if (result.code == 0 && result.data != null) {
                callback.onSuccess(result);
            } else {
                onRequestError(request, response, callback);
            }
        } else {
            onRequestError(request, response, callback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<DuplicateResponse> callback) {
        if (response != null && response.rawData() != null) {
            // The body is decoded with the platform default charset and parsed again as
            // DuplicateResponse to read msg. Example: {"code":1,"msg":"x"} toasts x, and a body
            // fromJson cannot read toasts tip_sys_error.
            String json = new String(response.rawData());
            DuplicateResponse result = CommonUtils.fromJson(DuplicateResponse.class, json);
            if (result == null) {
                UiUtils.showToastById(R.string.tip_sys_error);
            } else {
                UiUtils.showToast(TextUtils.isEmpty(result.msg) ? BUApplication.getInstance().getString(R.string.tip_sys_error) : result.msg);
            }
        } else {
            UiUtils.showToastById(R.string.tip_sys_error);
        }
    }
}
