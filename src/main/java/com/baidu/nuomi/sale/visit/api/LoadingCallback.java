/*
 * Ties the direct-start request's lifecycle to the owning fragment's loading dialog. onBegin shows
 * the dialog with a cancel listener, and onEnd dismisses it only if the fragment is still
 * reachable.
 */
package com.baidu.nuomi.sale.visit.api;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class LoadingCallback implements ApiRequest.RequestLifecycle {

	final VisitStarter owner;

	LoadingCallback(VisitStarter owner) {
		this.owner = owner;
	}

	@Override
	public void onBegin() {
		owner.fragmentRef.get().showLoadingDialog(false,
				new CancelLoadingListener(this));
	}

	@Override
	public void onEnd() {
		if (owner.fragmentRef.get() != null) {
			owner.fragmentRef.get().dismissLoadingDialog();
		}
	}
}
