package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The online turnover row: opens the firm's deals on this platform. */
class OnlineCouponClickListener implements View.OnClickListener {
    final DetailFragment fragment;

    OnlineCouponClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://merchantdealdetail"));
        intent.putExtra("deal_source", 1);
        // firmId is read at click time, so it follows the fragment's current firm.
        intent.putExtra("firm_id", fragment.firmId);
        fragment.startActivity(intent);
    }
}
