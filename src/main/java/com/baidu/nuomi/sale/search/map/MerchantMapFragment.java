/*
 * Shows merchants on a Baidu map around a search point and lets the user move that point by
 * panning or by their own location, reloading merchant data each time. onCreate reads the intent
 * extras and builds the request, its MerchantDataCallback and a LocationHelper. doCreateView binds
 * the views. onActivityCreated then configures the map and ends in judgeRoleAndLoad, which starts
 * loading. Every load goes through loadData, which sends the shared param fields. Location fixes
 * arrive in LocationReceiver. Tapping the centre popup leads to revertGeoCode and a confirm
 * dialog. On back, setResultToList returns the roaming state to the calling screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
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
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.detail.request.ContextKeyRequest;
import com.baidu.nuomi.sale.login.SaleTypeChecks;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.tuan.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the back, my-location, refresh and zoom buttons in onClick. Back, zoom and roaming
 * actions are ignored while mMerchantMarkerManager reports isRendering.
 */
public class MerchantMapFragment extends StatFragment implements View.OnClickListener {
    
    // 地图缩放级别
    private static final float MAP_DEFAULT_ZOOM_15 = 15;
    /**
     * initOverlay picks the starting zoom: 6 for accounts passing isType7, 13 for isType6, and 15
     * for all others.
     */
    private static final float MAP_DEFAULT_ZOOM_13 = 13;
    private static final float MAP_DEFAULT_ZOOM_6 = 6;

    /**
     * Holds the values of the next request. lat and lng are written by location fixes, by map
     * roaming and by a roaming point passed from the list. loadData copies every field into the
     * params map.
     */
    protected static class SearchParam {
        public String userId;
        public String ticket;
        public double lat;
        public double lng;
        public int type;
        public int brand;
        public String keyword;
    }
    
    /**
     * Supplies the userId and ticket sent with each request, and the access id behind every
     * SaleTypeChecks branch.
     */
    protected AppPreferences mPref;
    /**
     * Reused across requests. Each loadData call writes the same seven keys again, so no value
     * from an earlier search is left behind.
     */
    private Map<String, Object> params = new HashMap<String, Object>();
    private ApiRequest requestApi;
    /**
     * Receives the response of every loadData call. It is built in onCreate around this fragment.
     */
    private ApiRequest.ResultCallback onRequestHandler;
    private SearchParam param = new SearchParam();

    /**
     * Its isRendering state gates back navigation, zooming and roaming. onPause clears it.
     */
    MerchantMarkerManager mMerchantMarkerManager;

    MapView mMapView;
    BaiduMap mBaiduMap;
    private ImageView mImageViewBack;
    /**
     * loadData sends its trimmed text as the keyword. Location and roaming reloads clear it first,
     * so those searches run without a keyword.
     */
    EditText mEditText;
    private ImageView mImageViewLocation;
    private ImageView mImageViewRefresh;
    private ImageView mImageViewZoomOut;
    private ImageView mImageViewZoomIn;

    /**
     * Snapshot of the coordinates of the last request, taken in loadData. goPreviousPoint moves
     * the map back here; for example, after panning away and pressing refresh, the map returns to
     * the last searched point.
     */
    private double mTempLat;
    private double mTempLng;
    //列表传过来的经纬度表示漫游地址
    private boolean isListRoaming;
    /**
     * Set true by doRoamingDataLoad and false by any valid location fix. Returned to the list as
     * key_is_roaming.
     */
    private boolean isRoaming;
    //是否需要刷新列表
    private boolean mShouldRefreshList;

    /**
     * Only entry 0 is read here. Accounts that do not pass isType1Or4 use it to recentre the map
     * on the my-location button.
     */
    List<MerchantInfo> list;
    ImageView mImageViewCenterAnchor;
    TextView mPopTextView;
    /**
     * Inflated once and then reused. Each call of showAnchorPopupWindow replaces its click
     * listener so the listener sees the current quick flag.
     */
    View mCenterInfoWindowView;
    PopupWindow mPopupWindow;
    //地图中心点
    private double mCenterLat;
    /**
     * Written only by updateCenterLL. Read by the anchor popup checks, revertGeoCode,
     * doRoamingDataLoad and the marker click recentring, so those callers need an up-to-date call
     * of updateCenterLL first.
     */
    private double mCenterLng;
    
