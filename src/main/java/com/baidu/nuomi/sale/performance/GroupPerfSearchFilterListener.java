/*
 * When any filter column changes on the group search results, reads the selection of every column
 * from the menu. It then reloads the search fragment with those selections as query parameters, or
 * shows a toast when the fragment is detached or offline.
 */
package com.baidu.nuomi.sale.performance;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.MultiFilterMenu;

class GroupPerfSearchFilterListener implements MultiFilterMenu.OnFilterItemSelectedListener {

    final GroupPerfSearchFragment fragment;

    GroupPerfSearchFilterListener(final GroupPerfSearchFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFilterChanged(MultiFilterMenu menu, View v, int col, int position) {
        if (this.fragment.getActivity() != null
                && NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
            // col and position are not used. For example, positions {0, 1} give isonline=0 and
            // sort=1. The menu must have at least two columns.
            int[] poss = menu.getSelectedPositions();
            this.fragment.addParam("isonline", String.valueOf(poss[0]));
            this.fragment.addParam("sort", String.valueOf(poss[1]));
            this.fragment.onPullDownToRefresh();
        } else {
            UiUtils.showToastById(R.string.network_no_open);
        }
    }
}
