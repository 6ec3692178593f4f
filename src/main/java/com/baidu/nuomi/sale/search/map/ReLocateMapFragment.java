/*
 * Lets the user correct a merchant's map coordinates by panning the map under a fixed center
 * anchor. onCreate reads an optional MerchantRelocation from the launching intent and prepares a
 * location helper. onActivityCreated configures the map and zoom, then initData centers the map on
 * either the device's fix or the passed coordinates, and reverse-geocodes when no address came
 * with them. updateCenterLL and onMapStatusChanged share mCenterLat/mCenterLng, so the center must
 * be refreshed before the comparison runs. Confirming a new spot (doRelocate) copies that center
 * into mReLocation. Leaving through the back key or back image hands mReLocation and the
 * isRelocate flag back to the caller.
 */
package com.baidu.nuomi.sale.search.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.util.AnimationUtil;
import com.baidu.nuomi.sale.common.util.LocationHelper;
import com.baidu.nuomi.sale.login.SaleTypeChecks;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.tuan.util.Logger;

import java.io.Serializable;

public class ReLocateMapFragment extends StatFragment implements View.OnClickListener {

    private ImageView mImageViewBack;
    private ImageView mImageViewLocation;
    private ImageView mImageViewRefresh;
    private ImageView mImageViewZoomIn;
    private ImageView mImageViewZoomOut;
    /**
     * Package-visible; updateCenterLL only checks that it is non-null, so the center is still
     * computed when the anchor is hidden for other account types.
     */
    ImageView mImageViewCenterAnchor;
    private MapView mMapView;
    BaiduMap mBaiduMap;
    private GeoCoder mGeoCoder;
    private ReverseGeoCodeListener mMyGeoCodeResultListener;
    private LocationHelper mLocationUtil;
    private LocationReceiver mLocationListener;
    protected AppPreferences mPref;
    /**
     * Last computed map center, filled by updateCenterLL or set directly in initData;
     * revertGeoCode, onMapStatusChanged and doRelocateDataLoad all read it.
     */
    private double mCenterLat;
    private double mCenterLng;
    /**
     * Holds 0,0 until the first location fix arrives in LocationReceiver.
     */
    private MyLocation mMyLocation = new MyLocation();
    private static final float MAP_DEFAULT_ZOOM_13 = 13;
    private static final float MAP_DEFAULT_ZOOM_15 = 15;
    private static final float MAP_DEFAULT_ZOOM_6 = 6;
    /**
     * Delays in milliseconds before a posted popup is shown; showPopupWindow picks TIME_SHORT when
     * backToCenter is true.
     */
    private static final long TIME_SHORT = 200;
    private static final long TIME_LONG = 2000;
    private View mCenterInfoWindowView;

    /**
     * Address returned to the caller; it comes from the intent or from reverse geocoding, and
     * becomes "" after a failed reverse geocode.
     */
    String mRelocateAddress;
    private String mRelocateStreet;
    PopupWindow mPopupWindow;
    TextView mPopTextView; // 气泡中的内容

    public static final String KEY_IS_RELOCATE = "key_is_relocate";
    public static final String KEY_RELOCATION = "key_relocation";
    public static final String KEY_MERCHANT_RELOCATION = "merchant_relocation";
    /**
     * Stays false until doRelocateDataLoad runs, and is sent back under KEY_IS_RELOCATE.
     */
    private boolean isRelocate;

    //当前地图视野中心变为了重新确定的位置
    PopupWindow mPopupWindow2;
    private View mCenterInfoWindowView2;

    /**
     * Null when the intent carried no relocation; doRelocateDataLoad creates it on demand.
     */
    private MerchantRelocation mReLocation;

    public static class MerchantRelocation implements KeepAttr, Serializable {
        public double lat; // 纬度
        public double lng; // 经度
        public String relocateAddress; // 重新定位的地址
        public String relocateStreet; // 重新定位的街道

        /**
         * Example: a center at 39.90003 against a stored 39.90000 differs by 0.00003, which is
         * below 0.00005, so it counts as the same point on that axis.
         */
        public static final double MAXESCAPE = 0.00005; // 判断地图中心与某位置重合的最大偏移量
    }

