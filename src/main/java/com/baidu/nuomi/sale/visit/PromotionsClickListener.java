package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.view.View;

import com.baidu.nuomi.sale.detail.ListSelectFragment;

class PromotionsClickListener implements View.OnClickListener {
    final MerchantInfoFragment fragment;
    PromotionsClickListener(final MerchantInfoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        final Intent intent = ListSelectFragment.getIntent(fragment.mSelectedBean.mPromotions);
        // Request code 12 tells this result apart from the demands (11) and verify-by (13) lists
        // started the same way.
        fragment.startActivityForResult(intent, 12);
    }
}
