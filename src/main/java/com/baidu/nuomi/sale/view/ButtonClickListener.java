/*
 * Holds one dialog and dismisses it on every click of the view it is attached to.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

// Close icon of a CloseableMessageDialog
class ButtonClickListener implements View.OnClickListener {
    final CustomDialog.CloseableMessageDialog dialog;

    ButtonClickListener(CustomDialog.CloseableMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
