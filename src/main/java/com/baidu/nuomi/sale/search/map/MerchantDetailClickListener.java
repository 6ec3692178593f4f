/*
 * Click handler for the detail button in a merchant marker's info window. It closes the window and
 * opens the merchant detail screen through a custom-scheme VIEW intent. The intent carries the
 * merchant's id, source and saler id. Afterwards it records a statistics event.
 */
package com.baidu.nuomi.sale.search.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;

class MerchantDetailClickListener implements View.OnClickListener {

    final MerchantMapFragment.MarkerClickListener owner;
    final MerchantInfo merchant;
    final Activity activity;

    MerchantDetailClickListener(MerchantMapFragment.MarkerClickListener owner, MerchantInfo merchantInfo,
            Activity activity) {
        this.owner = owner;
        this.merchant = merchantInfo;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The window is hidden before the new screen starts, so it is not still open when the user
        // returns to the map.
        owner.fragment.mBaiduMap.hideInfoWindow();

        final Intent merchantDetail = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://merchantdetail"));
        merchantDetail.putExtra("firm_id", merchant.firmId);
        merchantDetail.putExtra("firm_source", merchant.source);
        merchantDetail.putExtra("firm_saler_id", merchant.salerId);
        activity.startActivity(merchantDetail);

        // The event is reported through the fragment's current activity rather than the stored
        // one, which only launched the screen.
        StatUtils.onEventRes(owner.fragment.getActivity(), R.string.event_id_mendian_3_1,
                R.string.event_lable_mendian_ditu_tubiao_xiangqing, 1);
    }
}
