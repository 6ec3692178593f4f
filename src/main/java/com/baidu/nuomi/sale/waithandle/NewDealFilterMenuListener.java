/*
 * Maps the new-deal filter menu's changed tab to a request parameter and reloads: tab 0 sets type,
 * tab 1 sets compete, each to the raw item position.
 */
package com.baidu.nuomi.sale.waithandle;

import android.view.View;

import com.baidu.nuomi.sale.view.MultiFilterMenu;

class NewDealFilterMenuListener implements MultiFilterMenu.OnFilterItemSelectedListener {
    NewDealFilterMenuListener(NewDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(MultiFilterMenu root, View menuRoot, int tabPosition, int position) {
        // Any other tab adds no parameter but still triggers the refresh.
        switch(tabPosition) {
            case 0:
                this.fragment.addParam("type", position);
                break;
            case 1:
                this.fragment.addParam("compete", position);
        }

        this.fragment.onPullDownToRefresh();
    }

    final NewDealFragment fragment;
}
