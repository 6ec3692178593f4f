/*
 * Lists the firms in the salesperson's private pool together with their qualification status. The
 * list is loaded by the base list fragment from requestUrl, reading the "merchants" key with the
 * given type token. Server order is kept, because the comparator treats every pair as equal, and
 * the side bar is hidden. Coordinates come from the intent; if they are not positive, a refresh
 * asks for a location fix instead, and the listener stores the fix and refreshes again. A FirmId
 * event marks that firm's row as under review, item taps open the merchant detail screen, and
 * startQualDetail fetches one firm's qualification.
 */
package com.baidu.nuomi.sale.qualification;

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
import com.baidu.nuomi.sale.RequestManager;
import com.baidu.nuomi.sale.biz.base.BaseSortListFragment;
import com.baidu.nuomi.sale.biz.base.PinyinComparator;
import com.baidu.nuomi.sale.biz.base.SortableItem;
import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.common.util.LocationHelper;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.qualification.model.FirmInfo;
import com.baidu.nuomi.sale.qualification.event.FirmId;
import com.baidu.nuomi.sale.task.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * 资质列表
 */
public class QualificationListFragment extends
        BaseSortListFragment<FirmInfo> implements AdapterView.OnItemClickListener {

    private LocationListener mLocationListener;

    private double mLng;
    private double mLat;

    private LocationHelper mLocationUtil;

    /** 保持原有顺序，不排序 */
    private class KeepOrderComparator extends PinyinComparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((SortableItem) o1, (SortableItem) o2);
        }

        @Override
        public int compareItems(SortableItem item1, SortableItem item2) {
            return 0;
        }

    }

    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Location callbacks can arrive after the activity is gone or finishing; such fixes
            // are dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if(location != null){
                // Only a fix with positive latitude and longitude is used. The values are also
                // written to LocationHelper's static fields, which other code can read. Updates
                // stop after any non-null fix, even one that is rejected here.
                if (location.getLatitude() > 0 && location.getLongitude() > 0) {
                    mLat = location.getLatitude();
                    LocationHelper.latitude = mLat;
                    mLng = location.getLongitude();
                    LocationHelper.longitude = mLng;

                    QualificationListFragment.this.addParam("lat", mLat);
                    QualificationListFragment.this.addParam("lng", mLng);

                    // The coordinates are now positive, so this refresh passes the check in
                    // onPullDownToRefresh and loads the list.
                    onPullDownToRefresh();
                }
                // 取消定位监听
                mLocationUtil.stopLocation();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras give 0, which makes the first refresh request a location fix before
        // anything is loaded.
        mLat = getActivity().getIntent().getDoubleExtra("home_lat", 0);
        mLng = getActivity().getIntent().getDoubleExtra("home_lng", 0);

        this.addParam("lat", mLat);
        this.addParam("lng", mLng);
        pinyinComparator = new KeepOrderComparator();

        mLocationListener = new LocationListener();
        mLocationUtil = new LocationHelper(getActivity().getApplicationContext(), mLocationListener, 0);

        // Registered here and unregistered in onDestroy, so onQualificationAdded receives FirmId
        // events for the whole life of the fragment.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = (TextView) view.findViewById(R.id.main_top_title);
        title.setText(R.string.qualification_list_title);

        setListViewOnItemClickListener(this);

        view.findViewById(R.id.sidrbar).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().unregister(this);
        if (mLocationUtil != null) {
            // Removing the listener and stopping location keeps late fixes from calling back into
            // a destroyed fragment.
            mLocationUtil.removeLocationListener(mLocationListener);
            mLocationUtil.stopLocation();
        }
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/mine/myprivatesea";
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
    public BaseListViewAdapter<FirmInfo> listViewAdapter() {
        QualificationListAdapter adapter = new QualificationListAdapter(getActivity());
        adapter.setQualificationBtnListener(mQualificationBtnListener);
        return adapter;
    }

    @Override
    public String dataKey() {
        return "merchants";
    }

    @Override
    public TypeToken<List<FirmInfo>> typeToken() {
        return new QualificationListTypeToken(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Double.MIN_VALUE is the smallest positive double, so it passes the "<= 0" test and needs
        // its own check. Example: intent lat 0 → location is requested and no load happens; once
        // the listener stores a positive fix, the next call loads the list.
        if (mLat <= 0 || mLng <= 0 || mLat == Double.MIN_VALUE) {
            // 初始先获取定位
            mLocationUtil.requestLocationUpdate();
        }else{
            super.onPullDownToRefresh(refreshView);
        }


    }

    /**
     * Field initializers run during construction, before listViewAdapter is called, so the adapter
     * never receives a null listener here.
     */
    private View.OnClickListener mQualificationBtnListener = new QualificationItemClickListener(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FirmInfo firmInfo = (FirmInfo) parent.getItemAtPosition(position);
        int status = firmInfo.getQualificationStatus();

        long firmId = firmInfo.getFirmId();
        int source = firmInfo.getSource();
        int salerId = firmInfo.getSalerId();

        // The detail screen is opened by URI, with the firm's id, source, salesperson id and
        // qualification status as extras.
        Uri u = Uri.parse("btm://merchantdetail");
        Intent intent = new Intent(Intent.ACTION_VIEW, u);

        intent.putExtra("firm_id", firmId);
        intent.putExtra("firm_source", source);
        intent.putExtra("firm_saler_id", salerId);
        intent.putExtra("firm_qualification_status", status);
        startActivity(intent);

    }

    @Subscribe
    public void onQualificationAdded(FirmId firm) {
        // The loaded list is searched for the first firm with a matching id; it is set to status
        // 2, which the adapter shows as the disabled "checking" button. Any later matches are left
        // as they are.
        List<FirmInfo> datas = getList();
        for (FirmInfo f : datas) {
            if (f.getFirmId() == firm.getFirmId()) {
                BaseListViewAdapter<FirmInfo> adapter = getAdapter();
                int pos = adapter.getPosition(f);
                FirmInfo info = adapter.getItem(pos);
                info.setQualificationStatus(2);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 开始资质详情
     */
    final void startQualDetail(long firmId) {
        // The request carries the session parameters plus firmId. The loading dialog is shown
        // before execute and is given a cancel listener holding this request.
        HttpRequest request = new HttpRequest("GET", "/tapi/tuan/out/sale/qulification/getFirmQualification");

        request.getParams().putAll(SessionParams.getSessionParams());

        request.addParam("firmId", String.valueOf(firmId));

        RequestManager requstManager = RequestManager.getInstance(getActivity().getApplicationContext());

        StringRequest req = new StringRequest(requstManager.getHttpService(), request,
                new QualificationListDetailCallback(this, firmId));

        showLoadingDialog(false, new ListRequestCancelListener(this, req));
        requstManager.execute(req);
    }

}
