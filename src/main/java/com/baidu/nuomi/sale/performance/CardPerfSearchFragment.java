/*
 * Search version of the value-card performance list. It uses the same endpoint, array key, adapter
 * and initial sort 0, but replaces the title bar with a keyword box. The editor listener calls
 * doSearch, which adds the keyword as a request parameter, restarts the list with a pull-down
 * refresh and hides the keyboard. An initial load without a keyword runs once the activity is
 * created, and each JSON string callback refreshes the update-date label.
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
import com.baidu.nuomi.sale.performance.adapter.CradPerfAdapter;
import com.baidu.nuomi.sale.performance.model.CardPerf;
import com.baidu.nuomi.sale.view.TabWidget;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CardPerfSearchFragment extends PullToRefreshFragment<CardPerf> {

    /**
     * Assigned in onViewCreated. doSearch needs it to hide the keyboard, so searches must not run
     * before the view exists.
     */
    EditText mEditText;
    private TextView mUpdateDateView;

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/valueCardPerformance";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the first refresh in onActivityCreated, so even the unfiltered first load is
        // sorted with 0.
        addParam("sort", String.valueOf(0));
    }

    @Override
    protected View doCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_perf_card_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUpdateDateView = (TextView)view.findViewById(R.id.update_date);
        mEditText = (EditText)view.findViewById(R.id.edit_search_input);
        mEditText.setOnEditorActionListener(new CardPerfSearchEditorListener(this));
        TabWidget widget = (TabWidget)view.findViewById(R.id.multi_filter_menu);
        widget.addView(PerfUtil.createFilterItem(getActivity(), getString(R.string.buy_count)));
        widget.addView(PerfUtil.createFilterItem(getActivity(), getString(R.string.cert_money)));
        // The buy-count tab, added first, is selected before the tab listener is attached.
        widget.setCurrentTab(0);
        widget.setTabSelectionListener(new CardPerfSearchTabListener(this, widget));
    }

    public String emptyViewText() {
        return getString(R.string.performance_empty);
    }

    @Override
    public BaseListViewAdapter<CardPerf> listViewAdapter() {
        return new CradPerfAdapter(getActivity());
    }


    @Override
    public android.graphics.drawable.Drawable divider() {
        return getResources().getDrawable(R.drawable.divider);
    }


    @Override
    public String dataKey() {//key of array
        return "valueCards";
    }

    @Override
    public TypeToken<List<CardPerf>> typeToken() {
        // A dedicated TypeToken subclass lets Gson see List<CardPerf> at runtime.
        return new CardPerfItemListType(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs without a keyword, because doSearch has not yet added one.
        onPullDownToRefresh();
    }

    @Override
    public void onJsonStringCallback(String jsonString) {
        // The list is handled by the base class before the same JSON is read for the update date.
        super.onJsonStringCallback(jsonString);
        PerfUtil.setUpdateDate(mUpdateDateView, jsonString);
    }

    /**
     * The keyword has to be added before the refresh so that the new request carries it. Passing
     * null to onPullDownToRefresh starts the reload without a pull view.
     */
    final void doSearch(String keyword) {
        addParam("keyword", keyword);
        onPullDownToRefresh(null);
        hideSoftInput(mEditText);
    }
}
