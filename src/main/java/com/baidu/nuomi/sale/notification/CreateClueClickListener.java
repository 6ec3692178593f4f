/*
 * Opens the create-or-edit screen for a new record tied to one firm clue, then closes the dialog
 * that held the button.
 */
package com.baidu.nuomi.sale.notification;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.notification.model.FirmClue;
import com.baidu.nuomi.sale.view.CustomDialog;

class CreateClueClickListener implements View.OnClickListener {
    final MerchantSeekCooperationFragment fragment;
    final FirmClue item;
    final CustomDialog dialog;

    CreateClueClickListener(MerchantSeekCooperationFragment fragment, FirmClue item, CustomDialog dialog) {
        this.fragment = fragment;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The draft path in DraftFirmItemClickListener uses the same URI, op_type 3 and request
        // code 2006. Here is_create is true and no detail_bean is sent.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("btm://createoredit"));
        intent.putExtra("is_create", true);
        intent.putExtra("op_type", 3);
        intent.putExtra("merchant_clue_id", this.item.clueId);
        // Starting through the fragment delivers the result for request code 2006 to the
        // fragment's onActivityResult.
        this.fragment.startActivityForResult(intent, 2006);
        this.dialog.dismiss();
    }
}
