package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.view.View;

import com.baidu.nuomi.sale.detail.ListSelectFragment;

class DemandsClickListener implements View.OnClickListener {
    final MerchantInfoFragment fragment;
    DemandsClickListener(final MerchantInfoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        final Intent intent = ListSelectFragment.getIntent(fragment.mSelectedBean.mDemands);
        // Request code 11 tells this result apart from the promotions (12) and verify-by (13)
        // lists started the same way.
        fragment.startActivityForResult(intent, 11);
    }
}
