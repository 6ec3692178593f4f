/*
 * Pull-to-refresh list of shop performance rows from the poiPerformance endpoint, read from the
 * pois array of each response. It starts with isonline 0 and sort 0, and shows a two-column
 * MultiFilterMenu built from the firm_perf_type and firm_perf_sort string arrays. Item clicks and
 * menu clicks in that menu go to two separate listener classes holding this fragment, and the
 * header search icon goes to a third. The first refresh starts once the activity is created, and
 * each JSON string callback also updates the date label through PerfUtil.
 */
package com.baidu.nuomi.sale.performance;

import android.content.res.Resources;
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
import com.baidu.nuomi.sale.performance.adapter.FirmPerfAdapter;
import com.baidu.nuomi.sale.performance.model.FirmPerf;
import com.baidu.nuomi.sale.view.MultiFilterMenu;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirmPerfFragment extends PullToRefreshFragment<FirmPerf> {

    private TextView mUpdateDateView;

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/poiPerformance";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both defaults are set in onCreate, before the first refresh in onActivityCreated, so the
        // initial request carries isonline 0 and sort 0.
        addParam("isonline", String.valueOf(0));
        addParam("sort", String.valueOf(0));
    }

    @Override
    protected View doCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_perf_firm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.main_top_title)).setText(R.string.firm_performance);
        // Kept as a field because onJsonStringCallback writes the update date into it after every
        // load.
        mUpdateDateView = (TextView)view.findViewById(R.id.update_date);
        ImageView imageView = (ImageView)view.findViewById(R.id.main_top_right_img);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.btn_performance_search);
        imageView.setOnClickListener(new FirmPerfSearchClickListener(this));

        Resources res = getResources();
        // Each inner list fills one menu column. The order of these two calls decides which column
        // comes first: the type choices at index 0, then the sort choices at index 1.
        List<List<String>> items = new ArrayList<List<String>>();
        items.add(Arrays.asList(res.getStringArray(R.array.firm_perf_type)));
        items.add(Arrays.asList(res.getStringArray(R.array.firm_perf_sort)));

        MultiFilterMenu filterMenu = (MultiFilterMenu)view.findViewById(R.id.multi_filter_menu);
        // The menu is filled before its listeners are attached.
        filterMenu.fillArray(items);
        filterMenu.setOnItemClickListener(new FirmPerfFilterListener(this));
        filterMenu.setOnMenuClickListener(new FirmPerfMenuListener(this));

    }

    public String emptyViewText() {
        return getString(R.string.performance_empty);
    }

    @Override
    public BaseListViewAdapter<FirmPerf> listViewAdapter() {
        return new FirmPerfAdapter(getActivity());
    }


    @Override
    public android.graphics.drawable.Drawable divider() {
        return getResources().getDrawable(R.drawable.divider);
    }


    @Override
    public String dataKey() {//key of array
        return "pois";
    }

    @Override
    public TypeToken<List<FirmPerf>> typeToken() {
        // Gson needs a TypeToken subclass to keep the List<FirmPerf> element type at runtime.
        return new FirmPerfItemListType(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after the view and its date label exist.
        onPullDownToRefresh();
    }

    @Override
    public void onJsonStringCallback(String jsonString) {
        super.onJsonStringCallback(jsonString);
        // The base class handles the list first. The same JSON string is then read for the update
        // date.
        PerfUtil.setUpdateDate(mUpdateDateView, jsonString);
    }

}
