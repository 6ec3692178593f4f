/*
 * Applies a roamed location chosen in the dialog. It closes the dialog, stores the location on the
 * fragment and writes its coordinates into the search parameters. When the location carries an
 * address, it also reloads the list there.
 */
package com.baidu.nuomi.sale.search;

import android.text.TextUtils;
import android.view.View;

import com.baidu.nuomi.sale.search.map.MerchantMapFragment.RoamingLocation;
import com.baidu.nuomi.sale.view.CustomDialog.TipDialog;

/**
 * 漫游地点确认按钮的事件监听器
 */
class SearchRoamingConfirmListener implements View.OnClickListener {
    final NearStoreFragment fragment;
    final TipDialog dialog;
    final RoamingLocation roamingLocation;

    SearchRoamingConfirmListener(NearStoreFragment fragment, TipDialog dialog, RoamingLocation roamingLocation) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.roamingLocation = roamingLocation;
    }

    @Override
    public void onClick(View v) {
        // 消失此弹出
        dialog.dismiss();
        // 把漫游后的坐标存下来
        fragment.mRoamingLocation = roamingLocation;
        // The location is stored on the fragment even when it is null, but its coordinates are
        // copied only when both objects exist.
        if (fragment.mSearchParam == null || roamingLocation == null) {
            return;
        }
        // 覆盖上去
        fragment.mSearchParam.lat = roamingLocation.lat;
        fragment.mSearchParam.lng = roamingLocation.lng;
        if (!TextUtils.isEmpty(roamingLocation.roamingAddress)) {
            // 加载漫游地点
            fragment.listRoamed = true;
            fragment.loadRoamingLocation(roamingLocation.roamingAddress);
        }
    }
}
