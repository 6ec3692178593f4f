/*
 * Main-thread task for a failed login. If the fragment is still attached, it closes the loading
 * dialog first and then toasts the network error message derived from the throwable.
 */
package com.baidu.nuomi.sale.login;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class LoginErrorTask implements Runnable {
    final LoginCallback callback;
    final Throwable e;

    LoginErrorTask(LoginCallback callback, Throwable e) {
        this.callback = callback;
        this.e = e;
    }

    @Override
    public void run() {
        if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {
            callback.fragment.dismissLoadingDialog();
            UiUtils.showToastMessage(ErrorMessageUtil.getNetworkErrorMessage(e));
        }
    }
}
