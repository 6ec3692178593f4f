/*
 * Opens the merchant detail screen from a visit record detail. It passes the firm id, source and
 * saler id, plus an accompany flag copied from the launching intent. When mFirmId is -1 the click
 * does nothing.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;

class VisitRecordDetailFirmClickListener implements View.OnClickListener {
    VisitRecordDetailFragment fragment;
    
    VisitRecordDetailFirmClickListener(VisitRecordDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        if (fragment.mFirmId != -1) {
            StatUtils.onEventSimpleRes(fragment.getActivity(),
                    R.string.event_id_baifang_3_4, R.string.event_lable_baifang_mendianxiangqing);


            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://merchantdetail"));
            // A positive mFirmId is sent as is. Any other value that is not -1 falls back to
            // tempFirmId; for example, an mFirmId of 0 sends tempFirmId.
            intent.putExtra("firm_id",
                    (fragment.mFirmId > 0) ? fragment.mFirmId : fragment.tempFirmId);
            intent.putExtra("firm_source", fragment.mSource);
            intent.putExtra("firm_saler_id", fragment.mSalerId);
            // The flag is forwarded from this activity's own intent and defaults to false when
            // absent.
            intent.putExtra("VISIT_RECORD_DETAIL_FROM_ACCOM", fragment.getActivity()
                    .getIntent().getBooleanExtra("VISIT_RECORD_DETAIL_FROM_ACCOM", false));

            fragment.startActivity(intent);
            // 埋点
            if (fragment.getActivity().getIntent()
                    .getBooleanExtra("VISIT_RECORD_DETAIL_FROM_ACCOM", false)) {
                fragment.tj(R.string.event_id_accom,
                        R.string.event_id_accom_l_history_visit_detail_detail);
            }
        }
    }
    
    
}
