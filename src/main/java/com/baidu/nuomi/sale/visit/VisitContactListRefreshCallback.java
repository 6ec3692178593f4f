/*
 * Turns a delivered intent into a reload of the contact list. The intent's contents are ignored.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;

class VisitContactListRefreshCallback implements VisitContactListFragment.IntentCallback {
    VisitContactListFragment fragment;
    VisitContactListRefreshCallback(VisitContactListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void deliver(Intent intent) {
        fragment.onPullDownToRefresh();
    }
}
