/*
 * Receives the push-unbind result started by LogoutConfirmClickListener: on success it sends the
 * fragment to the login page; on failure it only shows the message as a toast and no navigation
 * happens.
 */
package com.baidu.nuomi.sale.more;

import com.baidu.nuomi.pushmessage.PushResultListener;
import com.baidu.nuomi.sale.common.util.UiUtils;

class LogoutConfirmClickPushCallback implements PushResultListener {
    final LogoutConfirmClickListener parent;

    LogoutConfirmClickPushCallback(LogoutConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        parent.fragment.gotoLoginPage();
    }

    @Override
    public void onFailure(String failureMessage) {
        UiUtils.showToast(failureMessage);
    }
}
