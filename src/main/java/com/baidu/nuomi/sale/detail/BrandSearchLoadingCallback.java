/*
 * Ties the brand search request's lifecycle to a loading dialog on the form fragment. onBegin
 * shows the dialog with this object as its cancel listener, and onEnd closes it. Cancelling the
 * dialog cancels fragment.mBrandSearchRequestApi through the fragment's mapi service.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

/**
 * Shows a loading dialog during the brand search request; cancelling it aborts that request.
 */
class BrandSearchLoadingCallback implements ApiRequest.RequestLifecycle, DialogInterface.OnCancelListener {
    final CreateOrEditFragment fragment;

    BrandSearchLoadingCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, this);
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.mBrandSearchRequestApi.cancel(fragment.mapiService());
    }
}
