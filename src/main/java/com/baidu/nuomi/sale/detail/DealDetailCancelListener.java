/*
 * When the loading dialog is cancelled, this calls cancel() on the StringRequest it was built
 * with, so the dialog and the request end together.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

import com.baidu.nuomi.sale.task.StringRequest;

class DealDetailCancelListener implements DialogInterface.OnCancelListener {
	final MerchantDealDetailFragment fragment;
	final StringRequest task;

	DealDetailCancelListener(MerchantDealDetailFragment fragment, StringRequest task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
	}
}
