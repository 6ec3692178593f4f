/*
 * Hides the tips bar on the distribute-deal screen by setting the clicked view's parent to GONE;
 * that parent must be a View.
 */
package com.baidu.nuomi.sale.waithandle;

import android.view.View;

class DistributeHideClickListener implements View.OnClickListener {
    DistributeHideClickListener(DistributeDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View tips = (View)v.getParent();
        tips.setVisibility(View.GONE);
    }

    final DistributeDealFragment fragment;
}
