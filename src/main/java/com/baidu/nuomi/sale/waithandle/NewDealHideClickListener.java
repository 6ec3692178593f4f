/*
 * Hides the new-deal tips bar by setting the clicked view's parent to GONE; that parent must be a
 * View.
 */
package com.baidu.nuomi.sale.waithandle;

import android.view.View;

class NewDealHideClickListener implements View.OnClickListener {
    NewDealHideClickListener(NewDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View tips = (View)v.getParent();
        tips.setVisibility(View.GONE);
    }

    final NewDealFragment fragment;
}
