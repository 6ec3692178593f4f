/*
 * Lists merchants from the newDealList endpoint in a pull-to-refresh list with a two-column filter
 * menu. onCreate reads the coordinates passed in the intent, and onViewCreated sets the title,
 * close, item and menu listeners and fills the menu from FILTER_ONE and FILTER_TWO.
 * onActivityCreated then adds city, type 0, compete 0 and the coordinates as params and starts the
 * first refresh. Results are parsed from the "merchants" key and rendered by MerchantAdapter.
 */
package com.baidu.nuomi.sale.waithandle;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.search.MerchantAdapter;
import com.baidu.nuomi.sale.search.MerchantInfo;
import com.baidu.nuomi.sale.search.NearStoreFragment;
import com.baidu.nuomi.sale.view.MultiFilterMenu;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewDealFragment extends PullToRefreshFragment<MerchantInfo> {

    private Logger logger=Logger.getLogger(NewDealFragment.class);

    /**
     * Labels for the two menu columns, added to dataList in this order: FILTER_ONE first, then
     * FILTER_TWO.
     */
    private final String[] FILTER_ONE = { "全部", "公海", "私海", "他人私海" };
    private final String[] FILTER_TWO = { "全部竞对", "美团", "点评" };
    /**
     * Column lists passed to the filter menu, one list per column.
     */
    private final List<List<String>> dataList = new ArrayList<List<String>>();

    private double mLat;
    private double mLng;

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/newDealList";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0.0; these values are sent unchanged as lat and lng, and no
        // location lookup happens here.
        mLat = getActivity().getIntent().getDoubleExtra("home_lat", 0.0);
        mLng = getActivity().getIntent().getDoubleExtra("home_lng", 0.0);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_deal_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 标题栏
        TextView topTitle = (TextView) view.findViewById(R.id.main_top_title);
        topTitle.setText(R.string.new_deal_label);

        // The close control hides its container through NewDealHideClickListener.
        view.findViewById(R.id.close_tv).setOnClickListener(new NewDealHideClickListener(this));

        dataList.add(Arrays.asList(FILTER_ONE));
        dataList.add(Arrays.asList(FILTER_TWO));

        MultiFilterMenu filterMenu = (MultiFilterMenu) view.findViewById(R.id.multi_filter_menu);

        filterMenu.fillArray(dataList);
        // Menu selections go to NewDealFilterMenuListener, which holds this fragment.
        filterMenu.setOnItemClickListener(new NewDealFilterMenuListener(this));

        setListViewOnItemClickListener(new NewDealStoreItemClickListener(this));

        TextView topTipView = (TextView) view.findViewById(R.id.top_tip_text);
        String cityName = BUApplication.getCommonHelper()
                .getCityName();
        topTipView.setText(this.getResources().getString(
                R.string.deal_top_tip_text, TextUtils.isEmpty(cityName) ? "当前城市" : cityName));

    }

    @Override
    public String emptyViewText() {
        return "无竞对门店，下拉刷新试试！";
    }

    @Override
    public BaseListViewAdapter<MerchantInfo> listViewAdapter() {
        return new MerchantAdapter(getActivity(), 0);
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
        return new NewDealTypeToken(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logger.debug("NewDealFragment onActivityCreated");
        // Every param must be in place before the refresh below sends them; the city id comes from
        // the common helper here, not from AppPreferences.
        this.addParam("cityid", BUApplication.getCommonHelper().getCityId());
        this.addParam("type", 0);
        this.addParam("compete", 0);
        this.addParam("lat", mLat);
        this.addParam("lng", mLng);

        // Starts the first load right after the params are set, without waiting for a pull
        // gesture.
        this.onPullDownToRefresh();
    }



}
