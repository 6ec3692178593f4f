/*
 * Click handler for a dialog's cancel button that only dismisses the dialog; the fragment
 * reference it stores is never read in this class.
 */
package com.baidu.nuomi.sale.notification;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class MerchantSeekCancelClickListener implements View.OnClickListener {
    final MerchantSeekCooperationFragment fragment;
    final CustomDialog dialog;

    MerchantSeekCancelClickListener(MerchantSeekCooperationFragment frg, CustomDialog d) {
        super();
        fragment = frg;
        dialog = d;
    }


    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
