/*
 * Runnable that, when run, hides the notifier's overlay message; it is scheduled to close the
 * popup after a delay.
 */
package com.baidu.nuomi.sale.draft.offline;

/**
 * {@link Runnable}处理定时关闭弹窗提醒
 */
class DismissTask implements Runnable {
    final DraftNotifier notifier;
    DismissTask(DraftNotifier notifier) {
        this.notifier = notifier;
    }
    @Override
    public void run() {
        notifier.dismissMessage();
    }
}
