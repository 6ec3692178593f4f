/*
 * Cancels the in-flight direct-start request through the fragment's mapi service when the user
 * cancels the loading dialog that LoadingCallback shows.
 */
package com.baidu.nuomi.sale.visit.api;

import android.content.DialogInterface;

class CancelLoadingListener implements DialogInterface.OnCancelListener {
	final LoadingCallback owner;

	CancelLoadingListener(LoadingCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.owner.directStartVisitApi.cancel(owner.owner.fragmentRef.get().mapiService());

	}
}
