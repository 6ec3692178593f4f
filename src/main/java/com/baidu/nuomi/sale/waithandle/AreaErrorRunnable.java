/*
 * Runs on the main thread after the district-area request fails, closing the fragment's loading
 * dialog and toasting a network error message built from the throwable.
 */
package com.baidu.nuomi.sale.waithandle;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class AreaErrorRunnable implements Runnable {
    AreaErrorRunnable(DistributeAreaResponseHandler outer, Throwable error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        // All UI work is skipped when the fragment is detached or has no activity, since the
        // failure can arrive after the screen is gone.
        if(this.outer.fragment.isAdded() && this.outer.fragment.getActivity() != null) {
            this.outer.fragment.dismissLoadingDialog();
            String errorMsg = ErrorMessageUtil.getNetworkErrorMessage(this.error);
            UiUtils.showToastMessage(errorMsg);
        }

    }

    final DistributeAreaResponseHandler outer;
    final Throwable error;
}
