/*
 * Click handler that asks the merchant map fragment for a reverse geocode, but only when it was
 * built with enabled set to false.
 */
package com.baidu.nuomi.sale.search.map;

import android.view.View;

class RevertGeoCodeClickListener implements View.OnClickListener {

    final MerchantMapFragment fragment;
    final boolean enabled;

    RevertGeoCodeClickListener(MerchantMapFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View v) {
        if (!enabled) {
            fragment.revertGeoCode();
        }
    }

}
