package com.baidu.nuomi.sale.visit.api;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.visit.model.ConflictApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * Description：添加 计划
 **/
public class AddVisitApi extends ApiRequest<ConflictApiResponse> {

    public AddVisitApi() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/visit/add");
    }

    @Override
    protected void onRequestSuccess(MApiRequest dnsRequest, MApiResponse response, ResultCallback<ConflictApiResponse> callback) {
        Object o = response.result();
        // The result is expected to be converted to ConflictApiResponse already. Any other type, including
        // null, counts as failure.
        if (o instanceof ConflictApiResponse) {
            ConflictApiResponse result = (ConflictApiResponse) o;
            // Only code 0 is treated as a successful add.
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
    protected void onRequestError(MApiRequest dnsRequest, MApiResponse response, ResultCallback<ConflictApiResponse> callback) {
        // Without a raw body, only the generic system error can be shown.
        if (response == null || response.rawData() == null) {
            UiUtils.showToastById(R.string.tip_sys_error);
        } else {
            // The message is taken from the converted result rather than by parsing the raw bytes
            // again. A result that is not a ConflictApiResponse, or has code 0, shows no toast.
            Object o = response.result();
            if (o instanceof ConflictApiResponse) {
                ConflictApiResponse result = (ConflictApiResponse) o;
                if (result != null && result.code != 0) {
                    // An empty msg falls back to the system error text.
                    UiUtils.showToast(TextUtils.isEmpty(result.msg) ? BUApplication.getInstance().getString(R.string.tip_sys_error) : result.msg);
                }
            }
        }
    }
}
