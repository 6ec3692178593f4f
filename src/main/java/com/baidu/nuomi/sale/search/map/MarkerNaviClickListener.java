/*
 * Click handler for the navigation button of a MarkerInfoNaviView; it opens transit directions
 * from the user's current position to a merchant in the in-app web view. It refuses with a toast
 * when any coordinate is zero or below or no city name is saved. It records a statistics event
 * once validation passes.
 */
package com.baidu.nuomi.sale.search.map;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;

class MarkerNaviClickListener implements View.OnClickListener {
    final MarkerInfoNaviView view;
    final MerchantInfo marker;

    MarkerNaviClickListener(MarkerInfoNaviView view, MerchantInfo marker) {
        this.view = view;
        this.marker = marker;
    }

    @Override
    public void onClick(View v) {
        if (view.mContext == null) {
            return;
        }

        AppPreferences prefs = new AppPreferences(view.mContext);
        String cityName = prefs.getCityName();
        if (view.currentLat <= 0 || view.currentLng <= 0 || marker.lat <= 0 || marker.lng <= 0
                || TextUtils.isEmpty(cityName)) {
            UiUtils.showToast((CharSequence) "门店信息不完整，暂时无法提供导航");
            return;
        }

        String cmd = "http://api.map.baidu.com/direction?origin=latlng:%1$s,%2$s|name:我的位置&destination=latlng:%3$s,%4$s|name:%5$s&mode=transit&region=%6$s&output=html&src=示例公司|示例应用";

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://progresswebview"));
        // Firm name and city are URL-encoded with Uri.encode before filling placeholders 5 and 6,
        // so spaces or separators in them stay inside their query values.
        intent.putExtra("action_extra_url", String.format(cmd, view.currentLat, view.currentLng,
                marker.lat, marker.lng, Uri.encode(marker.firmName), Uri.encode(cityName)));
        intent.putExtra("action_extra_title", "门店导航");
        intent.putExtra("action_extra_instant_back", true);
        if (view.getContext() != null) {
            view.getContext().startActivity(intent);
        }
        
        // Reached only after the checks pass, so this event counts clicks that passed validation,
        // not refused ones.
        StatUtils.onEventRes(view.mContext, R.string.event_id_mendian_3_1, R.string.event_lable_mendian_ditu_tubiao_quzheli, 1);

    }

}
