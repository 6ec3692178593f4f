/*
 * Handles the confirm button of the out-of-range tip dialog. It closes the dialog and opens the QR
 * code page for the chosen firm anyway, so the user can go past the distance check.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.view.View;

import com.baidu.nuomi.sale.qrcode.materialscan.model.QRFirmDetailResponse;
import com.baidu.nuomi.sale.view.CustomDialog;

class ConfirmDialogClickListener implements View.OnClickListener {
    final QRMaterialFirmListFragment fragment;
    final CustomDialog.TipDialog dialog;
    final QRFirmDetailResponse firmDetail;
    
    ConfirmDialogClickListener(QRMaterialFirmListFragment f, CustomDialog.TipDialog d, QRFirmDetailResponse fd) {
        fragment = f;
        dialog = d;
        firmDetail = fd;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.jumpToQRCodePage(firmDetail);
    }
    
}
