/*
 * Turns the merchant-list refresh broadcast into a call to onMerchantRefresh on the listener
 * passed in at construction; any other action is ignored.
 */
package com.baidu.nuomi.sale.common.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MerchantListRefreshReceiver extends BroadcastReceiver {

    private MerchantRefreshListener listener;

    public MerchantListRefreshReceiver(MerchantRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.nuomi.sale.intent.action.REFRESH_MERCHANT_LIST".equals(intent.getAction())) {
            // With no listener set, matching broadcasts do nothing.
            if (listener != null) {
                listener.onMerchantRefresh();
            }
        }
    }

    public interface MerchantRefreshListener {
        void onMerchantRefresh();
    }
}
