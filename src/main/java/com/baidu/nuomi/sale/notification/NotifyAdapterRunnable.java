/*
 * Runs on the main thread after the counts are parsed. It refreshes the recycler view so the
 * updated badges appear. When a result arrived, it then passes the result and its pending count to
 * the fragment's home tab.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.notification.model.TaskCount;

class NotifyAdapterRunnable implements Runnable {
    final MessageCenterLoadCallback owner;
    final TaskCount result;

    NotifyAdapterRunnable(MessageCenterLoadCallback owner, TaskCount result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.fragment.isAdded() || this.owner.fragment.getActivity() != null) {
            this.owner.fragment.recyclerView.getAdapter().notifyDataSetChanged();
        }
        // A null result skips the tab update, though the list above is still refreshed.
        if (this.result != null) {
            this.owner.fragment.notifyTabHome(this.result.getPendingCount(), this.result);
        }
    }
}
