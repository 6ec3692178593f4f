/*
 * Handles a click on the merchant info window shown by ReLocateMapFragment: it hides the window
 * through the outer listener's fragment map, then opens the merchant detail screen for that
 * merchant.
 */
package com.baidu.nuomi.sale.search.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.map.InfoWindow;

class MerchantInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    final ReLocateMapFragment.MarkerClickListener outer;
    final MerchantInfo marker;
    final Activity activity;

    MerchantInfoWindowClickListener(ReLocateMapFragment.MarkerClickListener outer, MerchantInfo marker,
            Activity activity) {
        this.outer = outer;
        this.marker = marker;
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick() {
        this.outer.fragment.mBaiduMap.hideInfoWindow();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://merchantdetail"));
        intent.putExtra("firm_id", this.marker.firmId);
        intent.putExtra("firm_source", this.marker.source);
        intent.putExtra("firm_saler_id", this.marker.salerId);
        activity.startActivity(intent);

    }
}
