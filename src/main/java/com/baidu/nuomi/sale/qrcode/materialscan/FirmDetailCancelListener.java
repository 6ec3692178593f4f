/*
 * Cancels the pending firm-detail request when the user cancels the loading dialog shown by
 * FirmDetailLoadingListener.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.content.DialogInterface;

class FirmDetailCancelListener implements DialogInterface.OnCancelListener {
    final FirmDetailLoadingListener loadingListener;
    
    FirmDetailCancelListener(FirmDetailLoadingListener l) {
        loadingListener = l;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        loadingListener.fragment.mQRFirmDetailRequestApi.cancel(loadingListener.fragment.mapiService());
    }
    
}
