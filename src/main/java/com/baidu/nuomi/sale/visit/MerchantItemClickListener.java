/*
 * Opens merchant details when a schedule row is tapped. It records a statistics event, reads the
 * VisitPlan at that position and starts the detail screen through a view intent on the app's URI
 * scheme.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.visit.model.VisitPlan;

class MerchantItemClickListener implements AdapterView.OnItemClickListener {

    final VisitScheduleFragment fragment;

    MerchantItemClickListener(VisitScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        StatUtils.onEvent(fragment.getActivity(), fragment.getString(R.string.event_id_baifang_3_4),
                fragment.getString(R.string.event_lable_jihualiebiao_mendianxiangqing), 1);
        // The plan is looked up through the AdapterView rather than by index into a list, so the
        // position is resolved by the view's own adapter.
        VisitPlan schedule = (VisitPlan) adapterView.getItemAtPosition(position);
        // 跳转到商户详情
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://merchantdetail"));
        // These extra keys carry the plan's mid, mtype and salerId, and the detail screen has to
        // read the same key names.
        intent.putExtra("firm_id", schedule.mid);
        intent.putExtra("firm_source", schedule.mtype);
        intent.putExtra("firm_saler_id", schedule.salerId);
        fragment.startActivity(intent);
    }
}
