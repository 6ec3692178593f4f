/*
 * Click handler that only dismisses the tip dialog given to its constructor, used as a dialog's
 * cancel button with no other action.
 */
package com.baidu.nuomi.sale.common.util;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

final class CancelClickListener implements View.OnClickListener {

    final CustomDialog.TipDialog dialog;

    CancelClickListener(CustomDialog.TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();// 关闭窗口

    }
}
