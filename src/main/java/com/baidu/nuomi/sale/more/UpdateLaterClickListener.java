package com.baidu.nuomi.sale.more;

import android.view.View;

/**
 * Later button: only dismisses the current update dialog, leaving forced-update handling to the
 * dismiss listener.
 */
class UpdateLaterClickListener implements View.OnClickListener{
    final UpdateChecker owner;

    UpdateLaterClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.updateDialog.dismiss();
    }
}
