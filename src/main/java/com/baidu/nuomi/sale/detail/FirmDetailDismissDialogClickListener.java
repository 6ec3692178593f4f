/*
 * Button handler whose only effect is to dismiss the tip dialog it was built with; the fragment
 * and its data stay unchanged.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class FirmDetailDismissDialogClickListener implements View.OnClickListener {
	final FirmDetailFragment fragment;
	final CustomDialog.TipDialog dialog;

	FirmDetailDismissDialogClickListener(FirmDetailFragment fragment, CustomDialog.TipDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
