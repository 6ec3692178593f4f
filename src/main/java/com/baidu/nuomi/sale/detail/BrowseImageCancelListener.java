/*
 * Click handler for the cancel button of the image delete dialog. Each click only dismisses the
 * dialog, so the image list and the pager stay as they were.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

/**
 * Dismisses the delete dialog.
 */
class BrowseImageCancelListener implements View.OnClickListener {

    final BrowseImageFragmentNew fragment;
    final CustomDialog.TipDialog dialog;

    BrowseImageCancelListener(BrowseImageFragmentNew fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
