/*
 * Responds to taps on the private list's search box by logging a search statistic. It changes no
 * view or list state itself.
 */
package com.baidu.nuomi.sale.biz;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;

class PrivateMerchantSearchListener implements View.OnClickListener {
    final PrivateMerchantListFragment fragment;

    PrivateMerchantSearchListener(PrivateMerchantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_wodesihai, R.string.event_id_wodesihai_lable_sousuo_queding, 1);
    }
}
