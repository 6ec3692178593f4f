/*
 * Posted to the main thread when the message-center load is cancelled. It closes the fragment's
 * loading dialog only while the fragment is still added to an activity.
 */
package com.baidu.nuomi.sale.notification;

class DismissLoadingRunnable implements Runnable {
    final MessageCenterLoadCallback owner;

    DismissLoadingRunnable(MessageCenterLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.fragment.isAdded() && this.owner.fragment.getActivity() != null) {
            this.owner.fragment.dismissLoadingDialog();
        }
    }
}
