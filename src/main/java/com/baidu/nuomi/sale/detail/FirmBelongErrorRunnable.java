/*
 * Posted by FirmBelongLoadCallback.onError: hides the loading dialog, then toasts a network error
 * message built from the Throwable.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class FirmBelongErrorRunnable implements Runnable {

    final FirmBelongLoadCallback owner;
    final Throwable error;

    FirmBelongErrorRunnable(FirmBelongLoadCallback o, Throwable t) {
        owner = o;
        error = t;
    }

    @Override
    public void run() {
        // The posted task may run after the fragment is detached; it then shows nothing.
        if (owner.fragment.isAdded() == false || owner.fragment.getActivity() == null) {
            return;
        }
        owner.fragment.dismissLoadingDialog();
        UiUtils.showToastMessage(ErrorMessageUtil.getNetworkErrorMessage(error));
    }

}
