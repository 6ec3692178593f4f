package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;

class QualityFeedbackClickListener implements View.OnClickListener {

    final DetailFragment fragment;

    QualityFeedbackClickListener(DetailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.tj(R.string.event_id_mendianxiangqing_label_shangjizhiliangfankui,
                R.string.event_id_mendianxiangqing_label_shangjizhiliangfankui);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://businessopportunityqualityfeekback"));
        // Extra keys differ between these listeners: firm_id here, firmid for visit history.
        intent.putExtra("firm_id", fragment.firmId);
        fragment.startActivity(intent);
    }

}
