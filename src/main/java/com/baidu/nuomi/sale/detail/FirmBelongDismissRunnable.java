/*
 * Posted by FirmBelongLoadCallback.onFinish to hide the fragment's loading dialog; the call is
 * skipped once the fragment is detached or has no activity.
 */
package com.baidu.nuomi.sale.detail;

class FirmBelongDismissRunnable implements Runnable {

    final FirmBelongLoadCallback owner;

    FirmBelongDismissRunnable(FirmBelongLoadCallback o) {
        owner = o;
    }

    @Override
    public void run() {
        if (owner.fragment.isAdded() == false || owner.fragment.getActivity() == null) {
            return;
        }
        owner.fragment.dismissLoadingDialog();
    }

}
