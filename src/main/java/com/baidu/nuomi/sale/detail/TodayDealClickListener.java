package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** A row of today's new deals: opens the deal's page. */
class TodayDealClickListener implements View.OnClickListener {
    final DetailFragment fragment;
    final TodayDeal deal;

    TodayDealClickListener(DetailFragment fragment, TodayDeal deal) {
        this.fragment = fragment;
        this.deal = deal;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://newdeal"));
        // TodayDeal travels as an extra, so it must be Serializable or Parcelable.
        intent.putExtra("new_deal", deal);
        fragment.startActivity(intent);
    }
}
