/*
 * Lists recommended merchants from the distributeDeal endpoint with type, category and district
 * filters, and loads only once it has a positive location. onCreate reads coordinates from the
 * intent, builds a LocationHelper and seeds the district list; onViewCreated fills the three
 * filter columns, adds base request params, requests the district list and starts a refresh.
 * onPullDownToRefresh loads only when both coordinates are positive and otherwise asks for a
 * location update. LocationListener then stores a usable fix, updates the params and calls
 * loadLocation, which stops locating and refreshes. District responses go to
 * DistributeAreaResponseHandler with this fragment and the menu, and menu positions map to request
 * values through getType, getCategory and getArea.
 */
package com.baidu.nuomi.sale.waithandle;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.RequestManager;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.common.util.LocationHelper;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.search.MerchantAdapter;
import com.baidu.nuomi.sale.search.MerchantInfo;
import com.baidu.nuomi.sale.task.StringRequest;
import com.baidu.nuomi.sale.view.MultiFilterMenu;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DistributeDealFragment extends PullToRefreshFragment<MerchantInfo> {
    /**
     * Index-aligned with the district column of the filter menu: entry 0 is the all-districts
     * placeholder with id 0, so getArea(i) turns menu position i into a district id.
     */
    ArrayList<DistrictArea> mAreas = new ArrayList<DistrictArea>();
    /**
     * Column lists handed to the filter menu, in order: type labels, category labels, district
     * names; rebuilt by resetFilterItems.
     */
    private final List<List<String>> mFilterItems = new ArrayList<List<String>>();
    private LocationHelper mLocationUtil;
    private LocationListener mLocationListener;
    /**
     * Coordinates used both as request params and as the gate for loading; 0 means none are known
     * yet.
     */
    double mLat;
    double mLng;

    /**
     * Label and server type code for each position of the type column; for example, getType(1)
     * returns 13 and getType(3) returns 9.
     */
    private static List<Pair<String, Integer>> filterTypes = new ArrayList<Pair<String, Integer>>();
    static {
        filterTypes.add(new Pair<String, Integer>("全部", 0));
        filterTypes.add(new Pair<String, Integer>("IS私海", 13));
        filterTypes.add(new Pair<String, Integer>("私海", 2));
        filterTypes.add(new Pair<String, Integer>("商机已反馈", 9));
        filterTypes.add(new Pair<String, Integer>("商机未反馈", 10));
        filterTypes.add(new Pair<String, Integer>("直通车", 11));
        filterTypes.add(new Pair<String, Integer>("非直通车", 12));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationListener = new LocationListener();
        mLocationUtil = new LocationHelper(getActivity().getApplicationContext(), mLocationListener, 0);

        mLat = getActivity().getIntent().getDoubleExtra("home_lat", 0.0);
        mLng = getActivity().getIntent().getDoubleExtra("home_lng", 0.0);

        // Seeds the all-districts entry with id 0, so the district column has a first choice
        // before the district request returns.
        mAreas.add(new DistrictArea(0, "全部行政区"));
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/distributeDeal";
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.distribute_deal_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // listen search
        TextView topTitle = (TextView) view.findViewById(R.id.main_top_title);
        topTitle.setText(R.string.search_edittext_hint_map);
        topTitle.setOnClickListener(new DistributeSearchClickListener(this));

        view.findViewById(R.id.close_tv).setOnClickListener(new DistributeHideClickListener(this));

        // listen list item
        setListViewOnItemClickListener(new DistributeStoreItemClickListener(this));

        TextView topTipView = (TextView) view.findViewById(R.id.top_tip_text);
        String cityName = BUApplication.getCommonHelper().getCityName();
        topTipView.setText(this.getResources().getString(R.string.deal_top_tip_text,
                TextUtils.isEmpty(cityName) ? "当前城市" : cityName));

        MultiFilterMenu filterMenu = (MultiFilterMenu) view.findViewById(R.id.multi_filter_menu);

        ArrayList<String> list = new ArrayList<String>();

        // At this point mAreas holds at least the placeholder, so the district column is never
        // empty.
        for (DistrictArea area : mAreas) {
            list.add(area.districtName);
        }

        resetFilterItems(list, filterMenu);

        AppPreferences preferences = new AppPreferences(BUApplication.getInstance());
        this.addParam("cityid", preferences.getCityId());// 城市id
        this.addParam("category", 0);
        this.addParam("type", 0);
        this.addParam("lat", mLat);
        this.addParam("lng", mLng);

        // Requests the districts of the current city; the response handler is given the same menu
        // instance.
        requestDistrict(String.valueOf(preferences.getCityId()), filterMenu);
        // The params above must already be added so this first load carries city, category, type
        // and location.
        this.onPullDownToRefresh();
    }

    /**
     * Valid indexes are 0 to 6, one per filterTypes entry; any other index throws.
     */
    final int getType(int i) {
        return filterTypes.get(i).second;
    }

    /**
     * Returns i unchanged for 0 through 5; any other index, including negatives, gives 0, e.g.
     * getCategory(7) returns 0.
     */
    final int getCategory(int i) {
        int category = 0;

        if (i == 0) {
            category = 0;
        }
        else if (i == 1) {
            category = 1;
        }
        else if (i == 2) {
            category = 2;
        }
        else if (i == 3) {
            category = 3;
        }
        else if (i == 4) {
            category = 4;
        }
        else if (i == 5) {
            category = 5;
        }

        return category;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates when the fragment is destroyed; the null check guards against a
        // helper that was never built.
        if (mLocationUtil != null) {
            mLocationUtil.stopLocation();
        }

    }

    @Override
    public String emptyViewText() {
        return "无推荐门店，下拉刷新试试！";
    }

    @Override
    public BaseListViewAdapter<MerchantInfo> listViewAdapter() {
        return new MerchantAdapter(getActivity());
    }

    @Override
    public Drawable divider() {
        return getResources().getDrawable(R.drawable.divider);
    }

    @Override
    public String dataKey() {
        return "merchants";
    }

    @Override
    public TypeToken<List<MerchantInfo>> typeToken() {
        return new DistributeDealTypeToken(this);
    }

    /**
     * Stops updates after the first delivered fix, then refreshes only if that fix left positive
     * coordinates; otherwise locating stops without a load.
     */
    private void loadLocation(String addressDesc) {
        // 获取到需要的所有信息之后停止定位
        mLocationUtil.stopLocation();
        // Double.MIN_VALUE is the smallest positive double, so this extra test excludes that
        // single value, which the > 0 check would let through.
        if (mLat > 0 && mLng > 0 && mLat != Double.MIN_VALUE) {
            this.onPullDownToRefresh();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Only strictly positive latitude and longitude allow a load; with 0 (for example no
        // intent extras) a pull triggers a location request, and the load follows later from
        // loadLocation.
        if (mLat > 0 && mLng > 0 && mLat != Double.MIN_VALUE) {
            super.onPullDownToRefresh(refreshView);
        }
        else {
            refreshLocation();
        }

    }

    private void refreshLocation() {
        mLocationUtil.requestLocationUpdate();
    }

    /**
     * Builds a GET to the districts endpoint carrying the session params plus cityId, shows a
     * loading dialog tied to the request, then executes it.
     */
    private void requestDistrict(String cityId, MultiFilterMenu filterMenu) {
        // 请求行政区列表
        HttpRequest httpRequest = new HttpRequest("GET", "/tapi/tuan/out/sale/districts");
        Map<String, Object> sessionParams = SessionParams.getSessionParams();
        sessionParams.put("cityId", cityId);

        httpRequest.getParams().putAll(sessionParams);

        RequestManager requestManager = RequestManager.getInstance(getActivity().getApplicationContext());
        StringRequest request = new StringRequest(requestManager.getHttpService(), httpRequest,
                new DistributeAreaResponseHandler(this, filterMenu));

        // The dialog is shown before execution, and DealCancelListener receives the request so
        // cancelling the dialog is linked to it.
        showLoadingDialog(false, new DealCancelListener(this, request));
        requestManager.execute(request);
    }

    /**
     * Clears and rebuilds all three columns, so it can run again with a new district list; list is
     * used as the district column as given.
     */
    final void resetFilterItems(ArrayList<String> list, MultiFilterMenu menu) {
        mFilterItems.clear();

        ArrayList<String> types = new ArrayList<String>();

        for (Pair<String, Integer> pair : filterTypes) {
            types.add(pair.first);
        }

        mFilterItems.add(types);

        String[] filterTwo = getResources().getStringArray(R.array.search_category);
        mFilterItems.add(Arrays.asList(filterTwo));// 分类
        mFilterItems.add(list);// 行政区

        menu.fillArray(mFilterItems);

    }

    /**
     * i must be within mAreas; 0 yields the placeholder id 0.
     */
    final int getArea(int i) {
        DistrictArea area = mAreas.get(i);
        return area.districtId;
    }

    /**
     * One district choice: getArea returns its id, and its name is shown in the filter column.
     */
    static class DistrictArea implements KeepAttr, Serializable {
        int districtId;
        String districtName;

        public DistrictArea(int id, String name) {
            districtId = id;
            districtName = name;
        }
    }

    private class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Location callbacks may arrive after the fragment is detached or while the activity
            // is finishing; they are dropped then.
            if (getActivity() == null || getActivity().isFinishing()) return;

            if (location != null) {
                // Only positive coordinates are stored, both here and in LocationHelper's static
                // fields, and pushed into the request params.
                if (location.getLatitude() > 0 && location.getLongitude() > 0) {
                    mLat = location.getLatitude();
                    LocationHelper.latitude = mLat;
                    mLng = location.getLongitude();
                    LocationHelper.longitude = mLng;

                    DistributeDealFragment.this.addParam("lat", mLat);
                    DistributeDealFragment.this.addParam("lng", mLng);
                }
                // loadLocation runs for every non-null fix, even an unusable one, so updates stop
                // after the first callback either way.
                loadLocation(location.getAddrStr());
            }
        }
    }
}
