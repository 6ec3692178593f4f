/*
 * Radio group listener for the progress view; its switch holds only an empty default branch, so
 * any checked id is ignored.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.widget.RadioGroup;

class ProgressRadioListener implements RadioGroup.OnCheckedChangeListener{
    final ProgressInfoViews owner;
    ProgressRadioListener(ProgressInfoViews owner){
        this.owner = owner;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        default:
            break;
        }
    }
}
