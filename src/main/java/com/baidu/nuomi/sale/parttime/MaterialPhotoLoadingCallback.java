/*
 * Shows a loading dialog for the material photo request and dismisses it when the request ends.
 * The dialog carries a MaterialPhotoCancelListener, so cancelling the dialog also cancels the
 * pending request.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class MaterialPhotoLoadingCallback implements ApiRequest.RequestLifecycle {
    final MaterialMaintainPhotoFragment fragment;

    MaterialPhotoLoadingCallback(MaterialMaintainPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new MaterialPhotoCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
