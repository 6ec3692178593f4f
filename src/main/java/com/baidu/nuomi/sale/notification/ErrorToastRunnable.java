/*
 * Runs on the main thread after the message-center load fails. It shows a toast whose text
 * ErrorMessageUtil derives from the error, and it is skipped once the fragment is detached from
 * its activity.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class ErrorToastRunnable implements Runnable {
    final MessageCenterLoadCallback owner;
    final Throwable error;

    ErrorToastRunnable(MessageCenterLoadCallback owner, Throwable th) {
        this.owner = owner;
        this.error = th;
    }

    @Override
    public void run() {
        if (this.owner.fragment.isAdded() && this.owner.fragment.getActivity() != null) {
            UiUtils.showToastMessage(ErrorMessageUtil.getNetworkErrorMessage(this.error));
        }
    }
}
