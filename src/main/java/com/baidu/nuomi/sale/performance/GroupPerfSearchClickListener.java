/*
 * Opens the group search screen when its view is clicked, recording a stat event first.
 */
package com.baidu.nuomi.sale.performance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;

class GroupPerfSearchClickListener implements View.OnClickListener {

    final GroupPerfFragment fragment;

    GroupPerfSearchClickListener(final GroupPerfFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        StatUtils.onEventSimpleRes(this.fragment.getActivity(),
                R.string.event_id_zhuji_3_4,
                R.string.event_lable_zhuji_tuandan_sousuo);

        // The target activity is found by intent resolution on this URI. Starting it through the
        // fragment requires the fragment to be attached to an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("btm://groupperformancesearch"));
        this.fragment.startActivity(intent);
    }
}
