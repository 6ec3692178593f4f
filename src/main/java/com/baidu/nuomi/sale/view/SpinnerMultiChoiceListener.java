/*
 * Refreshes the multi-choice spinner's displayed text when the checkable list dialog is confirmed.
 */
package com.baidu.nuomi.sale.view;

import java.util.List;

class SpinnerMultiChoiceListener implements CustomDialog.CheckableListDialog.ItemsConfirmListener {
	final SpinnerWithMultiChoiceListViewDialog dialog;

	SpinnerMultiChoiceListener(
			SpinnerWithMultiChoiceListViewDialog spinnerWithMultiChoiceListViewDialog) {
		this.dialog = spinnerWithMultiChoiceListViewDialog;
	}

	@Override
	public void onConfirm(
			List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> values) {
		// The values list passed in is not read here; only updateText is called.
		dialog.updateText();
	}
}
