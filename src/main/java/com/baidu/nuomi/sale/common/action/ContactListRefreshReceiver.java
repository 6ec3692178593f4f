/*
 * Passes the contact-list refresh broadcast, intent included, to the callback supplied at
 * construction, so the callback can read whatever extras the sender attached; other actions are
 * ignored.
 */
package com.baidu.nuomi.sale.common.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.nuomi.sale.visit.VisitContactListFragment;

public class ContactListRefreshReceiver extends BroadcastReceiver {

    private VisitContactListFragment.IntentCallback listener;

    public ContactListRefreshReceiver(VisitContactListFragment.IntentCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.nuomi.sale.intent.action.REFRESH_CONTACT_LIST".equals(intent.getAction())) {
            // With a null callback, matching broadcasts are dropped.
            if (listener != null) {
                listener.deliver(intent);
            }
        }
    }

}
