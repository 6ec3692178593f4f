/*
 * Reacts to tab changes on the card performance list. For a newly chosen tab it logs a
 * tab-specific statistics event. When the network is up, it then stores the tab index as the
 * "sort" request parameter and reloads the fragment's list; otherwise it shows a toast.
 */
package com.baidu.nuomi.sale.performance;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.TabWidget;

class CardPerfTabListener implements TabWidget.TabSelectionListener {
    final CardPerfFragment fragment;
    final TabWidget tabWidget;

    CardPerfTabListener(CardPerfFragment fragment, TabWidget tabWidget) {
        this.fragment = fragment;
        this.tabWidget = tabWidget;
    }

    @Override
    public void onTabSelected(int index, boolean fromUser) {
        // Choosing the tab that getCurrentTab already reports does nothing, so no event is logged
        // and no reload starts.
        if (index != tabWidget.getCurrentTab()) {
            if (index == 0) {
                StatUtils.onEventSimpleRes(fragment.getActivity(), R.string.event_id_zhuji_3_4, R.string.event_lable_zhuji_chuzhika_shoumaishu);
            } else if (index == 1) {
                StatUtils.onEventSimpleRes(fragment.getActivity(), R.string.event_id_zhuji_3_4, R.string.event_lable_zhuji_chuzhika_xiaofeiliushui);
            }
            // getActivity is null once the fragment is detached, so that case falls into the toast
            // branch. With no network, "sort" keeps its old value: tapping tab 1 offline leaves
            // the list as it was for tab 0.
            if (fragment.getActivity() != null && NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                // The tab index is sent as-is, so tab 0 sends sort=0 and tab 1 sends sort=1.
                fragment.addParam("sort", String.valueOf(index));
                fragment.onPullDownToRefresh();
            } else {
                UiUtils.showToastById(R.string.network_no_open);
            }
        }
    }
}
