/*
 * Forwards each click on its view to ChooseMaterialFragment.onBackEvent, leaving back handling to
 * the fragment.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

class ChooseMaterialBackListener implements View.OnClickListener {

    final ChooseMaterialFragment fragment;
    ChooseMaterialBackListener(final ChooseMaterialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackEvent();
    }
}
