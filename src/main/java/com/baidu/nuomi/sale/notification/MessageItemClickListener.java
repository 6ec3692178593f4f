/*
 * Handles a tap in the message center. It reads the tapped entry by position from the fragment's
 * entities and logs a statistics event whose key is the resource format filled with the entry's
 * title. It then opens the message list for the entry's label with that label's type code and
 * reports the project for the label.
 */
package com.baidu.nuomi.sale.notification;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.notification.helper.NotificationRouter;
import com.baidu.nuomi.sale.notification.helper.ProjectNotificationReporter;
import com.baidu.nuomi.sale.view.recycler.ItemAdapter;
import com.baidu.nuomi.sale.view.recycler.OnItemClickListener;

class MessageItemClickListener implements OnItemClickListener {
    final MessageCenterFragment fragment;

    MessageItemClickListener(MessageCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes entities directly, so the list shown on screen must stay in the
        // same order as entities.
        ItemAdapter.ItemData itemData = this.fragment.entities.get(position);
        String key = String.format(this.fragment.getResources().getString(R.string.message_center_click_tj_format), new Object[]{itemData.title});
        StatUtils.onEvent(this.fragment.getActivity(), "xiaoxi(3.1)", key, 1);
        NotificationRouter.openMessageList(this.fragment.getActivity(), itemData.label, NotificationRouter.getTypeCode(itemData.label));
        ProjectNotificationReporter.getInstance().reportProject(itemData.label);
    }
}
