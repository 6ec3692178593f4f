/*
 * Shows a pull-to-refresh list of pay-in-shop performance records from the payInShopPerformance
 * endpoint, read from the "payInShop" array of each response. onCreate sets the starting "sort"
 * value. onViewCreated adds the title, a search button and a two-tab widget with
 * PayInShopPerfTabListener attached. onActivityCreated starts the first load, and each raw
 * response fills the update-date label through PerfUtil.
 */
package com.baidu.nuomi.sale.performance;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.performance.adapter.PayInShopPerfAdapter;
import com.baidu.nuomi.sale.performance.model.PayInShopPerf;
import com.baidu.nuomi.sale.view.TabWidget;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PayInShopPerfFragment extends PullToRefreshFragment<PayInShopPerf> {

    /**
     * Assigned in onViewCreated, before onActivityCreated starts the first load, so
     * onJsonStringCallback finds it set.
     */
    private TextView mUpdateDateView;

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/payInShopPerformance";
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 默认使用最近上线时间查询
        addParam("sort", String.valueOf(0));
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perf_payinshop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = (TextView) view.findViewById(R.id.main_top_title);
        title.setText(R.string.payinshop_performance);
        mUpdateDateView = (TextView) view.findViewById(R.id.update_date);

        // 设置搜索按钮
        ImageView rightImg = (ImageView) view.findViewById(R.id.main_top_right_img);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.drawable.btn_performance_search);
        rightImg.setOnClickListener(new PayInShopPerfClickListener(this));

        TabWidget tabWidget = (TabWidget) view.findViewById(R.id.multi_filter_menu);
        // Tabs are added in this order, so index 0 is last_online and index 1 is cert_money.
        // setCurrentTab(0) makes the selected tab agree with the "sort" value of 0 set in
        // onCreate.
        tabWidget.addView(PerfUtil.createFilterItem(getActivity(), getString(R.string.last_online)));
        tabWidget.addView(PerfUtil.createFilterItem(getActivity(), getString(R.string.cert_money)));
        tabWidget.setCurrentTab(0);
        // The listener is attached after setCurrentTab(0), so that call happens while no listener
        // is registered.
        tabWidget.setTabSelectionListener(new PayInShopPerfTabListener(this, tabWidget));
    }

    @Override
    public String emptyViewText() {
        return getString(R.string.performance_empty);
    }

    @Override
    public BaseListViewAdapter<PayInShopPerf> listViewAdapter() {
        return new PayInShopPerfAdapter(getActivity());
    }

    @Override
    public Drawable divider() {
        return getResources().getDrawable(R.drawable.divider);
    }

    @Override
    public String dataKey() {
        // The response JSON holds the array for typeToken() under this key.
        return "payInShop";
    }

    @Override
    public TypeToken<List<PayInShopPerf>> typeToken() {
        return new PayInShopPerfItemListType(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is triggered only after the views exist.
        onPullDownToRefresh();
    }

    @Override
    public void onJsonStringCallback(String str) {
        super.onJsonStringCallback(str);
        PerfUtil.setUpdateDate(mUpdateDateView, str);
    }

}
