/*
 * Hides the clicked view's parent by setting it to GONE, which removes the whole containing bar
 * from the layout, not just the button.
 */
package com.baidu.nuomi.sale.waithandle;

import android.view.View;

class SearchCloseListener implements View.OnClickListener {
    final BusinessOpportunitiesSearchFragment fragment;

    SearchCloseListener(BusinessOpportunitiesSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((View) v.getParent()).setVisibility(View.GONE);
    }


}
