/*
 * Opens the map for the firm whose detail the scan fragment holds, only when latitude, longitude
 * and firm id are all present; the firm name is passed even if it is null.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.view.View;

class MapJumpClickListener implements View.OnClickListener {
    final MaterialQRScanFragment fragment;
    
    MapJumpClickListener(MaterialQRScanFragment f) {
        fragment = f;
    }
    
    @Override
    public void onClick(View v) {
        // Expects mQRFirmDetailDataBean and its mQRFirmDetailBean to be set before any click.
        if (fragment.mQRFirmDetailDataBean.mQRFirmDetailBean.mLat != null
                && fragment.mQRFirmDetailDataBean.mQRFirmDetailBean.mLng != null
                && fragment.mQRFirmDetailDataBean.mQRFirmDetailBean.mFirmId != null) {
            fragment.jumpToMap(fragment.mQRFirmDetailDataBean.mQRFirmDetailBean.mLat,
                    fragment.mQRFirmDetailDataBean.mQRFirmDetailBean.mLng,
                    fragment.mQRFirmDetailDataBean.mQRFirmDetailBean.mFirmId,
                    fragment.mQRFirmDetailDataBean.mQRFirmDetailBean.mFirmName);
        }
    }
    
}
