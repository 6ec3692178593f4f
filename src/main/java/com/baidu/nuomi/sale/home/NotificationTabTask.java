/*
 * Main-thread task that passes the parsed TaskCount and its pending count to the fragment's
 * notifyTabHome. The notification must be non-null, because getPendingCount is called on it.
 */
package com.baidu.nuomi.sale.home;

import com.baidu.nuomi.sale.notification.model.TaskCount;

class NotificationTabTask implements Runnable {
    final NotificationCallback callback;
    final TaskCount notification;

    NotificationTabTask(NotificationCallback callback, TaskCount notification) {
        this.callback = callback;
        this.notification = notification;
    }

    @Override
    public void run() {
        callback.fragment.notifyTabHome(notification.getPendingCount(), notification);
    }
}
