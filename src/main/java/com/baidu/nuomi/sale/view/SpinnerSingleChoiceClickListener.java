/*
 * Opens the single-choice spinner's list on click, or shows a fixed toast when entries is null or
 * empty.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

import com.baidu.nuomi.sale.common.util.UiUtils;

class SpinnerSingleChoiceClickListener implements View.OnClickListener {
	final SpinnerWithSingleChoiceListViewDialog dialog;

	SpinnerSingleChoiceClickListener(
			SpinnerWithSingleChoiceListViewDialog spinnerWithSingleChoiceListViewDialog) {
		this.dialog = spinnerWithSingleChoiceListViewDialog;
	}

	@Override
	public void onClick(View v) {
		// The null check comes first, so isEmpty is never called on a missing list.
		if (dialog.entries == null || dialog.entries.isEmpty()) {
			UiUtils.showToastMessage("无可选数据");
		} else {
			dialog.showEntries();
		}
	}
}
