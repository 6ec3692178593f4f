/*
 * Shows one merchant, passed in the activity's intent, on a Baidu map together with the user's own
 * location. onCreate reads and prepares the merchant, and onActivityCreated configures the map and
 * starts location updates. Each location fix updates the my-location dot, then asks
 * MerchantMarkerManager to draw the merchant and recentres the map on it. The MapView lifecycle is
 * forwarded from onResume, onPause and onDestroy. Custom zoom buttons replace the map's built-in
 * ZoomControls, and leaving is blocked while the marker manager is rendering.
 */
package com.baidu.nuomi.sale.search.map;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.util.LocationHelper;

public class SingleMerchantMapFragment extends StatFragment implements View.OnClickListener {
    private static final float MAP_DEFAULT_ZOOM_15 = 15f;
    private MapView mMapView;
    private MerchantMarkerManager mMerchantMarkerManager;
    /**
     * Package-visible map handle; it stays null until onActivityCreated gets a map and is nulled
     * again in onDestroy, so every use must expect null.
     */
    BaiduMap mBaiduMap;
    private LocationHelper mLocationUtil;
    private LocationReceiver mLocationListener;
    private ImageView mImageViewZoomOut;
    private ImageView mImageViewZoomIn;
    /**
     * Merchant to display, read from the intent in onCreate; when the intent carries none it stays
     * null and showMerchantMarker and showInfoWindow return at once.
     */
    private MerchantInfo mMerchantMarkerBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationListener = new LocationReceiver();
        mMerchantMarkerManager = new MerchantMarkerManager(getActivity());
        Intent intent = getActivity().getIntent();
        // A missing single_merchant_maker_bean extra leaves the bean null, and the map then shows
        // only the user's location.
        mMerchantMarkerBean = (MerchantInfo) intent.getSerializableExtra("single_merchant_maker_bean");
        if (mMerchantMarkerBean != null) {
            mMerchantMarkerBean = (MerchantInfo) mMerchantMarkerBean.serialize();
        }
        if (mMerchantMarkerBean != null) {
            // Coordinates are multiplied by 10,000 exactly once, here, into the server's units
            // that showSingleMerchant divides back into degrees in place before the marker is
            // drawn; centering and the info window then read degrees.
            mMerchantMarkerBean.lat = mMerchantMarkerBean.lat * 1e4;
            mMerchantMarkerBean.lng = mMerchantMarkerBean.lng * 1e4;
        }
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title bar and zoom buttons are wired to this fragment's onClick; each lookup is
        // null-checked, so the view still builds when they are absent.
        View view = inflater.inflate(R.layout.merchant_single_map_fragment, null);
        mMapView = (MapView) view.findViewById(R.id.merchant_map_fragment_mapView);

        ImageView topLeftButton = (ImageView) view.findViewById(R.id.main_top_left_img);
        if (topLeftButton != null) {
            topLeftButton.setOnClickListener(this);
        }
        TextView titleView = (TextView) view.findViewById(R.id.main_top_title);
        if (titleView != null) {
            titleView.setText(R.string.merchant_single_map_title);
        }

