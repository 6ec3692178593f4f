/*
 * Bridges filter-menu selections to the owning search fragment: it copies the chosen positions
 * into the fragment's search parameters, then, if an activity and a network are available, pushes
 * them and reloads unless the fragment's callback reports that it already did.
 */
package com.baidu.nuomi.sale.search;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.MultiFilterMenu;

class FilterItemClickListener implements MultiFilterMenu.OnFilterItemSelectedListener {

    final AbstractSearchFragment fragment;

    FilterItemClickListener(AbstractSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(MultiFilterMenu menu, View view, int selectedMenu, int selectedPos) {
        fragment.updateSearchParams(menu);
        if (fragment.getActivity() == null || !NetworkUtils.isNetworkAvailable(fragment.getActivity())) {// 无网络情况
            UiUtils.showToastById(R.string.network_no_open);
        } else {
            fragment.addAllParams(fragment.paramsMap());
            // The fragment's current type value, not the menu index, is passed as the first
            // argument.
            if (!fragment.onFilterSelectedCallback(fragment.mSearchParam.type, selectedPos)) {
                fragment.onPullDownToRefresh();
            }
        }
    }
}
