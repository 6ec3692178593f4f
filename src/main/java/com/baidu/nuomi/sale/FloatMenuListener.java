package com.baidu.nuomi.sale;

import android.content.Intent;
import android.net.Uri;

import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.FloatMenu;

class FloatMenuListener implements FloatMenu.OnMenuItemClickListener {
    final HomeTabActivity activity;

    FloatMenuListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddVisit() {
        // Without a connection nothing is launched and no event is counted.
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            StatUtils.onEvent(activity, "tab(3.1)", "快捷-拜访tab点击量", 1);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://" + "visitplanlist"));
            activity.startActivity(intent);
        } else {
            UiUtils.showToastById(R.string.network_fail);
        }
    }

    @Override
    public void onAddStore() {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            StatUtils.onEvent(activity, "tab(3.1)", "快捷-门店tab点击量", 1);

            // Opens the store editor in create mode, passing op_type 0 and zero lat and lng as
            // fixed extras rather than a device location.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://createoredit"));
            intent.putExtra("is_create", true);
            intent.putExtra("op_type", 0);
            intent.putExtra("lat", 0);
            intent.putExtra("lng", 0);
            activity.startActivity(intent);
        } else {
            UiUtils.showToastById(R.string.network_fail);
        }
    }
}
