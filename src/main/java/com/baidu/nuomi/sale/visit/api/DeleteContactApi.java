/*
 * Sends a delete-contact request and passes a converted ApiResponse with code 0 to the callback. A
 * non-zero code, or a result of another type including null, goes to onRequestError, which only
 * shows a toast built from the raw reply.
 */
package com.baidu.nuomi.sale.visit.api;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * Description：删除联系人
 **/
public class DeleteContactApi extends ApiRequest<ApiResponse> {

    public DeleteContactApi() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/visit/deletecontact");
    }

    @Override
    protected void onRequestSuccess(MApiRequest dnsRequest, MApiResponse response, ResultCallback<ApiResponse> callback) {
        Object o = response.result();
        // instanceof is false for null, so a missing converted result also counts as failure.
        if (o instanceof ApiResponse) {
            ApiResponse result = (ApiResponse) o;
            if (result.code == 0) {
                callback.onSuccess(result);
            } else {
                onRequestError(dnsRequest, response, callback);
            }
        } else {
            onRequestError(dnsRequest, response, callback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest dnsRequest, MApiResponse response, ResultCallback<ApiResponse> callback) {
        if (response == null || response.rawData() == null) {
            UiUtils.showToastById(R.string.tip_sys_error);
        } else {
            // The raw bytes are decoded with the platform default charset and parsed again,
            // because the converted result may be absent or of another type.
            ApiResponse errResponse = CommonUtils.fromJson(ApiResponse.class, new String(response.rawData()));
            if (errResponse == null) {
                UiUtils.showToastById(R.string.tip_sys_error);
            } else {
                // The server's msg is shown when present; an empty or null msg shows the
                // contact-delete failure text.
                UiUtils.showToast(TextUtils.isEmpty(errResponse.msg) ? BUApplication.getInstance().getString(R.string.contact_del_fail) : errResponse.msg);
            }
        }
    }
}
