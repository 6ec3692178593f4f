/*
 * Click handler that MarkerIconFactory.bindNaviButton attaches to the navigation entry of a
 * merchant marker layout. Both ends of the route come from one RouteEndpoints object rather than
 * from the live map location. It checks that all four coordinates are above zero and that a city
 * name is saved, then opens transit directions in the in-app web view.
 */
package com.baidu.nuomi.sale.search.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.util.UiUtils;

final class NaviClickListener implements View.OnClickListener {
    final Context context;
    final MarkerIconFactory.RouteEndpoints destination;
    final String name;

    NaviClickListener(Context context, MarkerIconFactory.RouteEndpoints destination, String name) {
        this.context = context;
        this.destination = destination;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        // A null context or null endpoints make the click a silent no-op, with no toast.
        if(context == null || destination==null) {
            return;
        }
        
        AppPreferences prefs = new AppPreferences(this.context);
        String cityName = prefs.getCityName();
        if(destination.originLat <= 0 || destination.originLng <= 0 
                || destination.destLat <= 0 || destination.destLng <= 0 || TextUtils.isEmpty(cityName)) {
            UiUtils.showToast((CharSequence) "门店信息不完整，暂时无法提供导航");
            return;
        }

        String cmd = "http://api.map.baidu.com/direction?origin=latlng:%1$s,%2$s|name:我的位置&destination=latlng:%3$s,%4$s|name:%5$s&mode=transit&region=%6$s&output=html&src=示例公司|示例应用";
        
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://progresswebview"));
        // The origin fills placeholders 1 and 2 and the destination fills 3 and 4; the merchant
        // name and city are URL-encoded for 5 and 6.
        intent.putExtra("action_extra_url", String.format(cmd, this.destination.originLat, this.destination.originLng, this.destination.destLat, this.destination.destLng, Uri.encode(this.name), Uri.encode(cityName)));
        intent.putExtra("action_extra_title", "门店导航");
        intent.putExtra("action_extra_instant_back", true);
        if (this.context != null) {
            this.context.startActivity(intent);
        }
    }

}