        mImageViewZoomOut = (ImageView) view.findViewById(R.id.image_merchant_map_fragment_zoomOut);
        mImageViewZoomIn = (ImageView) view.findViewById(R.id.image_merchant_map_fragment_zoomIn);
        if (mImageViewZoomOut != null && mImageViewZoomIn != null) {
            mImageViewZoomOut.setOnClickListener(this);
            mImageViewZoomIn.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mMapView != null) {
            // Map setup and location start happen only when the MapView yields a map; otherwise no
            // location is requested and no merchant marker is ever drawn.
            mBaiduMap = mMapView.getMap();
            if (mBaiduMap != null) {
                mBaiduMap.setMyLocationEnabled(true);
                mBaiduMap.setBuildingsEnabled(false);
                UiSettings settings = mBaiduMap.getUiSettings();
                settings.setCompassEnabled(false);
                settings.setRotateGesturesEnabled(false);
                settings.setOverlookingGesturesEnabled(false);

                mBaiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));
                mBaiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));

                // The my-location icon, starting zoom 15 and hidden built-in controls are set
                // before location starts; the merchant marker is drawn only when a location fix
                // arrives.
                setMyLocationUI();
                initZoom();
                hideZoomControls();

                mLocationUtil = new LocationHelper(getActivity().getApplicationContext(), mLocationListener, 0);
                mLocationUtil.startLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            // Baidu's MapView expects the host lifecycle callbacks forwarded to it; each forward
            // is skipped once the view has been released.
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        if (mMerchantMarkerManager != null) {
            // Markers are cleared on every pause and are drawn again the next time a location fix
            // runs showMerchantMarker.
            mMerchantMarkerManager.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationUtil != null) {
            // Location stops before the map is cleared and nulled; any fix still delivered finds
            // mBaiduMap null, which both LocationReceiver and showMerchantMarker check.
            mLocationUtil.stopLocation();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap.clear();
            mBaiduMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_left_img:
                // Closing is ignored while the marker manager is rendering, and also when the
                // manager is null.
                if (mMerchantMarkerManager != null && !mMerchantMarkerManager.isRendering()) {
                    finishAttachedActivity();
                }
                break;
            case R.id.image_merchant_map_fragment_zoomOut:
                MapStatusUpdate zoomOut = MapStatusUpdateFactory.zoomOut();
                if (mBaiduMap != null) {
                    mBaiduMap.animateMapStatus(zoomOut);
                    // Disables zoom-out when the map's zoom equals the minimum level; any zoom-out
                    // press makes zoom-in usable again, and the zoom-in case mirrors this at the
                    // maximum level.
                    if (mBaiduMap.getMapStatus().zoom == mBaiduMap.getMinZoomLevel()) {
                        mImageViewZoomOut.setEnabled(false);
                    }
                    mImageViewZoomIn.setEnabled(true);
                }
                break;
            case R.id.image_merchant_map_fragment_zoomIn:
                MapStatusUpdate zoomIn = MapStatusUpdateFactory.zoomIn();
                if (mBaiduMap != null) {
                    mBaiduMap.animateMapStatus(zoomIn);
                    if (mBaiduMap.getMapStatus().zoom == mBaiduMap.getMaxZoomLevel()) {
                        mImageViewZoomIn.setEnabled(false);
                    }
                    mImageViewZoomOut.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBackButtonPressed() {
        // Back presses are swallowed while the marker manager renders or when it is null, matching
        // the title-bar button in onClick.
        if (mMerchantMarkerManager != null && !mMerchantMarkerManager.isRendering()) {
            super.onBackButtonPressed();
        }
    }

    /**
     * Shows the user's location in NORMAL mode with direction enabled and my_icon_geo as its
     * marker; it is called only after mBaiduMap is set.
     */
    private void setMyLocationUI() {
        BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_icon_geo);
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, currentMarker);
        mBaiduMap.setMyLocationConfigeration(configuration);
    }

    public void initZoom() {
        MapStatusUpdate mMapStatusUpdate3 = MapStatusUpdateFactory.zoomTo(MAP_DEFAULT_ZOOM_15);
        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(mMapStatusUpdate3);
        }
    }

    /**
     * Draws the merchant through MerchantMarkerManager and animates the camera to its coordinates.
     * Because this runs on every location fix, the marker is redrawn and the map recentred each
     * time, even after the user has panned away.
     */
    private void showMerchantMarker() {
        if (mMerchantMarkerBean == null || mBaiduMap == null) {
            return;
        }
        mMerchantMarkerManager.showSingleMerchant(mBaiduMap, mMerchantMarkerBean, true, true);
        // The LatLng is built after showSingleMerchant, so it uses the coordinates as that call
        // leaves them.
        LatLng targetMerchantLatLng = new LatLng(mMerchantMarkerBean.lat, mMerchantMarkerBean.lng);
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(targetMerchantLatLng);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    /**
     * Places a MarkerInfoView above the merchant: the merchant position is projected to screen
     * pixels, moved 70 px up and projected back. For example, a marker at screen y 500 gets its
     * window anchored at y 430. The view is given the current my-location coordinates, navigation
     * support and the store-screen flag.
     */
    private void showInfoWindow() {
        if (mMerchantMarkerBean == null) {
            return;
        }
        LatLng targetMerchantLatLng = new LatLng(mMerchantMarkerBean.lat, mMerchantMarkerBean.lng);
        Point p = mBaiduMap.getProjection().toScreenLocation(targetMerchantLatLng);
        int y = p.y;
        int offset = 70;
        y -= offset;
        p.y = y;
        LatLng ll = mBaiduMap.getProjection().fromScreenLocation(p);
        MarkerInfoView view = new MarkerInfoView(getActivity());
        view.setCurrentLatLng(mBaiduMap.getLocationData().latitude, mBaiduMap.getLocationData().longitude);
        view.setSupportNavi(true);
        view.setData(mMerchantMarkerBean);
        view.setFromStore(true);
        InfoWindow infoWindow = new InfoWindow(view, ll, 0);
        mBaiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Hides the first direct child of the MapView that is a ZoomControls, since the fragment's own
     * zoom buttons take its place; nothing changes when there is none.
     */
    private void hideZoomControls() {
        if (mMapView != null) {
            View zoomControls = null;
            int childCount = mMapView.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = mMapView.getChildAt(i);
                if (child instanceof ZoomControls) {
                    zoomControls = child;
                    break;
                }
            }

            if (zoomControls != null) {
                zoomControls.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 监听定位事件
     */
    private class LocationReceiver implements BDLocationListener {

        /**
         * A null fix is ignored; otherwise the fix updates the my-location overlay, with its
         * radius used as accuracy, and then triggers showMerchantMarker.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(latitude).longitude(longitude).build();
                // 设置定位数据
                if (mBaiduMap != null) {
                    mBaiduMap.setMyLocationData(locData);
                }

                showMerchantMarker();
            }

        }
    }
}