    private static class MyLocation {
        public double latitude;
        public double longitude;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra yields null when the key is absent, which sends initData down the
        // device-location branch.
        if (getActivity().getIntent() != null) {
            mReLocation = (MerchantRelocation) (getActivity().getIntent().getSerializableExtra(KEY_MERCHANT_RELOCATION));
        }
        mPref = new AppPreferences(getActivity());
        mLocationListener = new LocationReceiver();
        mLocationUtil = new LocationHelper(getActivity().getApplicationContext(), mLocationListener,
                10000);

    }

    private void initData() {
        // Three outcomes: with no relocation it locates the device; with both coordinates positive
        // it moves there; if either coordinate is zero or negative nothing is centered or shown.
        if (mReLocation == null) {
            //Intent 中没有需要重定位的经纬度
            //默认区域：按照定位管理器定位到的位置定位
            showPopupWindow(true, getString(R.string.current_my_location));
            mLocationUtil.startLocation();
        } else if (mReLocation.lat > 0 && mReLocation.lng > 0) {
            // 有需要重定位的经纬度
            toPoint(mReLocation.lat, mReLocation.lng);
            // 存在重定位地址
            mRelocateAddress = mReLocation.relocateAddress;
            // An address passed in is shown as is; without one the coordinates are
            // reverse-geocoded to obtain it.
            boolean hasReLocateAddress = TextUtils.isEmpty(mRelocateAddress) ? false : true;
            if (hasReLocateAddress) {
                showPopupWindow(true, mRelocateAddress);
            } else {
                // The center fields are set by hand because the map animation has not yet produced
                // a center for revertGeoCode to read.
                mCenterLat = mReLocation.lat;
                mCenterLng = mReLocation.lng;
                revertGeoCode();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mMapView is assigned in doCreateView, which runs before this callback, so the map is
        // available here.
        mBaiduMap = mMapView.getMap();
        boolean isType1or4 = SaleTypeChecks.isType1Or4(mPref.getAccessId());
        if (isType1or4) {
            mBaiduMap.setMyLocationEnabled(true);
        } else {
            mBaiduMap.setMyLocationEnabled(false);
        }
        mBaiduMap.setOnMapStatusChangeListener(new ReLocateMapStatusListener(this));
        mBaiduMap.setOnMapClickListener(new ReLocateMapClickListener(this));
        mBaiduMap.setOnMarkerClickListener(new MarkerClickListener());
        mBaiduMap.setBuildingsEnabled(false);
        mBaiduMap.setMyLocationEnabled(false);
        UiSettings settings = mBaiduMap.getUiSettings();
        settings.setCompassEnabled(false);// 关闭指南针
        settings.setRotateGesturesEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        // initData runs last so that mBaiduMap is assigned and configured before toPoint or the
        // location callback animate it.
        initOverlay();
        hideZoomControls();
        initData();
    }

    final void onMapStatusChanged() {
        // The device fix is tested first, then the merchant's relocation point, both on each axis
        // within MAXESCAPE of the current center.
        boolean atMyLocation = mMyLocation != null
                && Math.abs(mMyLocation.latitude - mCenterLat) < MerchantRelocation.MAXESCAPE
                && Math.abs(mMyLocation.longitude - mCenterLng) < MerchantRelocation.MAXESCAPE;
        if (atMyLocation) {
            // 地图移动至我的定位点
            showPopupWindow(true, getString(R.string.current_my_location));
        } else {
            // 主动移动地图或者点击返回到定位点
            atMyLocation = mReLocation != null
                    && Math.abs(mReLocation.lat - mCenterLat) < MerchantRelocation.MAXESCAPE
                    && Math.abs(mReLocation.lng - mCenterLng) < MerchantRelocation.MAXESCAPE;
            // At the relocation point with an empty address, no popup is shown.
            if (atMyLocation) {
                if (!TextUtils.isEmpty(mRelocateAddress)) {
                    //地图移动至重新确认的位置点，这个时候有过标签正常显示
                    showPopupWindow(true, mRelocateAddress);
                }
            } else {
                // Any other center asks whether to refresh the store coordinates to the new
                // position.
                showChangedPopupWindow();
            }
        }
    }

    /**
     * 地图的中心的经纬度
     */
    final void updateCenterLL() {
        // All three views must exist; otherwise the previous center values are kept.
        if (mMapView != null && mImageViewCenterAnchor != null && mBaiduMap != null) {
            // Example: a 1080 x 1920 map view gives the pixel (540, 960), which lies under the
            // anchor's tip.
            int centerX = mMapView.getWidth() / 2;
            int centerY = mMapView.getHeight() / 2;

            // 利用地图中心点的像素位置，创建一个新的点，通过Projection转经纬度坐标，可表示大头针的坐标，
            // 大头针尖的坐标对应地图的中心点
            Point point = new Point(centerX, centerY);

            Projection projection = mBaiduMap.getProjection();
            if (projection != null) {
                // If the projection or the conversion returns null, mCenterLat and mCenterLng keep
                // their earlier values.
                LatLng latLng = projection.fromScreenLocation(point);
                if (latLng != null) {
                    mCenterLat = latLng.latitude;
                    mCenterLng = latLng.longitude;
                    Logger.debug("mCenterLat,mCenterLng-finish->" + mCenterLat + "," + mCenterLng);
                }
            }
        }
    }

    /**
     * backToCenter only chooses the delay (200 ms versus 2000 ms); the inflated view and the
     * PopupWindow are created once and reused across calls.
     */
    final void showPopupWindow(boolean backToCenter, String markerContent) {
        // Returns quietly when the fragment is detached, since the inflater and window manager
        // come from the activity.
        if (getActivity() == null || getActivity().getLayoutInflater() == null) {
            return;
        }
        if (mCenterInfoWindowView == null) {

            mCenterInfoWindowView = getActivity().getLayoutInflater().inflate(R.layout.merchant_map_center_info_window, null);
        }
        if (mCenterInfoWindowView == null) {
            return;
        }
        mPopTextView = (TextView) mCenterInfoWindowView
                .findViewById(R.id.text_merchant_map_marker_info_window_merchantName);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        if (mPopupWindow == null) {
            // The last argument creates the popup non-focusable.
            mPopupWindow = new PopupWindow(mCenterInfoWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        if (backToCenter) {
            showWindow(markerContent, defaultDisplay, TIME_SHORT, mPopupWindow, mCenterInfoWindowView, mPopTextView,
                    false);
        } else {
            showWindow(markerContent, defaultDisplay, TIME_LONG, mPopupWindow, mCenterInfoWindowView, mPopTextView,
                    false);
        }
    }

    /**
     * 当前地图网格中心发生了改变，提示用户是否重新确定位置
     */
    private void showChangedPopupWindow() {
        if (getActivity() == null || getActivity().getLayoutInflater() == null) {
            return;
        }
        if (mCenterInfoWindowView2 == null) {
            mCenterInfoWindowView2 = getActivity().getLayoutInflater()
                    .inflate(R.layout.merchant_map_relocation_window, null);
        }
        if (mCenterInfoWindowView2 == null) {
            return;
        }
        // Same pattern as showPopupWindow, but with the confirmation layout and its own popup, so
        // both popups can exist at once.
        TextView tv = (TextView) mCenterInfoWindowView2.findViewById(R.id.content_textview);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        if (mPopupWindow2 == null) {
            mPopupWindow2 = new PopupWindow(mCenterInfoWindowView2, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }

        Button okBtn = (Button) mCenterInfoWindowView2.findViewById(R.id.ok);

        // Fresh listeners are attached on every call, replacing the earlier ones on the reused
        // buttons.
        okBtn.setOnClickListener(new RelocateClickListener(this));

        Button cancelBtn = (Button) mCenterInfoWindowView2.findViewById(R.id.cancel);

        cancelBtn.setOnClickListener(new DismissPopupListener(this));

        // Fixed prompt text, the same string the deprecated showConfirmDialog uses.
        String markerContent = "\u662f\u5426\u6839\u636e\u65b0\u4f4d\u7f6e\u5237\u65b0\u95e8\u5e97\u7ecf\u7eac\u5ea6\uff1f";
        showWindow(markerContent, defaultDisplay, TIME_LONG, mPopupWindow2, mCenterInfoWindowView2, tv, true);
    }

    /**
     * Sets the text, measures the view so it has a size, then posts ReLocatePopupShowRunnable on
     * the map view after backDelayed ms. Any exception is logged and swallowed, so the caller
     * never sees a failure.
     */
    private void showWindow(final String markerContent, Display defaultDisplay, final long backDelayed,
                            final PopupWindow popupWindow, final View infoWindowView, TextView popTextView, boolean changed) {
        try {
            popTextView.setText(markerContent);
            infoWindowView.measure(defaultDisplay.getWidth(), defaultDisplay.getHeight());
            // posted to the map, which is on screen: the popup's own view is not attached yet
            mMapView.postDelayed(new ReLocatePopupShowRunnable(this, popupWindow, changed, infoWindowView), backDelayed);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("showWindow failed.");
        }
    }

    @Deprecated
    private void showConfirmDialog(final String markerContent) {
        // Builds a tip dialog: OK goes to RelocateAddressListener with the address, and cancel
        // goes to DialogButtonListener.
        final CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        dialog.setMessage("\u662f\u5426\u6839\u636e\u65b0\u4f4d\u7f6e\u5237\u65b0\u95e8\u5e97\u7ecf\u7eac\u5ea6\uff1f");
        dialog.setOkButton(getString(R.string.more_dialog_ok), new RelocateAddressListener(this, dialog, markerContent));
        dialog.setCancelButton(getString(R.string.more_dialog_cancel), new DialogButtonListener(this, dialog));
        dialog.show();
    }

    /**
     * 逆地址编码
     */
    final void revertGeoCode() {
        // The geocoder and its listener are created once and reused; onDestroy destroys the
        // geocoder.
        if (mGeoCoder == null || mMyGeoCodeResultListener == null) {
            mGeoCoder = GeoCoder.newInstance();
            mMyGeoCodeResultListener = new ReverseGeoCodeListener();
            mGeoCoder.setOnGetGeoCodeResultListener(mMyGeoCodeResultListener);
        }
        // Uses whatever center is stored at call time, so callers must set mCenterLat/mCenterLng
        // first.
        LatLng ptCenter = new LatLng(mCenterLat, mCenterLng);
        // 反Geo搜索
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
        // The loading dialog stays up until onGetReverseGeoCodeResult dismisses it.
        showLoadingDialog(false, null);
    }

    private class ReverseGeoCodeListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // The dialog is dismissed before the visibility check, so it is closed even when the
            // result is ignored.
            dismissLoadingDialog();
            if (!isVisible()) {
                return; // 不可见时不处理结果
            }
            // A success with an empty address changes nothing. A null result or an error clears
            // only the address and leaves mRelocateStreet as it was.
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // 获取反向地理编码结果
                if (!TextUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
                    mRelocateAddress = reverseGeoCodeResult.getAddress();
                    if (reverseGeoCodeResult.getAddressDetail() != null) {
                        // Street and street number are joined with no separator.
                        mRelocateStreet = reverseGeoCodeResult.getAddressDetail().street
                                + reverseGeoCodeResult.getAddressDetail().streetNumber;
                    }
                    showPopupWindow(true, mRelocateAddress);
                    getActivity().getWindow().getDecorView().invalidate();

                }
            } else {
                mRelocateAddress = "";
            }
        }
    }

    public void initOverlay() {
        // Account type 7 gets zoom 6 and type 6 gets 13; every other account gets 15, with type 7
        // checked first.
        float zoomTo = MAP_DEFAULT_ZOOM_15;
        if (SaleTypeChecks.isType7(mPref.getAccessId())) {
            zoomTo = MAP_DEFAULT_ZOOM_6;
        } else if(SaleTypeChecks.isType6(mPref.getAccessId())){
            zoomTo = MAP_DEFAULT_ZOOM_13;
        }
        MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(zoomTo);
        mBaiduMap.animateMapStatus(zoom);
    }

    class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
        final ReLocateMapFragment fragment = ReLocateMapFragment.this;
        private MarkerClickListener() {
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // The center popup is dismissed on any marker tap, including taps that are then
            // ignored.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            // Returning false leaves the tap to the map's default handling.
            if (marker == null || marker.getExtraInfo() == null) {
                return false;
            }
            Activity activity = checkActivity();
            if (activity == null) {
                return false;
            }
            MerchantInfo info = (MerchantInfo) marker.getExtraInfo().getSerializable("merchant_marker_info");
            // Only markers whose stored info is flagged as big get an info window.
            if (info == null || !info.isBigMarker) {// 非大Marker不处理
                return false;
            }
            // 信息窗口显示在标记点上方
            LatLng point = marker.getPosition();
            Point p = mBaiduMap.getProjection().toScreenLocation(point);
            // Shifts the anchor 47 screen pixels upward, e.g. a marker drawn at y = 500 gets its
            // window anchored at y = 453, converted back to a LatLng.
            int height = 47;
            p.y -= height;
            LatLng ll = mBaiduMap.getProjection().fromScreenLocation(p);

            // 将具体表示信息的view转化成bitmap
            MarkerInfoView markerInfoView = new MarkerInfoView(activity);
            markerInfoView.setData(info);
            // 为弹出的infowindow添加点击事件
            MerchantInfoWindowClickListener listener = new MerchantInfoWindowClickListener(this, info, activity);
            // 创建infowindow
            InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(markerInfoView), ll, 0, listener);
            // 显示InfoWindow
            mBaiduMap.showInfoWindow(infoWindow);

            return true;
        }
    }

