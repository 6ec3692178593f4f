/*
 * Main-thread task for a cancelled login request. It closes the loading dialog if the fragment is
 * still added and has an activity.
 */
package com.baidu.nuomi.sale.login;

class LoginDismissLoadingTask implements Runnable {
    final LoginCallback callback;

    LoginDismissLoadingTask(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {
            callback.fragment.dismissLoadingDialog();
        }
    }
}
