/*
 * Shows the user's firms as a pull-to-refresh list, loaded from the firm-list endpoint with
 * latitude and longitude as parameters. Coordinates come from the launching intent. When they are
 * not positive, a location fix is requested first, and the list loads once the fix arrives.
 * Tapping a row or its scan button fetches that firm's detail. processResult then opens the QR
 * code page directly when the list distance is within 500, or otherwise asks the user to confirm
 * first. Package-private members let the helper listener classes reach the request object and the
 * dialogs.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.biz.base.BaseSortListFragment;
import com.baidu.nuomi.sale.biz.base.SortableItem;
import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.LocationHelper;
import com.baidu.nuomi.sale.qrcode.materialscan.model.FirmItem;
import com.baidu.nuomi.sale.qrcode.materialscan.model.QRFirmDetailResponse;
import com.baidu.nuomi.sale.qrcode.materialscan.request.FirmDetailRequest;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRMaterialFirmListFragment extends BaseSortListFragment<FirmItem> implements AdapterView.OnItemClickListener {
    
    /**
     * Sent with the list request and forwarded to the QR page; a value of 0 means unset and
     * triggers a location request on refresh.
     */
    private double mLat ;
    private double mLng ;
    private LocationHelper mLocationUtil;
    private LocationListener mLocationListener;
    /**
     * One instance shared by every row's scan button, created in the constructor so it already
     * exists when listViewAdapter runs.
     */
    private View.OnClickListener mMaterialScanBtnListener;
    
    /**
     * Created on the first detail fetch and reused afterwards; FirmDetailCancelListener cancels it
     * through this field.
     */
    FirmDetailRequest mQRFirmDetailRequestApi;
    
    public QRMaterialFirmListFragment() {
        mMaterialScanBtnListener = new FirmItemClickListener(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get lat and lng
        mLat = getActivity().getIntent().getDoubleExtra("home_lat", 0);
        mLng = getActivity().getIntent().getDoubleExtra("home_lng", 0);
        // LocationListener overwrites these same keys when a fix arrives.
        addParam("lat", mLat);
        addParam("lng", mLng);
        pinyinComparator = new FirmPinyinComparator();
        
        mLocationListener = new LocationListener();
        // Fixes are delivered to mLocationListener; onPullDownToRefresh requests them when
        // coordinates are unset.
        mLocationUtil = new LocationHelper(getActivity().getApplicationContext(), mLocationListener, 0);
        // Paired with unregister in onDestroy.
        EventBus.getInstance().register(this);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        //set title
        TextView title = (TextView) view.findViewById(R.id.main_top_title);
        title.setText(R.string.qr_code_material_title);
        // Hides the sidrbar view that comes with the base layout.
        view.findViewById(R.id.sidrbar).setVisibility(View.GONE);
        // Row taps go to onItemClick and scan-button taps go through FirmItemClickListener; both
        // end in fetchFirmDetail.
        setListViewOnItemClickListener(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        if (mLocationUtil != null) {
            // Detaching the listener and stopping updates ends location callbacks together with
            // the fragment.
            mLocationUtil.removeLocationListener(mLocationListener);
            mLocationUtil.stopLocation();
        }
    }
    
    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/material/getFirmList";
    }
    
    @Override
    public String emptyViewText() {
        return "您还没有私海门店，请认领或新建";
    }
    
    @Override
    public Drawable divider() {
        return getResources().getDrawable(R.drawable.divider);
    }
    
    @Override
    public BaseListViewAdapter<FirmItem> listViewAdapter() {
        QRMaterialFirmListAdapter adapter = new QRMaterialFirmListAdapter(getActivity());
        // Hands the shared scan-button listener to the adapter before any row is inflated.
        adapter.setQualificationBtnListener(mMaterialScanBtnListener);
        return adapter;
    }
    
    @Override
    public String dataKey() {
        return "merchants";
    }
    
    @Override
    public TypeToken<List<FirmItem>> typeToken() {
        return new FirmListTypeToken(this);
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The list loads only when both coordinates are positive. Zero or negative values request
        // a location fix instead, and the list loads from LocationListener once a fix arrives.
        // Double.MIN_VALUE is the smallest positive double, so that exact value is also treated as
        // unset.
        if (mLat > 0 && mLng > 0 && mLat != Double.MIN_VALUE) {
            super.onPullDownToRefresh(refreshView);
        } else {
            mLocationUtil.requestLocationUpdate();
        }
    }
    
    /**
     * 定位完成后刷新数据
     *
     */
    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores null locations, and fixes that arrive after the activity is gone or
            // finishing.
            if (getActivity() == null || getActivity().isFinishing() || location == null) {
                return;
            }
            // Only positive coordinates are accepted, matching the check in onPullDownToRefresh. A
            // rejected fix still stops location below, so the list stays unloaded until another
            // pull requests a new fix.
            if (location.getLatitude() > 0 && location.getLongitude() > 0) {
                mLat = location.getLatitude();
                // Also writes the static fields on LocationHelper, so other readers of those
                // fields see this fix.
                LocationHelper.latitude = mLat;
                mLng = location.getLongitude();
                LocationHelper.longitude = mLng;
                // Overwrites the request parameters set in onCreate before the refresh.
                addParam("lat", mLat);
                addParam("lng", mLng);
                onPullDownToRefresh();
            }
            // Stops after one callback, whether or not the fix was used.
            mLocationUtil.stopLocation();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Follows the same path as FirmItemClickListener: it requires a firm id, then fetches the
        // detail and logs the event.
        FirmItem item = (FirmItem)parent.getItemAtPosition(position);
        if (item != null && item.mFirmId != null) {
            fetchFirmDetail(item.mFirmId, item.mDistance);
            tj(com.baidu.nuomi.sale.R.string.event_id_qr_code_material, com.baidu.nuomi.sale.R.string.event_id_qr_code_material_l_enter);
        }
    }
    
    /**
     * Distance is not sent to the server; FirmDetailResponseHandler holds it and passes it to
     * processResult.
     */
    final void fetchFirmDetail(long firmId, double distance) {
        if (mQRFirmDetailRequestApi == null) {
            mQRFirmDetailRequestApi = new FirmDetailRequest();
        }
        // A fresh lifecycle callback on each call ties the loading dialog to this request.
        mQRFirmDetailRequestApi.setLifecycleCallback(new FirmDetailLoadingListener(this));
        Map<String, String> params = new HashMap<String, String>();
        // User id and ticket are read from the app's common helper for every request.
        params.put("userid", BUApplication.getCommonHelper().getUserId());
        params.put("ticket", BUApplication.getCommonHelper().getTicket());
        params.put("firmId", String.valueOf(firmId));
        mQRFirmDetailRequestApi.execute(getActivity(), mapiService(), params, QRFirmDetailResponse.class, new FirmDetailResponseHandler(this, distance));
    }
    
    final void processResult(QRFirmDetailResponse response, double distance) {
        // A response without a detail bean is dropped without any feedback.
        if (response != null && response.mQRFirmDetailBean != null) {
            //判断是否在该门店内
            if (isCoorValid2(new Double(distance).longValue())) {
                jumpToQRCodePage(response);
            } else {
                // show tip dialog
                CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
                // The 500 in the message matches the limit in isCoorValid2.
                String msg = getString(R.string.qr_code_material_coordinates_tip, "500");
                dialog.setMessage(msg);
                // Cancel only closes the dialog; OK opens the QR page with this same response.
                dialog.setCancelButton(getString(R.string.qr_code_material_coordinates_cancel), new CancelDialogClickListener(this, dialog));
                dialog.setOkButton(getString(R.string.qr_code_material_coordinates_confirm), new ConfirmDialogClickListener(this, dialog, response));
                dialog.show();
            }  
        }
    }
    
    final void jumpToQRCodePage(QRFirmDetailResponse response) {
        // Starts whatever activity handles this URI. It passes the detail response along with the
        // home_lat and home_lng keys read in onCreate, whose values may since have been updated by
        // a location fix.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://materialqrscan"));
        intent.putExtra("bundle_qr_material_firm_detail", response);
        intent.putExtra("home_lat", mLat);
        intent.putExtra("home_lng", mLng);
        startActivity(intent);
    }
   
    /**
     * 判断每个门店的坐标
     */
    private boolean isCoorValid(double lat, double lng) {
        // Scales both coordinate pairs by 10000 and calls isBeyondDistance with a limit of 50; any
        // exception returns false, treating the firm as out of range.
        try {
            return !CommonUtils
                    .isBeyondDistance(mLat * 10000, mLng * 10000, Double.valueOf(lat) * 10000, Double.valueOf(lng) * 10000, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    private boolean isCoorValid2(long distance) {
        // The limit is inclusive, so exactly 500 counts as within range.
        return distance <= 500;
    }
    
    /**
     * Compares every pair of items as equal.
     */
    private class FirmPinyinComparator extends com.baidu.nuomi.sale.biz.base.PinyinComparator {
        
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareItems((SortableItem)arg0, (SortableItem)arg1);
        }
        
        @Override
        public int compareItems(SortableItem o1, SortableItem o2) {
            return 0;
        }
    }
}
