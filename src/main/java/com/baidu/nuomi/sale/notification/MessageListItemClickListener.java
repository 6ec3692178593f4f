/*
 * Handles a tap in the message list. It takes the Message at that position from the adapter,
 * reports the list's data and handle types, then passes the fragment and the message to the
 * handler from the fragment's type model.
 */
package com.baidu.nuomi.sale.notification;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.notification.helper.ProjectNotificationReporter;
import com.baidu.nuomi.sale.notification.model.Message;

class MessageListItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListFragment fragment;

    MessageListItemClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message message = (Message) parent.getAdapter().getItem(position);
        // A null item is ignored, so nothing is reported and no handler runs for it.
        if (message != null) {
            ProjectNotificationReporter.getInstance().reportProjectList(this.fragment.getDataType(), this.fragment.getHandleType());
            this.fragment.mTypeModel.getHandler().handle(this.fragment, message);
        }
    }
}
