/*
 * Requests deal detail data from the autoClueInfo path and hands a DealDetailResponse with code 0
 * to the caller. Every other outcome calls the caller's onError and then shows a toast built from
 * the server's msg or a generic error text.
 */
package com.baidu.nuomi.sale.detail.request;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.DealDetailResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * Fetches a DealDetailResponse from the autoClueInfo endpoint. Any code other than 0 goes to the
 * error path.
 */
public class AutoClueInfoRequest extends ApiRequest<DealDetailResponse>{
    public AutoClueInfoRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/autoClueInfo");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<DealDetailResponse> resultCallback) {
        // A null response goes to the error path, which reports onError with that null and shows
        // the tip_sys_error toast.
        if (response == null) {
            //异常
            onRequestError(request, response, resultCallback);
            return;
        }
        Object data = response.result();
        // A result of any other type, such as a raw string, is treated as a failure.
        if (data instanceof DealDetailResponse) {
            DealDetailResponse merchantDetailResult = (DealDetailResponse)data;
            if (merchantDetailResult != null && merchantDetailResult.code == 0) {
                resultCallback.onSuccess(merchantDetailResult);
            } else {
                onRequestError(request, response, resultCallback);
            }
        } else {
            onRequestError(request, response, resultCallback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<DealDetailResponse> resultCallback) {
        // onError runs before the toast, so the caller learns of the failure whatever the body
        // contains.
        resultCallback.onError(request, response);
        if(response != null && response.rawData() != null){
            // The raw bytes are decoded with the platform default charset and read as a generic
            // ApiResponse only to get msg. Example: body {"code":3,"msg":"x"} toasts x, while
            // {"code":3} toasts tip_sys_error.
            String json = new String(response.rawData());
            ApiResponse result = CommonUtils.fromJson(ApiResponse.class, json);
            if(result == null){
                UiUtils.showToastById(R.string.tip_sys_error);
            }else{
                UiUtils.showToast(TextUtils.isEmpty(result.msg) ? BUApplication.getInstance().getResources().getString(R.string.tip_sys_error) : result.msg);
            }
        }else{
            UiUtils.showToastById(R.string.tip_sys_error);
        }
    }
}
