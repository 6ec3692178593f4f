/*
 * Calls the goalList endpoint and accepts a result only when it arrives already parsed as a
 * GoalListResponse with code 0 and non-null data, passing it to the handler's onSuccess. Any other
 * result goes to onRequestError, which shows a toast and does not call the handler.
 */
package com.baidu.nuomi.sale.accompany.api;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.accompany.model.GoalListResponse;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * @category 陪访目的列表接口
 * 
 */
public class GoalListApi extends ApiRequest<GoalListResponse> {

    public GoalListApi() {
        super(EnvConfig.getInstance().getBaseUrl()
                + "/tapi/tuan/out/sale/manager/goalList");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback handler) {

        Object entity = response.result();
        GoalListResponse accomRes = null;
        // The result must already be a GoalListResponse object; any other type, including a raw
        // String, is handled as an error.
        if (entity != null && entity instanceof GoalListResponse) {
            accomRes = (GoalListResponse) entity;
            // Both conditions are required: code 0 with null data is still reported as an error.
            if ( accomRes != null && accomRes.code == 0 && accomRes.data != null) {
                handler.onSuccess(accomRes);
            } else {
                onRequestError(request, response, handler);
            }
        } else {
            onRequestError(request, response, handler);
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback handler) {
        // Without raw bytes there is no server message to read, so the generic system-error toast
        // is shown.
        if (response == null || response.rawData() == null) {
            UiUtils.showToastById(R.string.tip_sys_error);
            return;
        }

        String errMsg = new String(response.rawData());
        // The body is parsed as the generic ApiResponse only to read msg; a failed parse gives the
        // system-error toast.
        ApiResponse accomRes = CommonUtils.fromJson(ApiResponse.class, errMsg);
        if (accomRes == null) {
            UiUtils.showToastById(R.string.tip_sys_error);
            return;
        }
        // An empty msg falls back to a fixed goal-list-failed message; otherwise the server's msg
        // is shown.
        if (TextUtils.isEmpty(accomRes.msg)) {
        	UiUtils.showToast("陪访目的列表获取失败");
        } else {
        	UiUtils.showToast(accomRes.msg);
        }

    }

}
