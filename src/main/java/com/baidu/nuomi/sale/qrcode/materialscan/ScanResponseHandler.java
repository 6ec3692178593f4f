/*
 * Handles the result of submitting a scanned material code. On success with a non-null response
 * and an attached fragment, it refreshes the count badge and shows the pending dialog with a
 * success message. On error, it toasts the server message or a local fallback, then shows the
 * pending dialog with a failure message.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class ScanResponseHandler extends ApiRequest.SimpleResultCallback<ApiResponse> {
    final MaterialQRScanFragment fragment;
    
    ScanResponseHandler(MaterialQRScanFragment f) {
        fragment = f;
    }
    
    @Override
    public void onSuccess(ApiResponse response) {
        super.onSuccess(response);
        // update the qr number
        if (fragment.isAdded() && fragment.getActivity() != null) {
            if (response != null) {
                fragment.updateNumBadge();
                fragment.showPendingDialog("您当前已成功扫码。");
            }
        }
    }
    
    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        super.onError(request, response);
        // Returns before getString and any dialog, since both need the fragment attached to an
        // activity.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        Object object = response.result();
        if (object instanceof ApiResponse) {
            ApiResponse bean = (ApiResponse) object;
            // An empty or null msg falls back to the local submit error text.
            CharSequence msg = TextUtils.isEmpty(bean.msg)
                    ? fragment.getString(R.string.qr_code_material_submit_err) : bean.msg;
            UiUtils.showToast(msg);
        } else {
            UiUtils.showToast(fragment.getString(R.string.qr_code_material_submit_err));
        }
        fragment.showPendingDialog("您当前扫码失败。");
    }
    
}
