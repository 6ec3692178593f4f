/*
 * Reacts to camera moves on the merchant map. When a move ends it records a zoom statistic after
 * the first change. It then recomputes which merchants are on screen, so the renderer re-chooses
 * big markers. For SaleTypeChecks.isType1Or4 users it updates the center coordinate and reshows
 * the anchor popup. When a move starts it hides that popup.
 */
package com.baidu.nuomi.sale.search.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.nuomi.sale.login.SaleTypeChecks;
import com.baidu.tuan.util.Logger;

class MerchantMapStatusListener implements BaiduMap.OnMapStatusChangeListener {

    final MerchantMapFragment fragment;
    /**
     * The status from the previous finished move, compared with the new one to tell a zoom in from
     * a zoom out.
     */
    private MapStatus lastStatus;
    private boolean initialChange;


    MerchantMapStatusListener(MerchantMapFragment fragment) {
        this.fragment = fragment;
        initialChange = true;
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
        Logger.debug("onMapStatusChange");
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        Logger.debug("onMapStatusChangeFinish");

        // The first finished move only seeds lastStatus, because there is nothing yet to compare
        // its zoom with.
        if (!initialChange && lastStatus != null) {
            initialChange = false;
            if (lastStatus.zoom > status.zoom) { // zoom out
                fragment.tj("zhoubian", "ditu_fangda");
            } else if (lastStatus.zoom < status.zoom) { // zoom in
                fragment.tj("zhoubian", "ditu_suoxiao");
            }
            lastStatus = status;
        }
        initialChange = false;
        lastStatus = status;

        // Runs after every finished move, including the first, so the big-marker set follows
        // panning as well as zooming.
        fragment.mMerchantMarkerManager.updateVisibleMerchants(fragment.mBaiduMap, fragment.mMapView);

        if (SaleTypeChecks.isType1Or4(fragment.mPref.getAccessId())) {
            fragment.updateCenterLL();
            fragment.showAnchorPopupWindow();
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        Logger.debug("onMapStatusChangeStart");
        if (SaleTypeChecks.isType1Or4(fragment.mPref.getAccessId())) {
            // 为了滑动过程中 不显示PopupWindow
            if (fragment.mPopupWindow != null && fragment.mPopupWindow.isShowing()) {
                fragment.mPopupWindow.dismiss();
            }
        }
    }
}
