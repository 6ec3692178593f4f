/*
 * Routes clicks on the stores screen by view id. The top-left image opens the personal page and
 * the refresh control requests a new location. Clicks from any other view are ignored.
 */
package com.baidu.nuomi.sale.parttime;

import android.view.View;

import com.baidu.nuomi.sale.R;

class ObtainStoresClickListener implements View.OnClickListener {
    final ObtainRelatedStoresFragment fragment;

    ObtainStoresClickListener(ObtainRelatedStoresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_top_left_img:
                fragment.doRedirectToPersonalPage();
                break;
            case R.id.location_refresh:
                fragment.refreshLocation();
                break;
        }
    }
}
