/*
 * Cancels the pending material-submit request through the scan fragment's service when the user
 * cancels the loading dialog that ScanLoadingListener shows.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.content.DialogInterface;

class ScanCancelListener implements DialogInterface.OnCancelListener {
    final ScanLoadingListener loadingListener;
    
    ScanCancelListener(ScanLoadingListener l) {
        loadingListener = l;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        loadingListener.fragment.mQRMaterialSubmitRequestApi.cancel(loadingListener.fragment.mapiService());
    }
    
}
