/*
 * Opens the list-selection screen for the selected bean's mPromotions and starts it for a result
 * tagged REQUEST_CODE_PROMOTIONS, keeping this reply apart from the demands and verify-by ones.
 */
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
        fragment.startActivityForResult(intent, MerchantInfoFragment.REQUEST_CODE_PROMOTIONS);
    }
}
