/*
 * Closes a tip dialog when one of its buttons is clicked; it holds the ReLocateMapFragment it was
 * built for, while onClick acts on the dialog alone.
 */
package com.baidu.nuomi.sale.search.map;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class DialogButtonListener implements android.view.View.OnClickListener {  
    final ReLocateMapFragment fragment;
    final CustomDialog.TipDialog dialog;
    
    DialogButtonListener(ReLocateMapFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
