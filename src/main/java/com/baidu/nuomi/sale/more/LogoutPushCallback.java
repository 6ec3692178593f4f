/*
 * Finishes logout once push unbinding reports back. On success the user is taken to the login
 * page. On failure the error code is shown as a toast, and the stored login is left untouched.
 */
package com.baidu.nuomi.sale.more;

import com.baidu.nuomi.pushmessage.PushResultListener;
import com.baidu.nuomi.sale.common.util.UiUtils;

class LogoutPushCallback implements PushResultListener {
    final LogoutConfirmListener parent;

    LogoutPushCallback(LogoutConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        parent.fragment.gotoLoginPage();
    }

    @Override
    public void onFailure(String errorCode) {
        UiUtils.showToast(errorCode);
    }
}
