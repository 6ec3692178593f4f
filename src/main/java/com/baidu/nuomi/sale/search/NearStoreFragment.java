/*
 * Lists merchants around the device's location, with keyword search, the filter menu and a map
 * screen that can hand back a roaming location. Pull-to-refresh here does not load directly:
 * onPullDownToRefresh asks LocationHelper for a fix, LocationReceiver stores the coordinates, and
 * loadLocation then calls the base class's refresh, which sends the real request. Filter changes
 * and roaming call super.onPullDownToRefresh(null) instead, which loads without fetching a new
 * location. The fragment registers on the EventBus in onCreate and unregisters in onDestroy, and
 * it starts or stops location updates as it is shown or hidden.
 */
package com.baidu.nuomi.sale.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.common.action.NetworkStatReceiver;
import com.baidu.nuomi.sale.common.util.AnimationUtil;
import com.baidu.nuomi.sale.common.util.LocationHelper;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.search.map.MerchantMapFragment;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.squareup.otto.Subscribe;

import java.util.List;

public class NearStoreFragment extends AbstractSearchFragment<MerchantInfo> {

    EditText mEditText;
    private ImageView mRefreshAddrView;
    private TextView mAddrTextView;
    private LocationReceiver mLocationListener;
    private LocationHelper mLocationUtil;
    private View mGoBackView;
    MerchantMapFragment.RoamingLocation mRoamingLocation;
    public static final String KEY_ROAMING_LOCATION = "key_roaming_location";
    /**
     * Every relocation path resets shouldRoamMap and listRoamed to false; shouldRoamMap is set to
     * true only when the map returns a roaming location.
     */
    boolean shouldRoamMap;
    public static final String KEY_IS_ROAMING = "key_is_roaming";
    public static final String KEY_REFRESH_LOCATION = "key_refresh_location";
    boolean listRoamed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationListener = new LocationReceiver();
        // Needs the activity to be attached already, since its application context is taken here;
        // the listener is created first so the helper can deliver fixes to it.
        mLocationUtil = new LocationHelper(getActivity().getApplicationContext(),
                mLocationListener,
                0);
        EventBus.getInstance().register(this);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_near, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEditText = (EditText) view.findViewById(R.id.search_etc);
        mEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        mGoBackView = view.findViewById(R.id.btn_go_back);
        mGoBackView.setVisibility(View.GONE);
        mGoBackView.setOnClickListener(new SearchBackClickListener(this));

        ((ImageView) view.findViewById(R.id.fragment_near_map))
                .setOnClickListener(new SearchMapClickListener(this));

        mAddrTextView = (TextView) view.findViewById(R.id.near_bottom_addr);
        mRefreshAddrView = (ImageView) view.findViewById(R.id.near_bottom_refresh);
        mRefreshAddrView.setOnClickListener(new SearchRefreshClickListener(this));

