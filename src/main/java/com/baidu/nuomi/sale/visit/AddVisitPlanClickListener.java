/*
 * Handles a tap on the add-plan control of the visit schedule screen by recording two statistics
 * events, then opening the visit-add screen through a view intent on the app's own URI scheme.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;

class AddVisitPlanClickListener implements View.OnClickListener {

    final VisitScheduleFragment fragment;

    AddVisitPlanClickListener(VisitScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StatUtils.onEvent(fragment.getActivity(), fragment.getString(R.string.event_id_baifang_3_4),
                fragment.getString(R.string.event_lable_jihualiebiao_tianjiajihua), 1);
        StatUtils.onEvent(fragment.getActivity(), "kuaijie(3.1)", "快捷-拜访-添加拜访计划点击量", 1);
        // The target is found by intent filter rather than by class, so the receiving activity has
        // to declare this scheme and host.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://visitadd"));
        fragment.startActivity(intent);
    }
}
