/*
 * Clears both roaming flags on the fragment, logs statistics events on either side of the action,
 * and asks the fragment to re-acquire the device location.
 */
package com.baidu.nuomi.sale.search;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;

/**
 * 刷新定位按钮事件监听器
 */
class SearchRefreshClickListener implements View.OnClickListener {
    final NearStoreFragment fragment;

    SearchRefreshClickListener(NearStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 重置漫游标志
        fragment.shouldRoamMap = false;
        // Clearing listRoamed as well means a later roaming cancel no longer treats the list as
        // showing a roamed place.
        fragment.listRoamed = false;
        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_mendian_3_1,
                R.string.event_lable_mendian_shuaxinweizhianniu, 1);
        // 刷新定位
        fragment.refreshLocation();
        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_zhoubian,
                R.string.event_id_zhoubian_label_zhoubianmendian_dingwei, 1);
    }
}
