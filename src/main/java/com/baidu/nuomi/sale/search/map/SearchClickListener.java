/*
 * Records a statistics event when the map search box is tapped; it does nothing else.
 */
package com.baidu.nuomi.sale.search.map;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;

class SearchClickListener implements View.OnClickListener {

    final MerchantMapFragment fragment;

    SearchClickListener(MerchantMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_mendian_3_1,
                R.string.event_lable_mendian_ditu_sousuo, 1);
    }
}
