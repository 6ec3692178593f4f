/*
 * Logs a stat event and opens the business-opportunity search screen from the distribute-deal
 * fragment, forwarding the fragment's mLat and mLng as home_lat and home_lng.
 */
package com.baidu.nuomi.sale.waithandle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.common.util.StatUtils;

class DistributeSearchClickListener implements View.OnClickListener {
    final DistributeDealFragment fragment;

    DistributeSearchClickListener(DistributeDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The event is logged before the intent starts, counting 1 per tap.
        StatUtils.onEvent(this.fragment.getActivity(), "shouye(3.1)", "首页-我的待办-商机推荐-搜索", 1);
        Intent mSearchBusinessIntent = new Intent("android.intent.action.VIEW", Uri.parse("btm://businessopportunitiessearch"));
        mSearchBusinessIntent.putExtra("home_lat", this.fragment.mLat);
        mSearchBusinessIntent.putExtra("home_lng", this.fragment.mLng);
        this.fragment.startActivity(mSearchBusinessIntent);
    }
}
