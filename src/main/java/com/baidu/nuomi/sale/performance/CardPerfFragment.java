/*
 * Pull-to-refresh list of value-card performance rows from the valueCardPerformance endpoint. The
 * PullToRefreshFragment base drives loading through the hooks defined here: the URL, the
 * valueCards array key, the Gson type token, the adapter, the divider and the empty text. The
 * first refresh starts once the activity is created, and each JSON string callback also updates
 * the update-date label through PerfUtil. The header search icon and the two-tab filter menu hand
 * control to listener classes that hold this fragment.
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
import com.baidu.nuomi.sale.performance.adapter.CradPerfAdapter;
import com.baidu.nuomi.sale.performance.model.CardPerf;
import com.baidu.nuomi.sale.view.TabWidget;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CardPerfFragment extends PullToRefreshFragment<CardPerf> {

    private TextView mUpdateDateView;

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/valueCardPerformance";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sort 0 is set here because onCreate runs before onActivityCreated, so the first refresh
        // already carries it.
        addParam("sort", String.valueOf(0));
    }


    @Override
    protected View doCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_perf_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.main_top_title)).setText(R.string.card_performance);
        // Kept as a field because onJsonStringCallback writes the date into it after every load.
        mUpdateDateView = (TextView)view.findViewById(R.id.update_date);
        ImageView imageView = (ImageView)view.findViewById(R.id.main_top_right_img);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.btn_performance_search);
        imageView.setOnClickListener(new CardPerfSearchClickListener(this));

        TabWidget menu = (TabWidget)view.findViewById(R.id.multi_filter_menu);
        menu.addView(PerfUtil.createFilterItem(getActivity(), getString(R.string.buy_count)));
        menu.addView(PerfUtil.createFilterItem(getActivity(), getString(R.string.cert_money)));
        // Tab 0 is the buy-count tab, added first. It is selected before the listener is attached.
        menu.setCurrentTab(0);
        menu.setTabSelectionListener(new CardPerfTabListener(this, menu));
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
        // Gson reads the generic List<CardPerf> type from a TypeToken subclass, which is why a
        // dedicated subclass is returned.
        return new CardPerfTypeToken(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is started here, after onViewCreated has assigned mUpdateDateView, which
        // the response callback writes to.
        onPullDownToRefresh();
    }

    @Override
    public void onJsonStringCallback(String jsonString) {
        super.onJsonStringCallback(jsonString);
        // The base class processes the list first. The same JSON string is then read again for the
        // update date.
        PerfUtil.setUpdateDate(mUpdateDateView, jsonString);
    }
}
