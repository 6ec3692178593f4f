/*
 * Opens the merchant map for the fragment's current search. It logs click statistics and passes
 * the search type, brand, roaming flag and roaming location as extras. The map is started for a
 * result, so the fragment hears back under request code 2005.
 */
package com.baidu.nuomi.sale.search;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;

/**
 * 地图按钮点击事件监听器
 */
class SearchMapClickListener implements View.OnClickListener {
    final NearStoreFragment fragment;

    SearchMapClickListener(NearStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_mendian_3_1, R.string.event_lable_mendian_ditu,
                1);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://merchantmap"));
        // mSearchParam is dereferenced here without a null check, so it must be set before this
        // button can be clicked.
        intent.putExtra("sea_type", fragment.mSearchParam.type);
        intent.putExtra("brand", fragment.mSearchParam.brand);
        intent.putExtra("key_is_roaming", fragment.shouldRoamMap);
        intent.putExtra("key_roaming_location", fragment.mRoamingLocation);
        fragment.startActivityForResult(intent, 2005);
        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_zhoubian,
                R.string.event_id_zhoubian_label_zhoubianmendian_ditu, 1);
    }
}
