/*
 * Ties the firm-detail request lifecycle to a loading dialog. onBegin shows the dialog with a
 * cancel listener that aborts the request, and onEnd dismisses it.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class FirmDetailLoadingListener implements ApiRequest.RequestLifecycle {
    final QRMaterialFirmListFragment fragment;
    
    FirmDetailLoadingListener(QRMaterialFirmListFragment f) {
        fragment = f;
    }
    
    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new FirmDetailCancelListener(this));
    }
    
    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
    
}
