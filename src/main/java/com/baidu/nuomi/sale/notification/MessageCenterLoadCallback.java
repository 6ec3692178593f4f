/*
 * Handles the message-center count response. Parsed counts are written into the fragment's
 * entities as badge counts. All view work then goes through MainThread.mainHandler:
 * NotifyAdapterRunnable refreshes the list, ErrorToastRunnable shows a failure, and
 * DismissLoadingRunnable closes the loading dialog on cancel.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.baidu.nuomi.sale.notification.model.TaskCount;
import com.baidu.nuomi.sale.view.recycler.ItemAdapter;
import com.google.gson.reflect.TypeToken;

class MessageCenterLoadCallback extends JsonResponseCallback<TaskCount> {
    final MessageCenterFragment fragment;

    MessageCenterLoadCallback(MessageCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public TypeToken<TaskCount> getTypeToken() {
        return new MessageCenterTypeToken(this);
    }

    @Override
    public void onError(Throwable error) {
        MainThread.mainHandler.post(new ErrorToastRunnable(this, error));
    }

    @Override
    public void onDataParsed(TaskCount result) {
        // Badges are written before the refresh is posted, so the runnable redraws with the new
        // values. A null result resets every badge to 0, and a null entities list skips the
        // update.
        if (this.fragment.entities != null) {
            for (ItemAdapter.ItemData itemData : this.fragment.entities) {
                if (result != null) {
                    // Each item looks up its count by its own label, with 0 as the default passed
                    // in.
                    itemData.badgeCount = result.getCountByType(itemData.label, 0);
                } else {
                    itemData.badgeCount = 0;
                }
            }
        }
        MainThread.mainHandler.post(new NotifyAdapterRunnable(this, result));
    }

    @Override
    public void onCancel() {
        MainThread.mainHandler.post(new DismissLoadingRunnable(this));
    }
}
