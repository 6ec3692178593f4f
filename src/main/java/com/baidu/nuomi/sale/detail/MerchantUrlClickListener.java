/*
 * Item click handler for the today deal list. It opens the clicked deal's url in the in-app
 * progress web view screen, titled as a group-buy detail page.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.view.recycler.OnItemClickListener;

/**
 * Opens the clicked deal's url in the progress web view.
 */
class MerchantUrlClickListener implements OnItemClickListener {

    final MerchantDealDetailFragment fragment;
    final MerchantDealDetailFragment.DealData.TodayDeal[] items;

    MerchantUrlClickListener(MerchantDealDetailFragment fragment, MerchantDealDetailFragment.DealData.TodayDeal[] items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://progresswebview"));
        // The position indexes the array captured at construction, so that array must match the
        // list the adapter shows.
        String url = items[position].url;
        intent.putExtra("action_extra_url", MerchantDealDetailFragment.isStartWithHttp(url) ? url : "http://"
                + url);
        intent.putExtra("action_extra_title", "团购详情");
        fragment.startActivity(intent);
    }

}
