/*
 * Confirm button for editing a firm: it dismisses the tip dialog, then opens merchant editing for
 * the stored LocalFileRecord.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.view.View;

import com.baidu.nuomi.sale.dao.entity.LocalFileRecord;
import com.baidu.nuomi.sale.view.CustomDialog;

class FirmDetailEditMerchantClickListener implements View.OnClickListener {
	final FirmDetailFragment fragment;
	final CustomDialog.TipDialog dialog;
	final Context context;
	final LocalFileRecord firm;

	FirmDetailEditMerchantClickListener(FirmDetailFragment fragment, CustomDialog.TipDialog dialog, Context context, LocalFileRecord firm) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.context = context;
		this.firm = firm;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The operation type comes from the record's own firmType through
		// parseOperationTypeByFirmType, so the edit mode follows the record, not the fragment.
		FirmDetailFragment.startEditMerchantInfo(context, firm, FirmDetailFragment.parseOperationTypeByFirmType(firm.firmType));
	}
}
