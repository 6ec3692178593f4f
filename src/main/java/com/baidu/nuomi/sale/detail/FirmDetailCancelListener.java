/*
 * Dialog cancel hook: it cancels the StringRequest it holds, so backing out of the dialog also
 * ends the pending request.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

import com.baidu.nuomi.sale.task.StringRequest;

class FirmDetailCancelListener implements DialogInterface.OnCancelListener {
	final FirmDetailFragment fragment;
	final StringRequest task;

	FirmDetailCancelListener(FirmDetailFragment fragment, StringRequest task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
	}
}
