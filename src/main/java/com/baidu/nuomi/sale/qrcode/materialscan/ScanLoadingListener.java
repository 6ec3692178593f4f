/*
 * Shows a loading dialog, wired to ScanCancelListener, when the material-submit request begins,
 * and dismisses it when the request ends.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class ScanLoadingListener implements ApiRequest.RequestLifecycle {
    final MaterialQRScanFragment fragment;
    
    ScanLoadingListener(MaterialQRScanFragment f) {
        fragment = f;
    }
    
    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new ScanCancelListener(this));
    }
    
    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
    
}
