/*
 * Turns a tap on a performance home grid entry into a statistics event and then a navigation to
 * that entry's screen through a custom URI intent.
 */
package com.baidu.nuomi.sale.performance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.view.recycler.OnItemClickListener;

class PerformanceItemClickListener implements OnItemClickListener {

    final PerformanceFragment fragment;

    PerformanceItemClickListener(PerformanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        String url = null;

        // Positions follow PerformanceFragment.createEntities, and each case logs its own event
        // label before its URI is used.
        switch (position) {
        case 0:
            url = "btm://firmperformance";
            StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_mendian_3_1, R.string.event_lable_zhuji_mendian, 1);
            break;
        case 1:
            url = "btm://groupperformance";
            StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_mendian_3_1, R.string.event_lable_zhuji_tuandan, 1);
            break;
        case 2:
            url = "btm://cardperformance";
            StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_mendian_3_1, R.string.event_lable_zhuji_chuzhika, 1);
            break;
        case 3:
            url = "btm://payinshopperformance";
            StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_mendian_3_1, R.string.event_lable_zhuji_daodianfu, 1);
            break;
        }

        // A position outside 0 to 3 leaves url null, so nothing is logged or started; position 4,
        // for example, is ignored.
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fragment.startActivity(intent);
        }
    }
}
