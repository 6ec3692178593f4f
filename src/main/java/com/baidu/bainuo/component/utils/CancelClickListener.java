/*
 * Click handler for the dialog's cancel button; it only dismisses the dialog and sends no
 * callback.
 */
package com.baidu.bainuo.component.utils;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final AlbumSelectDialog dialog;

    CancelClickListener(AlbumSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        this.dialog.dismiss();
    }
}
