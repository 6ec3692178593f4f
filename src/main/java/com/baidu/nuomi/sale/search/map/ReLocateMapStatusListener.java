/*
 * Camera listener for the relocation map. It hides the info window and both popups as soon as a
 * move starts, so they do not stay at an outdated spot. When the move ends it updates the center
 * coordinate and then notifies the fragment.
 */
package com.baidu.nuomi.sale.search.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.tuan.util.Logger;

class ReLocateMapStatusListener implements BaiduMap.OnMapStatusChangeListener {

    final ReLocateMapFragment fragment;
    private MapStatus lastStatus;

    private boolean initialChange;

    ReLocateMapStatusListener(ReLocateMapFragment fragment) {
        this.fragment = fragment;
        initialChange = true;
    }

    @Override
    public void onMapStatusChange(MapStatus ms) {
        Logger.debug("onMapStatusChange");
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        Logger.debug("onMapStatusChangeFinish");

        if (!initialChange && lastStatus != null) {
            initialChange = false;
            if (lastStatus.zoom > status.zoom) { // zoom out
            } else if (lastStatus.zoom < status.zoom) { // zoom in
            }
            lastStatus = status;
        }

        // The center is refreshed before onMapStatusChanged, so the fragment sees the new
        // coordinate when it handles the change.
        fragment.updateCenterLL();
        fragment.onMapStatusChanged();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus s) {
        Logger.debug("onMapStatusChangeStart");

        fragment.mBaiduMap.hideInfoWindow();

        if (fragment.mPopupWindow != null && fragment.mPopupWindow.isShowing()) {
            fragment.mPopupWindow.dismiss();
        }

        if (fragment.mPopupWindow2 != null && fragment.mPopupWindow2.isShowing()) {
            fragment.mPopupWindow2.dismiss();
        }
    }
}
