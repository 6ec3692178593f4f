/*
 * Receives the firm-detail response for one tapped firm and carries that firm's list distance
 * along, so the fragment can decide whether to open the QR page directly. A non-null success goes
 * to processResult, but only while the fragment is attached; errors show a toast.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.qrcode.materialscan.model.QRFirmDetailResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class FirmDetailResponseHandler extends ApiRequest.SimpleResultCallback<QRFirmDetailResponse> {
    final QRMaterialFirmListFragment fragment;
    /**
     * Distance taken from the list row, later checked against the limit of 500 in processResult.
     */
    final double distance;
    
    FirmDetailResponseHandler(QRMaterialFirmListFragment f, final double d) {
        fragment = f;
        distance = d;
    }
    
    @Override
    public void onSuccess(QRFirmDetailResponse response) {
        super.onSuccess(response);
        if (fragment.isAdded() && fragment.getActivity() != null && response != null) {
            fragment.processResult(response, distance);
        }
    }
    
    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        super.onError(request, response);
        Object object = response.result();
        if (object instanceof ApiResponse) {
            ApiResponse bean = (ApiResponse) object;
            // Prefers the server's message; an empty or null msg falls back to the local failure
            // text.
            CharSequence msg = TextUtils.isEmpty(bean.msg) ? fragment.getString(R.string.material_firm_detail_fail) : bean.msg;
            UiUtils.showToast(msg);
        } else {
            UiUtils.showToast(fragment.getString(R.string.material_firm_detail_fail));
        }
    }
    
}
