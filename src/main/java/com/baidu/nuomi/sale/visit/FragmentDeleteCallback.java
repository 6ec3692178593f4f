/*
 * Ties the fragment's delete request to its loading dialog. onBegin shows the dialog with a
 * listener that cancels the delete, and onEnd dismisses it.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class FragmentDeleteCallback implements ApiRequest.RequestLifecycle {

    final ContactOperationFragment fragment;
    
    FragmentDeleteCallback(ContactOperationFragment f) {
        this.fragment = f;
    }


    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new FragmentDeleteCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }

}
