/*
 * Closes the activity hosting the material scan fragment when the back control is clicked.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MaterialQRScanFragment fragment;
    
    BackClickListener(MaterialQRScanFragment f) {
        fragment = f;
    }
    
    @Override
    public void onClick(View v) {
        fragment.finishAttachedActivity();
    }
    
}
