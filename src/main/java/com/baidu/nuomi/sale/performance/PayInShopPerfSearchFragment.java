/*
 * Searches pay-in-shop performance by keyword against the same endpoint and "payInShop" response
 * key as the pay-in-shop list. The search box gets an editor-action listener, and a two-tab widget
 * with PayInShopSearchTabListener switches the "sort" parameter and reloads. onActivityCreated
 * makes a first load with no keyword. doSearch adds "keyword", reloads and hides the keyboard, and
 * each response updates the date label.
 */
package com.baidu.nuomi.sale.performance;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.performance.adapter.PayInShopPerfAdapter;
import com.baidu.nuomi.sale.performance.model.PayInShopPerf;
import com.baidu.nuomi.sale.view.TabWidget;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PayInShopPerfSearchFragment extends PullToRefreshFragment<PayInShopPerf> {

    private TextView mUpdateDateView;
    /**
     * Package-visible, and set in onViewCreated; doSearch hides the keyboard for it, so the view
     * must exist first.
     */
    EditText mEditText;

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
        return inflater.inflate(R.layout.fragment_perf_payinshop_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUpdateDateView = (TextView) view.findViewById(R.id.update_date);

        mEditText = (EditText) view.findViewById(R.id.edit_search_input);
        mEditText.setOnEditorActionListener(new PayInShopPerfSearchEditorListener(this));

        TabWidget tabWidget = (TabWidget) view.findViewById(R.id.multi_filter_menu);
        // Index 0 is last_online and index 1 is cert_money. PayInShopSearchTabListener sends the
        // selected index as "sort", so choosing the second tab sends sort=1, while
        // setCurrentTab(0) matches the default of 0.
        tabWidget.addView(PerfUtil.createFilterItem(getActivity(), getString(R.string.last_online)));
        tabWidget.addView(PerfUtil.createFilterItem(getActivity(), getString(R.string.cert_money)));
        tabWidget.setCurrentTab(0);
        tabWidget.setTabSelectionListener(new PayInShopSearchTabListener(this, tabWidget));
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
        return "payInShop";
    }

    @Override
    public TypeToken<List<PayInShopPerf>> typeToken() {
        // Captures List<PayInShopPerf> so the "payInShop" array parses into typed objects.
        return new PayInShopSearchTypeToken(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request carries no "keyword"; only doSearch adds one.
        onPullDownToRefresh();
    }

    @Override
    public void onJsonStringCallback(String str) {
        super.onJsonStringCallback(str);
        PerfUtil.setUpdateDate(mUpdateDateView, str);
    }

    /**
     * The keyword is stored before the refresh so the request includes it, and the keyboard is
     * hidden afterwards.
     */
    final void doSearch(String keyword) {
        addParam("keyword", keyword);
        onPullDownToRefresh(null);
        hideSoftInput(mEditText);
    }


}
