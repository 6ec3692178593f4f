/*
 * Makes each goal's options behave as a single choice. Checking a box marks its GoalResult checked
 * and unchecks every other box in the same row, matched by result id. Unchecking a box only clears
 * its own flag.
 */
package com.baidu.nuomi.sale.accompany.view;

import android.view.View;
import android.widget.CheckBox;

import com.baidu.nuomi.sale.accompany.model.GoalResult;

/**
 * 多选目标监听事件
 * 
 */

class GoalCheckListener implements View.OnClickListener {

    final AccomMultiRadioView radioView;

    GoalCheckListener(AccomMultiRadioView radioView) {
	this.radioView = radioView;
    }

    @Override
    public void onClick(View v) {
	CheckBox ck = ((CheckBox) v);
	
	if (ck.isChecked()) {
	    // 如果是true,需要将其他的置为false
		((GoalResult) v.getTag()).checked = true;

		for (CheckBox other : radioView.checkBoxList.get(((GoalResult) v.getTag()).rownumber)) {
			if (!((GoalResult) v.getTag()).id.equals(((GoalResult) other.getTag()).id)) {
				// 如果id相同，不置为false
				if (other.isChecked()) {
					other.setChecked(false);
				}
				((GoalResult) other.getTag()).checked = false;
			}
		}
	} else {
		((GoalResult) v.getTag()).checked = false;
	}

	
    }
}
