/*
 * Sends each click on its view to MerchantInfoFragment.back, which decides how the screen is left.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

class MerchantInfoBackListener implements View.OnClickListener {

    final MerchantInfoFragment fragment;
    MerchantInfoBackListener(final MerchantInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.back();
    }
}