        setListViewOnItemClickListener(new SearchItemClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 判断GPS是否开启
        if (getActivity() != null) {
            // Checks GPS once the activity exists; the base call above has already started the
            // first load.
            NetworkUtils.showGpsDisabledDialog(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and stopping location here balances the registration and the helper set up
        // in onCreate.
        EventBus.getInstance().unregister(this);
        mLocationUtil.stopLocation();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Location updates run only while the fragment is visible.
        if (!hidden) {
            mLocationUtil.startLocation();
        } else {
            mLocationUtil.stopLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data for request 2005 is handled: a roaming result that has a
        // location asks the user before switching the list, while a refresh request relocates and
        // drops the roaming location.
        if (requestCode == 2005) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                boolean isRoaming = data.getBooleanExtra(KEY_IS_ROAMING, false);
                if (isRoaming) {
                    MerchantMapFragment.RoamingLocation roamingLocation = (MerchantMapFragment.RoamingLocation) data
                            .getSerializableExtra(KEY_ROAMING_LOCATION);
                    if (roamingLocation != null) {
                        shouldRoamMap = true;
                        showRoamingListDialog(roamingLocation);
                    }
                } else {
                    if (data.getBooleanExtra(KEY_REFRESH_LOCATION, false)) {
                        shouldRoamMap = false;
                        refreshLocation();
                        mRoamingLocation = null;
                    }
                }
            }
        }
    }

    @Override
    public boolean onFilterSelectedCallback(int selectedMenu, int selectedPos) {
        // Loads through the base class directly, skipping relocation, then logs the filter
        // statistic by position; returning true stops FilterItemClickListener from refreshing a
        // second time.
        super.onPullDownToRefresh(null);
        switch (selectedPos) {
            case 0:
                StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1,
                        R.string.event_lable_mendian_quanbu, 1);
                break;

            case 1:
                StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1,
                        R.string.event_lable_mendian_quanbupinlei, 1);
                break;

            case 2:
                StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1,
                        R.string.event_lable_mendian_juli, 1);
                break;
        }
        return true;
    }

    @Override
    public String emptyViewText() {
        return "无搜索结果";
    }

    @Override
    public BaseListViewAdapter<MerchantInfo> listViewAdapter() {
        // The one-argument constructor leaves the adapter type at -1, so rows show no todayDeal
        // tags.
        return new MerchantAdapter(getActivity());
    }

    @Override
    public TypeToken<List<MerchantInfo>> typeToken() {
        return new SearchStoreListToken(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh, search and reset all come here and fetch a fresh location before
        // loading; the list is requested only once loadLocation receives an address.
        shouldRoamMap = listRoamed = false;
        refreshLocation();
    }

    @Subscribe
    public void onNetworkStateChanged(NetworkStatReceiver.NetworkStateEvent event) {
        // On reconnect the fragment relocates and reloads; disconnects are ignored.
        if (event.isConnected()) {
            shouldRoamMap = listRoamed = false;
            refreshLocation();
        }
    }

    @Subscribe
    public void onNewDealCountChanged(DealAmountEvent event) {
        // do nothing

    }

    @Override
    public boolean isMenuPageFragment() {
        return true;
    }

    @Override
    public String getNameForStat() {
        return "NearFragment";
    }

    final void refreshLocation() {
        // Shows the locating text and spinner; loadLocation or loadRoamingLocation clears the
        // animation and stops the helper.
        mAddrTextView.setText(R.string.search_location_doing);
        mRefreshAddrView.startAnimation(AnimationUtil.createLoadingAnimation());
        mLocationUtil.requestLocationUpdate();
    }

    private void loadLocation(String addr) {
        if (!TextUtils.isEmpty(addr)) {
            mAddrTextView.setText(getResources().getString(R.string.search_addr_now, addr));
            // Coordinates are added only when both are positive; otherwise no coordinate parameter
            // is updated here. Without an address the list is not reloaded and an error text is
            // shown.
            if (mSearchParam.lat > 0 && mSearchParam.lng > 0) {
                addParam("lat", mSearchParam.lat);
                addParam("lng", mSearchParam.lng);
            }
            super.onPullDownToRefresh(null);
        } else {
            mAddrTextView.setText(R.string.search_location_err);
        }
        mRefreshAddrView.clearAnimation();

        mLocationUtil.stopLocation();
    }

    final void loadRoamingLocation(String addr) {
        if (!TextUtils.isEmpty(addr)) {
            mAddrTextView.setText(getResources().getString(R.string.search_addr_roaming, addr));
            // Takes the keyword from the edit box, trimmed, so a roaming reload keeps the current
            // search.
            mSearchParam.keyword = mEditText.getText().toString().trim();
            addAllParams(paramsMap());
            super.onPullDownToRefresh(null);
        } else {
            mAddrTextView.setText(R.string.search_location_err);
        }
        mRefreshAddrView.clearAnimation();

        mLocationUtil.stopLocation();
    }

    final void doSearch(String keyword) {
        StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1,
                R.string.event_lable_mendian_sousuo, 1);
        mSearchParam.keyword = keyword;
        // The keyword is pushed before the refresh, and that refresh relocates first, so results
        // are for the keyword around the newest fix.
        addAllParams(paramsMap());
        onPullDownToRefresh(null);
        // hide soft input
        hideSoftInput(mEditText);
        // show back button
        mGoBackView.setVisibility(View.VISIBLE);
    }

    final void goBack() {
        mEditText.setText("");
        mGoBackView.setVisibility(View.GONE);
        // Filters go back to 0 and initViewFilter refills the menu from the resource arrays before
        // the parameters are pushed.
        mSearchParam.keyword = "";
        mSearchParam.type = 0;
        mSearchParam.category = 0;
        mSearchParam.sort = 0;
        initViewFilter();
        addAllParams(paramsMap());
        // paramsMap leaves out the empty keyword rather than sending it, so a keyword from the
        // earlier search is dropped by this separate call.
        removeParam("keyword");
        onPullDownToRefresh(null);
        // hide soft input
        hideSoftInput(mEditText);
    }

    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores fixes that arrive after the activity is gone or finishing.
            if (getActivity() == null || getActivity().isFinishing() || location == null
                    || mSearchParam == null) {
                return;
            }
            // Only positive latitude and longitude are taken, so a zero or negative reading keeps
            // the previous values; accepted values are also shared through LocationHelper's static
            // fields.
            if (location.getLatitude() > 0) {
                mSearchParam.lat = location.getLatitude();
                LocationHelper.latitude = location.getLatitude();
            }
            if (location.getLongitude() > 0) {
                mSearchParam.lng = location.getLongitude();
                LocationHelper.longitude = location.getLongitude();
            }
            loadLocation(location.getAddrStr());
            shouldRoamMap = listRoamed = false;
        }
    }

    /**
     * The confirm listener receives the dialog and the roaming location; the cancel listener
     * receives only the dialog.
     */
    private void showRoamingListDialog(final MerchantMapFragment.RoamingLocation roamingLocation) {
        final CustomDialog.TipDialog tipDialog = new CustomDialog.TipDialog(getActivity());
        tipDialog.setMessage("地图上位置有变动，是否列表进行切换？");
        tipDialog.setOkButton(getString(R.string.more_dialog_ok),
                new SearchRoamingConfirmListener(this, tipDialog, roamingLocation));
        tipDialog.setCancelButton(getString(R.string.more_dialog_cancel),
                new SearchRoamingCancelListener(this, tipDialog));
        tipDialog.show();
    }
}
