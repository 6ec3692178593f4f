/*
 * Sends an add-contact request to a path under the configured base URL and checks the converted
 * reply. An ApiResponse with code 0 is passed to the callback's onSuccess, and every other case
 * goes to onRequestError.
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
 * Description：添加联系人
 **/
public class AddContactApi extends ApiRequest<ApiResponse> {

    public AddContactApi() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/visit/addcontact");
    }

    @Override
    protected void onRequestSuccess(MApiRequest dnsRequest, MApiResponse response, ResultCallback<ApiResponse> callback) {
        Object o = response.result();
        // A null result or one of any other type fails instanceof and is handled as an error.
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
        // Failure is reported only by toast, and the callback gets no onError call from here. When
        // raw bytes exist they are parsed again to read the server's msg. An empty msg falls back
        // to the contact-add failure string.
        if (response == null || response.rawData() == null) {
            UiUtils.showToastById(R.string.tip_sys_error);
        } else {
            ApiResponse errResponse = CommonUtils.fromJson(ApiResponse.class, new String(response.rawData()));
            if (errResponse == null) {
                UiUtils.showToastById(R.string.tip_sys_error);
            } else {
                UiUtils.showToast(TextUtils.isEmpty(errResponse.msg) ? BUApplication.getInstance().getString(R.string.contact_add_fail) : errResponse.msg);
            }
        }
    }
}
