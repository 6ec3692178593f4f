/*
 * Click handler for the confirm button of the create screen's tip dialog: it passes the submit
 * event ids to the fragment's tj method, dismisses the dialog, then calls doCreate with 1.
 */
package com.baidu.nuomi.sale.accompany;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.view.CustomDialog;

class CreateSubmitClickListener implements View.OnClickListener {

    final AccompanyCreateFragment fragment;
    final CustomDialog.TipDialog dialog;

    CreateSubmitClickListener(AccompanyCreateFragment fragment,
            CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.fragment.tj(R.string.event_id_accom,
                R.string.event_id_accom_l_create_submit_twice);
        this.dialog.dismiss();
        this.fragment.doCreate(1);
    }

}
