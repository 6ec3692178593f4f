/*
 * Dismisses the owning CardGroupDialog when its OK button is clicked; node selections are already
 * stored by then.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final CardGroupDialog dialog;

    ConfirmClickListener(CardGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