    /**
     * Created lazily in revertGeoCode together with its listener, and destroyed in onDestroy.
     */
    private GeoCoder mGeoCoder;
    private ReverseGeoCodeListener mMyGeoCodeResultListener;
    private LocationHelper mLocationUtil;
    private LocationReceiver mLocationListener;
    //存储地图中心点的名称地址
    String mRoamingAddress;

    /**
     * Handles the reverse-geocode reply started by revertGeoCode. Only the reverse result is used;
     * forward geocode results are ignored.
     */
    private class ReverseGeoCodeListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult( GeoCodeResult result ) {
        }

        @Override
        public void onGetReverseGeoCodeResult( ReverseGeoCodeResult result ) {
            // Dismissed before the visibility check. This closes the loading dialog opened by
            // revertGeoCode even when the fragment is no longer shown.
            dismissLoadingDialog();
            // Skips the confirm dialog if the fragment has left the screen while the lookup ran.
            if (isVisible()) {
                if ( result != null && result.error == SearchResult.ERRORNO.NO_ERROR ) {
                    showConfirmDialog(result.getAddress());
                }else{
                    //客户端反查地址失败
                    mRoamingAddress="";
                    // With mRoamingAddress emptied, showAnchorPopupWindow() will show no address
                    // text for this point. The dialog asks its question without naming a place.
                    showConfirmDialog(null);
                }
            }
        }
    }
    /**
     * Passed through intent extras in both directions under key_roaming_location, which is why it
     * is Serializable. MAXESCAPE is the per-axis tolerance in degrees for treating the map centre
     * as the same point. For example, a centre at 39.90003 against a saved 39.90000 differs by
     * 0.00003, which is below 0.00005, so it matches.
     */
    public static class RoamingLocation implements KeepAttr,Serializable{
        public static final double MAXESCAPE = 5.E-5D;
        public double lat;
        public double lng;
        public String roamingAddress;
    }
    private RoamingLocation mRoamingLocation;
    /**
     * Filled only on the first valid fix. showAnchorPopupWindow() compares the map centre with it.
     */
    private MyLocation mMyLocation = new MyLocation();
    private static class MyLocation{
        public double latitude;
        public double longitude;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            param.type = intent.getIntExtra("sea_type", 0);
            param.brand = intent.getIntExtra("brand", 0);
            isListRoaming = intent.getBooleanExtra("key_is_roaming",false);
        }
        mPref = new AppPreferences(getActivity());
        mMerchantMarkerManager = new MerchantMarkerManager(getActivity());
        requestApi = new ContextKeyRequest(getActivity(),
                "/tapi/tuan/out/sale/merchant/boxNew", "merchants");
        onRequestHandler = new MerchantDataCallback(this);
        mLocationListener = new LocationReceiver();
        mLocationUtil = new LocationHelper(getActivity().getApplicationContext(), mLocationListener, 10 * 1000);
    }
    
    /**
     * Only accounts passing isType1Or4 get location-driven loading. They restore a list roaming
     * point when one was passed, and otherwise show the my-location label and start locating; the
     * fix then triggers loadData. All other accounts load straight away.
     */
    private void judgeRoleAndLoad(){
        if(SaleTypeChecks.isType1Or4(mPref.getAccessId())){
            // Captures the current map centre before any roaming or popup logic compares against
            // it.
            updateCenterLL();
            if(isListRoaming){
                mRoamingLocation = (RoamingLocation) getActivity().getIntent().getSerializableExtra("key_roaming_location");
                if(mRoamingLocation != null){
                    mRoamingAddress = mRoamingLocation.roamingAddress;
                    roamingFromList();
                    showAnchorPopupWindow(true,mRoamingAddress);
                }else{
                    showAnchorPopupWindow(true,getString( R.string.current_my_location));
                    mLocationUtil.startLocation();
                }
            }else{
                showAnchorPopupWindow(true,getString( R.string.current_my_location));
                mLocationUtil.startLocation();
            }
        }else{
            // Sends whatever param holds. On this first call lat and lng are still 0.0, the field
            // defaults.
            loadData();
        }
    }
    
    /**
     * Builds the request from param, the stored credentials and the search box, then starts the
     * refresh spinner. The request bypasses the cache, so every call hits the network; the result
     * goes to onRequestHandler.
     */
    final void loadData() {
        // The values are saved before sending, so goPreviousPoint can later return to exactly the
        // point that was searched.
        mTempLat = param.lat;
        mTempLng = param.lng;
        param.userId = mPref.getUserId();
        param.ticket = mPref.getTicket();
        // Handles a search box that is not yet inflated by sending an empty keyword.
        param.keyword=(mEditText==null? "" : mEditText.getText().toString().trim());
        params.put("userid", param.userId);
        params.put("ticket", param.ticket);
        params.put("lat", param.lat);
        params.put("lng", param.lng);
        params.put("type", param.type);
        params.put("brand",param.brand);
        params.put("keyword",param.keyword);

        startRefreshAnimation();
        requestApi.executeWithoutCache(getActivity(), mapiService(), params, null, onRequestHandler);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);
        // The own-location dot is shown only for accounts passing isType1Or4, the same accounts
        // that get location fixes.
        mBaiduMap = mMapView.getMap();
        if(SaleTypeChecks.isType1Or4(mPref.getAccessId())){
            //显示当前位置
            mBaiduMap.setMyLocationEnabled(true);
        }else{
            //不显示当前位置
            mBaiduMap.setMyLocationEnabled(false);
        }
        mBaiduMap.setOnMapStatusChangeListener(new MerchantMapStatusListener(this));
        mBaiduMap.setOnMapClickListener(new MapClickListener(this));
        mBaiduMap.setOnMarkerClickListener(new MarkerClickListener());
        mBaiduMap.setBuildingsEnabled(false);

        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);
        setMyLocationUI();

        initOverlay();
        hideZoomControls();
        judgeRoleAndLoad();
    }

    /**
     * Draws the own-location dot with a custom icon in NORMAL mode, so the map does not follow the
     * user as fixes arrive.
     */
    private void setMyLocationUI(){
        // 构造默认MyLocationConfiguration
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.drawable.my_icon_geo);
        MyLocationConfiguration config = new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
    }


    
    /**
     * Chooses the centre popup text. If the centre is within MAXESCAPE of the first own fix, it
     * shows the my-location label. If it is within MAXESCAPE of the roaming point, it shows the
     * stored address, or nothing when that address is empty. Otherwise it shows a prompt with the
     * longer delay.
     */
    final void showAnchorPopupWindow() {
        if (mMyLocation != null && Math.abs(mMyLocation.latitude - mCenterLat) < RoamingLocation.MAXESCAPE && Math.abs(mMyLocation.longitude - mCenterLng) < RoamingLocation.MAXESCAPE) {
            showAnchorPopupWindow(true, getString(R.string.current_my_location));
        } else if (mRoamingLocation != null && Math.abs(mRoamingLocation.lat - mCenterLat) < RoamingLocation.MAXESCAPE && Math.abs(mRoamingLocation.lng - mCenterLng) < RoamingLocation.MAXESCAPE) {
            if (!TextUtils.isEmpty(mRoamingAddress)) {
                //根据获得的经纬点反查地址，获取失败不显示
                showAnchorPopupWindow(true, mRoamingAddress);
            }
        } else {
            showAnchorPopupWindow(false, getString(R.string.location_changed_to_click));
        }
    }
    
    /**
     * Converts the screen midpoint of the map view into coordinates. For example, a 1080×1600 view
     * probes pixel (540, 800). It returns early, keeping the old centre, while the map or its
     * projection is not available.
     */
    final void updateCenterLL(){
        if (mMapView == null || mImageViewCenterAnchor == null || mBaiduMap == null) {
            return;
        }
        Point point = new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
        Projection projection = mBaiduMap.getProjection();
        if (projection == null) {
            // 获取Projection可能为null
            return;
        }

        LatLng position = projection.fromScreenLocation(point);
        if (position != null) {
            mCenterLat = position.latitude;
            mCenterLng = position.longitude;
            Logger.debug("mCenterLat,mCenterLng-finish->" + mCenterLat + "," + mCenterLng);
        }
        
    }
    
    /**
     * Does nothing without an activity. The popup and its view are created once and reused. quick
     * picks a 200 ms display delay; otherwise the delay is 2000 ms.
     */
    final void showAnchorPopupWindow( final boolean quick, final String msg ) {
        if ( getActivity() == null || getActivity().getLayoutInflater() == null ) {
            return;
        }
        if ( mCenterInfoWindowView == null ) {
            mCenterInfoWindowView =
                    getActivity().getLayoutInflater().inflate(R.layout.merchant_map_center_info_window, null);
        }
        if ( mCenterInfoWindowView != null ) {
            mPopTextView = (TextView) mCenterInfoWindowView.findViewById(R.id.text_merchant_map_marker_info_window_merchantName);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            if ( mPopupWindow == null ) {
                mPopupWindow = new PopupWindow(mCenterInfoWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }
            //自定义可点击区域
            mCenterInfoWindowView.setOnClickListener(new RevertGeoCodeClickListener(this,quick));
            if ( quick ) {
                showWindow(msg, display, 200);
            } else {
                showWindow(msg, display, 2000);
            }

        }
    }

    

    /**
     * The view is measured against the display size so the popup has a size when PopupShowRunnable
     * shows it. Any exception is logged and the popup is simply not shown.
     */
    private void showWindow( String msg, Display display, long delay ) {
        try {
            mPopTextView.setText(msg);
            mCenterInfoWindowView.measure(display.getWidth(), display.getHeight());
            // posted to the map, which is on screen: the popup's own view is not attached yet
            mMapView.postDelayed(new PopupShowRunnable(this), delay);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("showWindow failed.");
        }
    }

    
    /**
     * With an empty or null address, the dialog only asks whether to load nearby stores; otherwise
     * it names the chosen address. The OK and cancel actions live in RoamingClickListener and
     * GoPreviousClickListener.
     */
    private void showConfirmDialog(String address) {
        CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        dialog.setMessage(TextUtils.isEmpty(address)? "是否现在加载周边门店？" : "您选择的位置：" + address + ",是否现在加载周边门店？");
        dialog.setOkButton(getString(R.string.more_dialog_ok), new RoamingClickListener(this,dialog,address));
        dialog.setCancelButton(getString(R.string.more_dialog_cancel), new GoPreviousClickListener(this,dialog));
        dialog.show();
    }

    /**
     * Builds the geocoder and listener on first use, or again if either is missing. It looks up
     * the current centre and shows a loading dialog, which ReverseGeoCodeListener dismisses when
     * the reply comes in.
     */
    final void revertGeoCode(){
        if (mGeoCoder == null ||mMyGeoCodeResultListener==null) {
            mGeoCoder = GeoCoder.newInstance();
            mMyGeoCodeResultListener = new ReverseGeoCodeListener();
            mGeoCoder.setOnGetGeoCodeResultListener(mMyGeoCodeResultListener);
        }
        LatLng latLng = new LatLng(this.mCenterLat, this.mCenterLng);
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        showLoadingDialog(false,null);
    }

    /**
     * Makes the current map centre the roaming point and the search point. It clears the keyword,
     * then loads. isRoaming is set here so setResultToList reports the roam.
     */
    private void doRoamingDataLoad() {
        isRoaming=true;
        if ( mRoamingLocation==null ) {
            mRoamingLocation=new RoamingLocation();
        }
        mRoamingLocation.lat = mCenterLat;
        mRoamingLocation.lng = mCenterLng;
        param.lat = mCenterLat;
        param.lng = mCenterLng;
        mEditText.setText("");
        loadData();
    }
    
    /**
     * Unlike doRoamingDataLoad, this leaves isRoaming unchanged. It starts the load before moving
     * the map to the point, so both happen together.
     */
    private void doRoamingFromList() {
        if ( mRoamingLocation==null ) {
            mRoamingLocation=new RoamingLocation();
        }
        param.lat = mRoamingLocation.lat;
        param.lng = mRoamingLocation.lng;
        mEditText.setText("");
        loadData();
        goRoamingPointFromList(mRoamingLocation.lat, mRoamingLocation.lng);
    }

    /**
     * zoomLevel starts at 15, and the final else branch sets 15 again.
     */
    public void initOverlay() {
        float zoomLevel = MAP_DEFAULT_ZOOM_15;
        if (SaleTypeChecks.isType7(mPref.getAccessId())) {
            zoomLevel = MAP_DEFAULT_ZOOM_6;
        } else if (SaleTypeChecks.isType6(mPref.getAccessId())) {
            zoomLevel = MAP_DEFAULT_ZOOM_13;
        } else {
            zoomLevel = MAP_DEFAULT_ZOOM_15;
        }
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * Hides only the first ZoomControls child found. The on-screen zoom buttons handled in onClick
     * replace it.
     */
    private void hideZoomControls() {
        //隐藏缩放控件
        int childCount = mMapView.getChildCount();
        View zoom = null;
        for ( int i = 0; i < childCount; i++ ) {
            View child = mMapView.getChildAt(i);
            if ( child instanceof ZoomControls ) {
                zoom = child;
                break;
            }
        }
        if ( zoom != null ) {
            zoom.setVisibility(View.GONE);
        }
    }


    @Override
    protected View doCreateView( LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState ) {
        // The anchor is hidden for accounts that do not pass isType1Or4, matching the roles that
        // get centre-based roaming. Its click listener is still attached.
        View view = inflater.inflate(R.layout.merchant_map_fragment, null);
        mMapView = (MapView) view.findViewById(R.id.merchant_map_fragment_mapView);
        mImageViewBack = (ImageView) view.findViewById(R.id.fragment_search_back);
        mImageViewBack.setOnClickListener(this);
        mEditText = (EditText) view.findViewById(R.id.fragment_search_edittext);
        mEditText.setHint(R.string.search_edittext_hint_map);
        mEditText.setOnClickListener(new SearchClickListener(this));
        mEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        mImageViewLocation = (ImageView) view.findViewById(R.id.image_merchant_map_fragment_myLocation);
        mImageViewRefresh = (ImageView) view.findViewById(R.id.image_merchant_map_fragment_refresh);
        mImageViewZoomOut = (ImageView) view.findViewById(R.id.image_merchant_map_fragment_zoomOut);
        mImageViewZoomIn = (ImageView) view.findViewById(R.id.image_merchant_map_fragment_zoomIn);
        mImageViewCenterAnchor = (ImageView) view.findViewById(R.id.image_merchant_map_fragment_center_anchor);
        if(!SaleTypeChecks.isType1Or4(mPref.getAccessId())){
            mImageViewCenterAnchor.setVisibility(View.GONE);
        }
        mImageViewLocation.setOnClickListener(this);
        mImageViewRefresh.setOnClickListener(this);
        mImageViewZoomOut.setOnClickListener(this);
        mImageViewZoomIn.setOnClickListener(this);
        mImageViewCenterAnchor.setOnClickListener(this);

        // Moves the initial focus to the container view.
        view.findViewById(R.id.container).requestFocus();
        return view;
    }

    

    @Override
    public void onResume() {
        super.onResume();
        // The MapView is given the fragment's resume and pause so the map follows the fragment
        // lifecycle.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Markers are cleared whenever the fragment pauses.
        if ( mMerchantMarkerManager != null ) {
            mMerchantMarkerManager.clear();
        }
    }

    @Override
    public void onDestroy() {
        if(mLocationUtil!=null){
            mLocationUtil.stopLocation();
        }
        mBaiduMap.clear();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        if ( requestApi != null ) {
            requestApi.cancel(mapiService());
        }
        if ( mGeoCoder != null ) {
            mGeoCoder.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onBackButtonPressed() {
        if ( mMerchantMarkerManager != null && !mMerchantMarkerManager.isRendering() ) {
            super.onBackButtonPressed();
        }
    }

    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        boolean value;
        if ( mMerchantMarkerManager == null || !mMerchantMarkerManager.isRendering() ) {
            StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1, R.string.event_lable_mendian_ditu_fanhui, 1);
            hideSoftInput();
            setResultToList();
            value = super.onBackKeyDown(keyCode, event);
        }else{
            value = true;
        }
        return value;
    }

    /**
     * Only for accounts passing isType1Or4. The current address is copied into the roaming point
     * before it is put in the intent. If no roaming point exists, the extra is null.
     */
    private void setResultToList(){
        if(getActivity()!=null && SaleTypeChecks.isType1Or4(mPref.getAccessId())){
            Intent intent = new Intent();
            if ( mRoamingLocation!=null ) {
                mRoamingLocation.roamingAddress = mRoamingAddress;
            }
            intent.putExtra("key_is_roaming", isRoaming);
            intent.putExtra("key_roaming_location", mRoamingLocation);
            intent.putExtra("key_refresh_location", mShouldRefreshList);
            getActivity().setResult(Activity.RESULT_OK,intent);
        }
    }

    /**
     * Starts the spinner only when none is running, so repeated loads do not restart it.
     * clearRefreshAnimation stops it.
     */
    private void startRefreshAnimation(){
        if(mImageViewRefresh.getAnimation()==null){
            mImageViewRefresh.startAnimation(AnimationUtil.createLoadingAnimation());
        }
    }
    final void clearRefreshAnimation(){
        mImageViewRefresh.clearAnimation();
    }

    public static final String STAT_ID = "zhoubian";
    private static final String STAT_LABEL_LOCATION = "ditu_shuaxin";
    private static final String STAT_LABEL_TRACK = "ditu_zhuizong";
    private static final String STAT_LABEL_MAP_SEARCH = "ditu_sousuo_queding";
    public static final String STAT_LABEL_MARKER_CLICK = "ditu_tubiao";
    public static final String STAT_LABEL_ZOOM_OUT = "ditu_suoxiao";
    public static final String STAT_LABEL_ZOOM_IN = "ditu_fangda";
    public static final String STAT_LABEL_MARKER_INFO_WINDOW = "ditu_xinxitiao";

    @Override
    public void onClick( View view ) {
        switch (view.getId()) {
            case R.id.fragment_search_back:
                if ( mMerchantMarkerManager != null && !mMerchantMarkerManager.isRendering() ) {
                    hideSoftInput();
                    setResultToList();
                    // Same conditions as the back key, but it closes the activity directly.
                    finishAttachedActivity();
                }
                break;
            case R.id.image_merchant_map_fragment_myLocation:
                tj(STAT_ID, STAT_LABEL_LOCATION);
                if(SaleTypeChecks.isType1Or4(mPref.getAccessId())){
                    StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1, R.string.event_lable_mendian_ditu_zhuizong, 1);
                    // Tells the list through setResultToList that it should reload after this
                    // location request.
                    mShouldRefreshList = true;
                    mEditText.setText("");
                    startRefreshAnimation();
                    // The new fix arrives in LocationReceiver, which recentres the map and
                    // reloads.
                    mLocationUtil.requestLocationUpdate();
                }else{
                    if(list!=null && list.size()>0){
                        MerchantInfo merchantInfo = list.get(0);
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
                                merchantInfo.lat , merchantInfo.lng ));
                        mBaiduMap.animateMapStatus(u);
                    }
                }
                break;
            case R.id.image_merchant_map_fragment_refresh:
                StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1, R.string.event_lable_mendian_ditu_dingwei, 1);
                tj(STAT_ID, STAT_LABEL_TRACK);
                mEditText.setText("");
                startRefreshAnimation();
                if(SaleTypeChecks.isType1Or4(mPref.getAccessId())){
                    // For accounts passing isType1Or4, the map first returns to the last searched
                    // point. It is then reloaded with param unchanged, with the keyword now empty.
                    goPreviousPoint();
                    loadData();
                }else{
                    loadData();
                }
                break;
            case R.id.image_merchant_map_fragment_zoomOut:
                if ( mMerchantMarkerManager != null && !mMerchantMarkerManager.isRendering() ) {
                    tj(STAT_ID, STAT_LABEL_ZOOM_OUT);
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
                    mBaiduMap.animateMapStatus(u);
                    // The zoom-out button is disabled once the map reports the minimum zoom;
                    // zoom-in is always enabled again. Zoom-in below mirrors this at the maximum.
                    if ( mBaiduMap.getMapStatus().zoom == mBaiduMap.getMinZoomLevel() ) {
                        mImageViewZoomOut.setEnabled(false);
                    }
                    mImageViewZoomIn.setEnabled(true);
                }
                break;
            case R.id.image_merchant_map_fragment_zoomIn:
                if ( mMerchantMarkerManager != null && !mMerchantMarkerManager.isRendering() ) {
                    tj(STAT_ID, STAT_LABEL_ZOOM_IN);
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
                    mBaiduMap.animateMapStatus(u);
                    if ( mBaiduMap.getMapStatus().zoom == mBaiduMap.getMaxZoomLevel() ) {
                        mImageViewZoomIn.setEnabled(false);
                    }
                    mImageViewZoomOut.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts a roam from the map centre only when no marker rendering is in progress; otherwise it
     * shows a toast.
     */
    final void doRoaming() {
        if ( mMerchantMarkerManager != null && !mMerchantMarkerManager.isRendering() ) {
            doRoamingDataLoad();
        }else{
            UiUtils.showToast((CharSequence) "正在加载上一次的位置");
        }
    }

    private void roamingFromList(){
        if ( mMerchantMarkerManager != null && !mMerchantMarkerManager.isRendering() ) {
            doRoamingFromList();
        }else{
            UiUtils.showToast((CharSequence) "正在加载上一次的位置");
        }
    }
    
    /**
     * Moves back to the coordinates snapshotted by the last loadData.
     */
    final void goPreviousPoint(){
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(mTempLat,mTempLng));
        mBaiduMap.animateMapStatus(u);
    }
    private void goRoamingPointFromList(double lat,double lng){
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(lat,lng));
        mBaiduMap.animateMapStatus(u);
    }
    
    /**
     * Opens a navigation info window above large merchant markers. It returns false, letting the
     * map handle the click, for markers without extra info, without a MerchantInfo, or with
     * isBigMarker false, and when there is no activity.
     */
    class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
        final MerchantMapFragment fragment = MerchantMapFragment.this;

        private MarkerClickListener() {
        }

        @Override
        public boolean onMarkerClick( Marker marker ) {
            
            StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1, R.string.event_lable_mendian_ditu_tubiao, 1);
            
            // Any open centre popup is closed first, even for markers that show no window.
            if ( mPopupWindow != null && mPopupWindow.isShowing() ) {
                mPopupWindow.dismiss();
            }

            if ( marker != null && marker.getExtraInfo() != null ) {
                Activity context = checkActivity();
                if(context==null){
                    return false;
                }
                MerchantInfo merchantInfo = (MerchantInfo) marker.getExtraInfo()
                        .getSerializable("merchant_marker_info");
                if ( merchantInfo == null || !merchantInfo.isBigMarker ) {
                    return false;
                }
                
                // The window is anchored 47 screen pixels above the marker. For example, a marker
                // drawn at y = 600 gives an anchor at y = 553, converted back to coordinates.
                LatLng ll = marker.getPosition();
                Point dest = mBaiduMap.getProjection().toScreenLocation(ll);
                dest.y = dest.y - 47;
                ll = mBaiduMap.getProjection().fromScreenLocation(dest);
                
                MarkerInfoNaviView view = new MarkerInfoNaviView(context);
                view.setData(merchantInfo);
                MyLocationData locationData = mBaiduMap.getLocationData();
                if (locationData != null) {
                    // When an own-location fix exists, the view also gets the current coordinates.
                    view.setCurrentLatLng(locationData.latitude, locationData.longitude);
                }
                // 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                InfoWindow infoWindow = new InfoWindow(view, ll , 0);

                view.setOnClickListener(new MerchantDetailClickListener(this, merchantInfo, context));
                // Recentres only horizontally. It keeps the current centre latitude and takes the
                // marker's longitude; for example, centre (39.9, 116.3) and marker (39.95, 116.4)
                // move the map to (39.9, 116.4).
                updateCenterLL();
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(mCenterLat, marker.getPosition().longitude));
                mBaiduMap.animateMapStatus(u);
                // 显示InfoWindow
                mBaiduMap.showInfoWindow(infoWindow);
                // Returning true marks the click as handled.
                return true;
            }

            return false;
        }
    }


    /**
     * Receives fixes from mLocationUtil. A valid fix resets roaming and draws the own-location
     * dot. The first fix also stores mMyLocation. Unless refreshPending is set, it recentres at
     * zoom 15 and calls loadData.
     */
    private class LocationReceiver implements BDLocationListener {
        //是否是第一次获取经纬度定位
        private boolean firstFix = true;
        private boolean refreshPending = false;

        @Override
        public void onReceiveLocation( BDLocation location ) {
            if ( location == null ) {
                return;
            }
            // param is updated before the validity check below.
            param.lat = location.getLatitude();
            param.lng = location.getLongitude();

            // A fix is used only when both coordinates are above Double.MIN_VALUE, which the
            // service reports when locating fails. Any other value leaves the
            // map, the roaming state and mMyLocation unchanged.
            if (param.lat > Double.MIN_VALUE && param.lng > Double.MIN_VALUE ) {
                //地图位置经纬度清空
                mRoamingLocation = null;
                //定位漫游状态清空
                isRoaming = false;
                // 显示定位经纬度
                MyLocationData data = new MyLocationData.Builder().accuracy( location.getRadius() ).direction(100)
                        .latitude( param.lat ).longitude( param.lng ).build();
                mBaiduMap.setMyLocationData( data );

                // Only the first valid fix is saved as the own location used by
                // showAnchorPopupWindow().
                if ( this.firstFix ) {
                    firstFix = false;
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(param.lat , param.lng ));
                    mBaiduMap.animateMapStatus(u);
                    mMyLocation.latitude = param.lat;
                    mMyLocation.longitude = param.lng;
                }
                // When refreshPending is set, it only recentres and stops the spinner, with no
                // reload.
                if ( this.refreshPending ) {
                    refreshPending = false;
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(param.lat , param.lng ));
                    mBaiduMap.animateMapStatus(u);
                    clearRefreshAnimation();
                }else{
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(param.lat , param.lng ), 15);
                    mBaiduMap.animateMapStatus( u );
                    loadData();
                }
            }
            // Updates stop after each non-null callback. The my-location button asks for a new one
            // through requestLocationUpdate.
            mLocationUtil.stopLocation();
        }

    }


}
