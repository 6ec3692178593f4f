/*
 * Keeps a single selection among option views. On a click, the previous selection is unmarked in
 * both its view and its OptionGroup tag, and the clicked view becomes mSelected.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

import com.baidu.nuomi.sale.setting.ConfigResponse;

class RadioSelectorClickListener implements View.OnClickListener {
	final RadioSelectorView view;

	RadioSelectorClickListener(RadioSelectorView radioSelectorView) {
		this.view = radioSelectorView;
	}

	@Override
	public void onClick(View v) {
		// Clicking the current selection changes nothing; mSelected must already be non-null and
		// carry an OptionGroup tag.
		if (!v.equals(view.mSelected)) {
			((ConfigResponse.OptionGroup) (view.mSelected.getTag())).checked = false;
			view.mSelected.setSelected(false);

			v.setSelected(true);
			((ConfigResponse.OptionGroup) (v.getTag())).checked = true;
			view.mSelected = v;
		}
	}
}
