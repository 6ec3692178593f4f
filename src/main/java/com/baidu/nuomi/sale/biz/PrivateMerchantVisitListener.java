/*
 * Opens the add-visit screen for the merchant of one adapter row, after logging a statistic. The
 * row's holder, merchant and context are captured when the row is bound.
 */
package com.baidu.nuomi.sale.biz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.search.MerchantInfo;

class PrivateMerchantVisitListener implements View.OnClickListener {
    final PrivateMerchantAdapter.ViewHolder holder;
    final MerchantInfo merchant;
    final Context context;

    PrivateMerchantVisitListener(PrivateMerchantAdapter.ViewHolder holder, MerchantInfo merchant, Context context) {
        this.holder = holder;
        this.merchant = merchant;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        StatUtils.onEventRes(v.getContext(), R.string.event_id_wodesihai, R.string.event_id_wodesihai_lable_tianjia, 1);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://visitadd"));
        // Uses the same "m_obj" key under which the chooser returns its pick.
        intent.putExtra("m_obj", merchant);
        intent.putExtra("disable_choose_merchant", true);
        // Started from the context passed in at bind time, not from the clicked view's context.
        context.startActivity(intent);
    }
}
