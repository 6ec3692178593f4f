/*
 * Forwards the index chosen in the single-choice dialog to the spinner's setSelection.
 */
package com.baidu.nuomi.sale.view;

class SpinnerSingleChoiceListener implements CustomDialog.SingleChoiceDialog.SingleChoiceListener {
	final SpinnerWithSingleChoiceListViewDialog dialog;

	SpinnerSingleChoiceListener(
			SpinnerWithSingleChoiceListViewDialog spinnerWithSingleChoiceListViewDialog) {
		this.dialog = spinnerWithSingleChoiceListViewDialog;
	}

	@Override
	public void onItemSelected(int position) {
		// The position is passed on unchanged, so it indexes the same list the dialog showed.
		dialog.setSelection(position);
	}
}
