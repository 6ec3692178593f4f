/*
 * Keyword search for merchants against the distributeDeal endpoint, shown in a pull-to-refresh
 * list. onCreate asks for the soft keyboard and seeds fixed request params: city, type 0, category
 * 0, and the coordinates passed in the intent. A Go, Search or Enter action in the edit field
 * reaches doSearch through SearchEditorActionListener; doSearch adds the keyword, starts a refresh
 * and hides the keyboard. Results are parsed from the "merchants" key and rendered by
 * MerchantAdapter.
 */
package com.baidu.nuomi.sale.waithandle;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.search.MerchantAdapter;
import com.baidu.nuomi.sale.search.MerchantInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BusinessOpportunitiesSearchFragment extends PullToRefreshFragment<MerchantInfo> {
    /**
     * Read directly by SearchEditorActionListener, so it must be assigned in onViewCreated before
     * any editor action can fire.
     */
    EditText mEditText;

    private double mLat;
    private double mLng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests the soft keyboard be visible when the window gets focus, so typing can start at
        // once.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Missing extras default to 0.0, and these values are sent unchanged as lat and lng.
        mLat = getActivity().getIntent().getDoubleExtra("home_lat", 0.0);
        mLng = getActivity().getIntent().getDoubleExtra("home_lng", 0.0);
        AppPreferences preferences = new AppPreferences(BUApplication.getInstance());
        this.addParam("cityid", preferences.getCityId());//城市id
        this.addParam("type", 0);
        this.addParam("category", 0);
        this.addParam("lat", mLat);
        this.addParam("lng", mLng);
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/distributeDeal";
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_business_opportunities_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //listen search
        mEditText = (EditText) view.findViewById(R.id.edit_search_input);
        mEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        //listen cancel
        view.findViewById(R.id.close_tv).setOnClickListener(new SearchCloseListener(this));

        //listen list item
        setListViewOnItemClickListener(new BusinessSearchItemClickListener(this));


        TextView topTipView = (TextView)view.findViewById(R.id.top_tip_text);
        String cityName = BUApplication.getCommonHelper().getCityName();

        // Falls back to a fixed placeholder label when the city name is null or empty.
        topTipView.setText(this.getResources().getString(R.string.deal_top_tip_text,
                TextUtils.isEmpty(cityName) ? "当前城市" : cityName));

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
        return new BusinessSearchTypeToken(this);
    }

    /**
     * Called only with a non-empty, trimmed keyword from the editor listener.
     */
    final void doSearch(String keyword) {
        this.addParam("keyword", keyword);
        // Passing null as the refresh view starts the load from code rather than from a pull
        // gesture.
        this.onPullDownToRefresh(null);

        // The keyboard is hidden after the load starts, so the result list is not covered.
        this.hideSoftInput(mEditText);
    }
}
