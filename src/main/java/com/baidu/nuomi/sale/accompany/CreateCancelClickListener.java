/*
 * Click handler for the cancel button of the create screen's tip dialog: it passes two event-id
 * string resources to the fragment's tj method, then dismisses the dialog without calling
 * doCreate.
 */
package com.baidu.nuomi.sale.accompany;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.view.CustomDialog;

class CreateCancelClickListener implements View.OnClickListener {

    final AccompanyCreateFragment fragment;
    final CustomDialog.TipDialog dialog;

    CreateCancelClickListener(AccompanyCreateFragment fragment,
            CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.fragment.tj(R.string.event_id_accom,
                R.string.event_id_accom_l_create_submit_cancel);
        this.dialog.dismiss();
    }

}
