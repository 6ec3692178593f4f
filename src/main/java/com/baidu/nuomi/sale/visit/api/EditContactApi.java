/*
 * Sends an edit-contact request. Code 0 in the converted ApiResponse reaches the callback's
 * onSuccess with that object. Anything else is shown to the user by onRequestError as a toast,
 * with no call to the callback.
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
 * Description：编辑联系人
 **/
public class EditContactApi extends ApiRequest<ApiResponse> {

    public EditContactApi() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/visit/editcontact");
    }

    @Override
    protected void onRequestSuccess(MApiRequest dnsRequest, MApiResponse response, ResultCallback<ApiResponse> callback) {
        Object o = response.result();
        if (o instanceof ApiResponse) {
            ApiResponse result = (ApiResponse) o;
            // For example, a reply with code 1 goes to onRequestError even though conversion
            // worked.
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
        // A null response or null raw bytes leaves nothing to parse, so the generic system-error
        // toast is used.
        if (response == null || response.rawData() == null) {
            UiUtils.showToastById(R.string.tip_sys_error);
        } else {
            ApiResponse errResponse = CommonUtils.fromJson(ApiResponse.class, new String(response.rawData()));
            if (errResponse == null) {
                UiUtils.showToastById(R.string.tip_sys_error);
            } else {
                // An empty msg falls back to the contact-edit failure string.
                UiUtils.showToast(TextUtils.isEmpty(errResponse.msg) ? BUApplication.getInstance().getString(R.string.contact_edit_fail) : errResponse.msg);
            }
        }
    }
}
