/*
 * Closes the scan-failure dialog and restarts the camera preview and decoding, so the user can
 * scan again on the same screen.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class RetryScanClickListener implements View.OnClickListener {
    final MaterialQRScanFragment fragment;
    final CustomDialog.TipDialog dialog;
    
    RetryScanClickListener(MaterialQRScanFragment f, CustomDialog.TipDialog d) {
        fragment = f;
        dialog = d;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.restartPreviewAndDecode();
    }
    
}