    /**
     * 在地图上显示我的定位点，方便用户对照查看
     */
    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                LatLng latLng = new LatLng(latitude, longitude);
                // 更新地图状态
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(u);
                mMyLocation.latitude = latitude;
                mMyLocation.longitude = longitude;

                // 移动地图至定位点
                toPoint(latitude, longitude);
                showPopupWindow(true, "\u6211\u7684\u4f4d\u7f6e");
                mLocationUtil.stopLocation();
            }
        }
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root; the fragment base class takes the returned view.
        View view = inflater.inflate(R.layout.merchant_relocation_fragment, null);
        mMapView = (MapView) view.findViewById(R.id.merchant_map_fragment_mapView);
        mImageViewBack = (ImageView) view.findViewById(R.id.main_top_left_img);
        mImageViewBack.setOnClickListener(this);
        mImageViewLocation = (ImageView) view.findViewById(R.id.image_merchant_map_fragment_myLocation);
        mImageViewLocation.setVisibility(View.GONE); // 屏蔽定位按钮,使用默认定位
        mImageViewRefresh = (ImageView) view.findViewById(R.id.image_merchant_map_fragment_refresh);
        mImageViewRefresh.setVisibility(View.GONE); // 屏蔽刷新
        mImageViewZoomOut = (ImageView) view.findViewById(R.id.image_merchant_map_fragment_zoomOut);
        mImageViewZoomIn = (ImageView) view.findViewById(R.id.image_merchant_map_fragment_zoomIn);
        mImageViewCenterAnchor = (ImageView) view.findViewById(R.id.image_merchant_map_fragment_center_anchor);
        boolean isType1or4 = SaleTypeChecks.isType1Or4(mPref.getAccessId());
        if (!isType1or4) {
            // Accounts other than type 1 or 4 get no visible anchor.
            mImageViewCenterAnchor.setVisibility(View.GONE);
        }
        mImageViewLocation.setOnClickListener(this);
        mImageViewRefresh.setOnClickListener(this);
        mImageViewZoomOut.setOnClickListener(this);
        mImageViewZoomIn.setOnClickListener(this);
        mImageViewCenterAnchor.setOnClickListener(this);

        TextView title = (TextView) view.findViewById(R.id.main_top_title);
        title.setText("\u7ea0\u6b63\u5750\u6807");
        // Kept in contentView as well as returned.
        contentView = view;
        return contentView;
    }

    View contentView;

    /**
     * 隐藏地图上的缩放控件
     */
    private void hideZoomControls() {
        // Finds the first ZoomControls child the MapView adds itself and hides it; without one
        // nothing changes.
        int count = mMapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        if (zoom != null) {
            zoom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Location, both popups and the geocoder are released before the map is cleared, and
        // mMapView.onDestroy runs before the reference is nulled.
        if (mLocationUtil != null) {
            mLocationUtil.stopLocation();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mPopupWindow2 != null && mPopupWindow2.isShowing()) {
            mPopupWindow2.dismiss();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        // 在执行onDestroy时执行mMapView.onDestroy(),实现地图生命周期管理
        mBaiduMap.clear();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onBackButtonPressed() {
    }

    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so it is in place when the activity
        // finishes.
        setResultToList();
        return super.onBackKeyDown(keyCode, event);
    }

    /**
     * 设置数据到list
     */
    private void setResultToList() {
        // Only type 1 or 4 accounts produce a result; others return without one. The relocation
        // extra may be null if nothing was passed or confirmed.
        if (getActivity() != null) {
            boolean isType1or4 = SaleTypeChecks.isType1Or4(mPref.getAccessId());
            if (isType1or4) {
                Intent returnIntent = new Intent();
                if (mReLocation != null) {
                    // Whatever address and street are current, from the intent or the last
                    // geocode, overwrite the object's fields.
                    mReLocation.relocateAddress = mRelocateAddress;
                    mReLocation.relocateStreet = mRelocateStreet;
                }
                returnIntent.putExtra(KEY_IS_RELOCATE, isRelocate);
                returnIntent.putExtra(KEY_RELOCATION, mReLocation);
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
            }
        }
    }

    /**
     * 开启刷新动画
     */
    private void startRefreshAnimation() {
        // A new animation starts only when none is attached.
        if (mImageViewRefresh.getAnimation() == null) {
            mImageViewRefresh.startAnimation(AnimationUtil.createLoadingAnimation());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_left_img:
                setResultToList();
                finishAttachedActivity();
                break;
            case R.id.image_merchant_map_fragment_myLocation:
                // The button is hidden in doCreateView, so this branch runs only if it is made
                // visible again.
                boolean isType1or4 = SaleTypeChecks.isType1Or4(mPref.getAccessId());
                if (isType1or4) {
                    startRefreshAnimation();
                    mLocationUtil.requestLocationUpdate();

                }
                break;
            case R.id.image_merchant_map_fragment_refresh:
                startRefreshAnimation();
                break;
            case R.id.image_merchant_map_fragment_zoomOut:
                MapStatusUpdate zoom = MapStatusUpdateFactory.zoomOut();
                mBaiduMap.animateMapStatus(zoom);
                // The zoom-out button is disabled once the zoom equals the minimum level, and the
                // zoom-in button is re-enabled at once.
                if (mBaiduMap.getMapStatus().zoom == mBaiduMap.getMinZoomLevel()) {
                    mImageViewZoomOut.setEnabled(false);
                }

                mImageViewZoomIn.setEnabled(true);
                break;
            case R.id.image_merchant_map_fragment_zoomIn:
                MapStatusUpdate zoomIn = MapStatusUpdateFactory.zoomIn();
                mBaiduMap.animateMapStatus(zoomIn);
                // Mirrors zoom-out: zoom-in is disabled at the maximum level, and zoom-out is
                // re-enabled.
                if (mBaiduMap.getMapStatus().zoom == mBaiduMap.getMaxZoomLevel()) {
                    mImageViewZoomIn.setEnabled(false);
                }

                mImageViewZoomOut.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * 执行了重新定位
     */
    final void doRelocate() {
        doRelocateDataLoad();
    }

    private void doRelocateDataLoad() {
        // Only the coordinates change here; the address sent back is whatever mRelocateAddress
        // holds when the result is set.
        isRelocate = true;
        if (mReLocation == null) {
            mReLocation = new MerchantRelocation();
        }
        mReLocation.lat = mCenterLat;
        mReLocation.lng = mCenterLng;
    }

    /**
     * Animates the map center to the point without changing the zoom.
     */
    private void toPoint(double latitude, double longtitude) {
        LatLng latLng = new LatLng(latitude, longtitude);
        // 更新地图状态
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(u);
    }

}
