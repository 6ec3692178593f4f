/*
 * Shows or hides the optional parts of the difficulty form whenever its radio choice changes.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.view.View;
import android.widget.RadioGroup;

import com.baidu.nuomi.sale.R;

class DifficultyRadioListener implements RadioGroup.OnCheckedChangeListener{
    final DifficultyInfoViews owner;
    DifficultyRadioListener(DifficultyInfoViews owner){
        this.owner = owner;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All four views are hidden first, so each change starts from a blank state. The difficult
        // button then shows the text box and its line, and the condition button shows the selector
        // and its line. Any other id, including -1 from a cleared group, leaves everything hidden.
        owner.conditionSelector.setVisibility(View.GONE);
        owner.conditionLine.setVisibility(View.GONE);
        owner.descriptionEdit.setVisibility(View.GONE);
        owner.descriptionLine.setVisibility(View.GONE);
        switch (checkedId) {
        case R.id.radio_btn_difficult:
            owner.descriptionEdit.setVisibility(View.VISIBLE);
            owner.descriptionLine.setVisibility(View.VISIBLE);
            break;
        case R.id.radio_btn_condition:
            owner.conditionSelector.setVisibility(View.VISIBLE);
            owner.conditionLine.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
}
