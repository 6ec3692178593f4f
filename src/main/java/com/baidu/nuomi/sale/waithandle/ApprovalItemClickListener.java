/*
 * Opens the screen for a tapped approval entry by passing its type, and the sub-type code derived
 * from that type, to NotificationRouter along with the fragment's activity.
 */
package com.baidu.nuomi.sale.waithandle;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.notification.helper.NotificationRouter;

class ApprovalItemClickListener implements AdapterView.OnItemClickListener {
    final ApprovalFragment fragment;

    ApprovalItemClickListener(ApprovalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApprovalFragment.ApprovalItem item = (ApprovalFragment.ApprovalItem) parent.getAdapter().getItem(position);
        try {
            // Any exception from routing is printed and swallowed, so tapping an unroutable type
            // does nothing instead of crashing.
            NotificationRouter.routeNotification(fragment.getActivity(), item.type, null, NotificationRouter.getSubTypeCode(item.type));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
