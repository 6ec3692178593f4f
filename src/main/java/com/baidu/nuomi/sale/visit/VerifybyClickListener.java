package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.view.View;

import com.baidu.nuomi.sale.detail.ListSelectFragment;

class VerifybyClickListener implements View.OnClickListener {
    final MerchantInfoFragment fragment;
    VerifybyClickListener(final MerchantInfoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        final Intent intent = ListSelectFragment.getIntent(fragment.mSelectedBean.mVerifyby);
        // Request code 13 tells this result apart from the demands (11) and promotions (12) lists
        // started the same way.
        fragment.startActivityForResult(intent, 13);
    }
}
