/*
 * Handles the add button on the visit record screen. It logs a statistics event on every click.
 * With a network connection it opens the visit plan list through an ACTION_VIEW intent on an
 * app-scheme URI; without one it shows a network failure toast.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;

class VisitRecordAddClickListener implements View.OnClickListener {
    VisitRecordFragment fragment;
    
    VisitRecordAddClickListener(VisitRecordFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        StatUtils.onEventSimpleRes(fragment.getActivity(), R.string.event_id_baifang_3_4,
                R.string.event_lable_baifang_tianjia);
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            // The target screen is chosen by intent-filter matching on the btm URI, not by naming
            // a class.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://visitplanlist"));
            fragment.startActivity(intent);
        } else {
            UiUtils.showToastById(R.string.network_fail);
        }
    }
}
