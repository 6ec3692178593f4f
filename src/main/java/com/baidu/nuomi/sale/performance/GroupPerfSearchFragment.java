/*
 * Searches deal performance by keyword, using the same endpoint, list key, adapter and starting
 * parameters as the deal performance list. The search box gets an editor-action listener, and the
 * filter menu gets the same two option lists with search-specific listeners. onActivityCreated
 * starts a first load with no keyword. doSearch then adds a "keyword" parameter, reloads and hides
 * the keyboard. Every response updates the date label through PerfUtil.
 */
package com.baidu.nuomi.sale.performance;

import android.content.res.Resources;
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
import com.baidu.nuomi.sale.performance.adapter.GroupPerfAdapter;
import com.baidu.nuomi.sale.performance.model.GroupPerf;
import com.baidu.nuomi.sale.view.MultiFilterMenu;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupPerfSearchFragment extends PullToRefreshFragment<GroupPerf> {

    private TextView mUpdateDateView;
    /**
     * Package-visible, and set in onViewCreated; doSearch passes it to hideSoftInput, so doSearch
     * needs the view to have been created.
     */
    EditText mEditText;

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/dealPerformance";
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addParam("isonline", String.valueOf(0));
        addParam("sort", String.valueOf(0));
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perf_group_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUpdateDateView = (TextView) view.findViewById(R.id.update_date);

        mEditText = (EditText) view.findViewById(R.id.edit_search_input);
        mEditText.setOnEditorActionListener(new GroupPerfSearchEditorListener(this));

        // fill array for filter
        Resources res = getResources();
        List<List<String>> items = new ArrayList<List<String>>();
        // The menu gets two lists in this order: firm_perf_type options, then group_perf_sort
        // options.
        items.add(Arrays.asList(res.getStringArray(R.array.firm_perf_type)));
        items.add(Arrays.asList(res.getStringArray(R.array.group_perf_sort)));
        MultiFilterMenu mfm = (MultiFilterMenu) view.findViewById(R.id.multi_filter_menu);
        mfm.fillArray(items);

        // set listener for menu and filter item
        mfm.setOnItemClickListener(new GroupPerfSearchFilterListener(this));
        mfm.setOnMenuClickListener(new GroupPerfSearchMenuListener(this));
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
        return "deals";
    }

    @Override
    public TypeToken<List<GroupPerf>> typeToken() {
        return new GroupPerfSearchItemListType(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request carries no "keyword" parameter; only doSearch adds one.
        onPullDownToRefresh();
    }

    @Override
    public void onJsonStringCallback(String str) {
        super.onJsonStringCallback(str);
        // Reads updateDate from the raw response so the label reflects the latest search result.
        PerfUtil.setUpdateDate(mUpdateDateView, str);
    }

    /**
     * The keyword is stored before the refresh so the new request includes it, and the keyboard is
     * hidden afterwards. This uses the one-argument onPullDownToRefresh with null, unlike the
     * no-argument call that makes the first load.
     */
    final void doSearch(String keyword) {
        addParam("keyword", keyword);
        onPullDownToRefresh(null);
        hideSoftInput(mEditText);
    }

}
