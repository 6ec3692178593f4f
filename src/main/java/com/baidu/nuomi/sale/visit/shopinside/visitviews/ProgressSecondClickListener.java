/*
 * Click handler for the second progress option. It checks the given radio button first, so the
 * group reflects it, then calls the owner's jumpToProgressFragment with 2.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.view.View;
import android.widget.RadioButton;

class ProgressSecondClickListener implements View.OnClickListener{
    final ProgressInfoViews owner;
    final RadioButton radioButton;
    ProgressSecondClickListener(ProgressInfoViews owner,RadioButton radioButton){
        this.owner = owner;
        this.radioButton = radioButton;
    }

    @Override
    public void onClick(View v) {
        radioButton.setChecked(true);
        owner.jumpToProgressFragment(2);  
    }

}
