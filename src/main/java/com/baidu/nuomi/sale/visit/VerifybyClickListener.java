package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.view.View;

import com.baidu.nuomi.sale.detail.ListSelectFragment;

/**
 * Opens the list-selection screen for the selected bean's mVerifyby and starts it for a result
 * tagged REQUEST_CODE_VERIFYBY, keeping this reply apart from the demands and promotions ones.
 */
class VerifybyClickListener implements View.OnClickListener {
    final MerchantInfoFragment fragment;
    VerifybyClickListener(final MerchantInfoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        final Intent intent = ListSelectFragment.getIntent(fragment.mSelectedBean.mVerifyby);
        fragment.startActivityForResult(intent, MerchantInfoFragment.REQUEST_CODE_VERIFYBY);
    }
}
