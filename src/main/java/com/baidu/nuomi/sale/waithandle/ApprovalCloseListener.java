/*
 * Hides the parent of whichever view is clicked by setting it to GONE, so the whole containing bar
 * disappears, not just the button.
 */
package com.baidu.nuomi.sale.waithandle;

import android.view.View;

class ApprovalCloseListener implements View.OnClickListener {
    final ApprovalFragment fragment;

    ApprovalCloseListener(ApprovalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((View) v.getParent()).setVisibility(View.GONE);
    }
}
