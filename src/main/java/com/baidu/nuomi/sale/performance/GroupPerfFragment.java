/*
 * Shows a pull-to-refresh list of deal performance records fetched from the dealPerformance
 * endpoint. It configures the base PullToRefreshFragment through overridden hooks: the request
 * path, the response key "deals", a TypeToken for List<GroupPerf>, the adapter, the divider and
 * the empty text. onCreate seeds the request parameters, and onViewCreated builds the title bar,
 * the search button and a filter menu with two option lists. onActivityCreated starts the first
 * load. Each raw JSON response also passes through onJsonStringCallback, which fills the
 * update-date label.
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
import com.baidu.nuomi.sale.performance.adapter.GroupPerfAdapter;
import com.baidu.nuomi.sale.performance.model.GroupPerf;
import com.baidu.nuomi.sale.view.MultiFilterMenu;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupPerfFragment extends PullToRefreshFragment<GroupPerf> {

    /**
     * Assigned in onViewCreated, which runs before onActivityCreated triggers the first load, so
     * the label exists by the time onJsonStringCallback writes to it.
     */
    private TextView mUpdateDateView;

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/dealPerformance";
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parameters set here are already in place when onActivityCreated sends the first request;
        // both start at 0.
        addParam("isonline", String.valueOf(0));
        addParam("sort", String.valueOf(0));
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perf_group, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = (TextView) view.findViewById(R.id.main_top_title);
        title.setText(R.string.group_performance);
        mUpdateDateView = (TextView) view.findViewById(R.id.update_date);

        // 设置搜索按钮
        ImageView rightImg = (ImageView) view.findViewById(R.id.main_top_right_img);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.drawable.btn_performance_search);
        rightImg.setOnClickListener(new GroupPerfSearchClickListener(this));

        // fill array for filter
        Resources res = getResources();
        List<List<String>> items = new ArrayList<List<String>>();
        // fillArray receives one list per menu in this order: the firm_perf_type options first,
        // then the group_perf_sort options.
        items.add(Arrays.asList(res.getStringArray(R.array.firm_perf_type)));
        items.add(Arrays.asList(res.getStringArray(R.array.group_perf_sort)));
        MultiFilterMenu mfm = (MultiFilterMenu) view.findViewById(R.id.multi_filter_menu);
        mfm.fillArray(items);

        // set listener for menu and filter item
        mfm.setOnItemClickListener(new GroupPerfFilterListener(this));
        mfm.setOnMenuClickListener(new GroupPerfMenuListener(this));
    }

    @Override
    public String emptyViewText() {
        return getString(R.string.performance_empty);
    }

    @Override
    public BaseListViewAdapter<GroupPerf> listViewAdapter() {
        return new GroupPerfAdapter(getActivity());
    }

    @Override
    public Drawable divider() {
        return getResources().getDrawable(R.drawable.divider);
    }

    @Override
    public String dataKey() {
        // The response JSON holds the array described by typeToken() under this key.
        return "deals";
    }

    @Override
    public TypeToken<List<GroupPerf>> typeToken() {
        return new GroupPerfItemListType(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here rather than in onCreate, so the list view and the update-date
        // label already exist when data arrives.
        onPullDownToRefresh();
    }

    @Override
    public void onJsonStringCallback(String str) {
        super.onJsonStringCallback(str);
        // PerfUtil parses the whole response string a second time to read its updateDate field for
        // the label.
        PerfUtil.setUpdateDate(mUpdateDateView, str);
    }

}
