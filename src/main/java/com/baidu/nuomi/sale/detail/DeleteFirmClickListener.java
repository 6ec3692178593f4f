/*
 * Confirm button of a tip dialog: it closes the dialog, then asks DraftDao to delete local drafts
 * stored under the fragment's firmId.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.view.View;

import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.view.CustomDialog;

class DeleteFirmClickListener implements View.OnClickListener {
	final FirmDetailFragment fragment;
	final CustomDialog.TipDialog dialog;
	final Context context;

	DeleteFirmClickListener(FirmDetailFragment fragment, CustomDialog.TipDialog dialog, Context context) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// firmId is read from the fragment at click time, not when the listener is built.
		DraftDao.deleteByFirmId(context, fragment.firmId);
	}
}
