/*
 * Waits until the dialog's content layout has been measured, then compares its height with the
 * dialog's maxContentHeight. Taller content makes the dialog resize its container and shows the
 * separator view. Content that is not taller hides the separator.
 */
package com.baidu.nuomi.sale.notification;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.baidu.nuomi.sale.view.CustomDialog;

class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MerchantSeekCooperationFragment fragment;
    final LinearLayout layout;
    final CustomDialog dialog;
    final View anchorView;

    DialogLayoutListener(MerchantSeekCooperationFragment fragment, LinearLayout layout, CustomDialog dialog, View btnSeperate) {
        this.fragment = fragment;
        this.layout = layout;
        this.dialog = dialog;
        this.anchorView = btnSeperate;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the check runs once, on the first pass that reports a real height.
        // Later layout passes do not reach it.
        this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // For example, a height of 900 against a limit of 600 resizes the container. A null
        // anchorView only skips the visibility change.
        if (this.layout.getHeight() > this.dialog.maxContentHeight) {
            this.dialog.resizeContainer();
            if (this.anchorView != null) {
                this.anchorView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.anchorView != null) {
                this.anchorView.setVisibility(View.GONE);
            }
        }
    }
}
