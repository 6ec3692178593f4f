/*
 * Dismisses the out-of-range tip dialog built in QRMaterialFirmListFragment.processResult, leaving
 * the user on the firm list without opening the QR code page.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class CancelDialogClickListener implements View.OnClickListener {
    final QRMaterialFirmListFragment fragment;
    final CustomDialog.TipDialog dialog;
    
    CancelDialogClickListener(QRMaterialFirmListFragment f, CustomDialog.TipDialog d) {
        fragment = f;
        dialog = d;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
    
}
