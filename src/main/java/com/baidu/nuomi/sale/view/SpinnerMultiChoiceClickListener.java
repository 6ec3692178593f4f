/*
 * Opens the multi-choice spinner's list on click, or shows the dialog's errorMsg as a toast when
 * entries is null or empty.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

import com.baidu.nuomi.sale.common.util.UiUtils;

class SpinnerMultiChoiceClickListener implements View.OnClickListener {
	final SpinnerWithMultiChoiceListViewDialog dialog;

	SpinnerMultiChoiceClickListener(
			SpinnerWithMultiChoiceListViewDialog spinnerWithMultiChoiceListViewDialog) {
		this.dialog = spinnerWithMultiChoiceListViewDialog;
	}

	@Override
	public void onClick(View v) {
		// The null check comes first, so isEmpty is never called on a missing list.
		if (dialog.entries == null || dialog.entries.isEmpty()) {
			UiUtils.showToastMessage(dialog.errorMsg);
		} else {
			dialog.showEntries();
		}
	}
}
