/*
 * Copies a compound button's checked state into the ConfigResponse.OptionGroup stored as the
 * button's tag, so the option model follows the UI.
 */
package com.baidu.nuomi.sale.view;

import android.widget.CompoundButton;

import com.baidu.nuomi.sale.setting.ConfigResponse;

class RadioMultiSelectorCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RadioMultiSelectorView view;

	RadioMultiSelectorCheckListener(
			RadioMultiSelectorView radioMultiSelectorView) {
		this.view = radioMultiSelectorView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each button needs an OptionGroup tag: any other tag type throws ClassCastException, and
		// a null tag throws NullPointerException.
		if (isChecked) {
			((ConfigResponse.OptionGroup) buttonView.getTag()).checked = true;
		} else {
			((ConfigResponse.OptionGroup) buttonView.getTag()).checked = false;
		}
	}
}
