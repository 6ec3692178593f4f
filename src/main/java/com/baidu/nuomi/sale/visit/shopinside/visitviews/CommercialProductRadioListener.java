/*
 * Radio group listener for the commercial coverage view. Its switch has only an empty default
 * branch, so a change of the checked button triggers nothing.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.widget.RadioGroup;

class CommercialProductRadioListener implements RadioGroup.OnCheckedChangeListener{
    final CommercialProductCoverageViews owner;
    CommercialProductRadioListener(CommercialProductCoverageViews owner){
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
