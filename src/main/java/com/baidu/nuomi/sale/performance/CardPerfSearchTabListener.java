/*
 * Handles tab changes on the card search screen. A newly selected tab records a stat event for tab
 * 0 or tab 1. If the fragment is attached and the network is up, the sort parameter is set to the
 * tab index and the list refreshes; otherwise a toast is shown.
 */
package com.baidu.nuomi.sale.performance;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.TabWidget;

class CardPerfSearchTabListener implements TabWidget.TabSelectionListener {

    final CardPerfSearchFragment fragment;

    final TabWidget tabWidget;

    CardPerfSearchTabListener(final CardPerfSearchFragment fragment, final TabWidget tabWidget) {
        this.fragment = fragment;
        this.tabWidget = tabWidget;
    }


    @Override
    public void onTabSelected(int tabIndex, boolean clicked) {
        // Selecting the tab that is already current does nothing, not even the stat event.
        if (tabIndex != this.tabWidget.getCurrentTab()) {
            if (tabIndex == 0) {
                StatUtils.onEventSimpleRes(fragment.getActivity(),
                        R.string.event_id_zhuji_3_4,
                        R.string.event_lable_zhuji_chuzhika_shoumaishu);
            } else if (tabIndex == 1) {
                StatUtils.onEventSimpleRes(fragment.getActivity(),
                        R.string.event_id_zhuji_3_4,
                        R.string.event_lable_zhuji_chuzhika_xiaofeiliushui);
            }

            // The stat event above is recorded even when this check fails.
            if (this.fragment.getActivity() != null
                    && NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
                // The parameter is set before the refresh so the reload uses it; for example,
                // picking tab 1 sends sort=1.
                this.fragment.addParam("sort", String.valueOf(tabIndex));
                this.fragment.onPullDownToRefresh();
            } else {
                UiUtils.showToastById(R.string.network_no_open);
            }
        }
    }
}
