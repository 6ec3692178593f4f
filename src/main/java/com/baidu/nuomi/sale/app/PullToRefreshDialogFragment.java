/*
 * Dialog fragment base for a paged list loaded from a URL the subclass gives, with pull down to
 * reload and pull up to load more. onCreate builds one GET request and one StringRequest task,
 * both reused for every load, and seeds them with session params, page 0 and count 20.
 * onViewCreated wires up the pull-to-refresh list, the empty view and the adapter. Each pull sets
 * currentPageIndex and currentPullType, writes the page param and runs the shared task behind a
 * loading dialog. The task is cancelled when the view is destroyed.
 */
package com.baidu.nuomi.sale.app;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.core.view.ListViewEmptyNew;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.RequestManager;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.task.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

public abstract class PullToRefreshDialogFragment<T> extends BUDialogFragment
        implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private ListView mListView;
    private ListViewEmptyNew mListViewEmpty;
    public static final int TYPE_PULL_DOWN = 0;
    public static final int TYPE_PULL_UP = 1;
    public static final int PAGE_START = 0;
    /**
     * Records the page asked for last; currentPullType records which gesture started that request.
     */
    protected volatile int currentPageIndex;
    protected volatile int currentPullType;
    public static final int PAGE_NUM_DEFAULT = 20;
    public boolean isTest = false;
    BaseListViewAdapter<T> mAdapter;
    PullToRefreshListView mPullToRefreshView;
    private RequestManager httpRequestService;
    private HttpRequest request;
    StringRequest task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestUrl is read only here, so it must be ready at onCreate, and getActivity must be
        // non-null; changeRequestUrl can replace the URL later.
        request = new HttpRequest("GET", requestUrl());
        httpRequestService = RequestManager.getInstance(getActivity().getApplicationContext());
        task = new StringRequest(httpRequestService.getHttpService(), request, new PullToRefreshDialogCallback(this));
        addAllParams(SessionParams.getSessionParams());
        // Each load is 20 rows; requestData overwrites the page value before every request.
        addParam("page", PAGE_START);
        addParam("count", PAGE_NUM_DEFAULT);
    }

    /**
     * 完成刷新
     */
    final void handleComplete() {
        // Package-private; ends the pull-to-refresh animation.
        mPullToRefreshView.onRefreshComplete();
    }

    /**
     * 数据为空时显示空列表提示
     */
    final void handleEmpty() {
        // Shows the empty hint only when the adapter holds no rows; with rows present the empty
        // view is left as it is.
        if (mAdapter.getCount() == 0) {
            mListViewEmpty.showEmpty();
        }
    }

    /**
     * 返回当前的数据条数
     */
    public int listSize() {
        return mAdapter.getCount();
    }

    /**
     * 加载给定List提供的静态数据
     * 
     * @param list
     */
    public void loadStaticData(List<T> list) {
        // Fills the adapter from the given list without any network request, then redraws the
        // list.
        mAdapter.refreshObjects(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取Adapter
     */
    public final BaseListViewAdapter<T> getAdapter() {
        return mAdapter;
    }

    /**
     * 获取数据列表
     */
    public final List<T> getList() {
        return mAdapter.getArray();
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_pull_to_refresh_with_titlebar_layout, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
        // BOTH turns on pull down for reload and pull up for load more.
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshView.setFadingEdgeLength(0);

        mListViewEmpty = new ListViewEmptyNew(getActivity());
        if (!TextUtils.isEmpty(emptyViewTitleText())) {
            mListViewEmpty.setNormalText(emptyViewTitleText());
        }
        mListViewEmpty.setNormalSubText(emptyViewText());
        // Everything in the empty view starts hidden until loading starts or handleEmpty shows the
        // hint.
        mListViewEmpty.hideAll();
        mPullToRefreshView.setEmptyView(mListViewEmpty);
        mPullToRefreshView.setOnRefreshListener(this);

        mListView = mPullToRefreshView.getRefreshableView();
        mListView.setFadingEdgeLength(0);
        mListView.setBackgroundColor(Color.TRANSPARENT);
        mListView.setScrollingCacheEnabled(false);
        mListView.setSelector(R.drawable.transparent);
        mListView.setFooterDividersEnabled(false);

        // 可选参数, 可以使用系统默认
        if (divider() != null) {
            // The default divider is a transparent drawable, so with the default height of 1 only
            // a one-pixel gap shows.
            mListView.setDivider(divider());
        }
        mListView.setDividerHeight(listViewDividerHeight());

        // The adapter is created here, so listSize, getList, loadStaticData and clearDataList need
        // the view to exist first.
        mAdapter = listViewAdapter();
        mListView.setAdapter(mAdapter);

    }

    public String emptyViewTitleText() {
        return "";
    }

    public abstract String emptyViewText();

    public int listViewDividerHeight() {
        return 1;
    }

    public abstract BaseListViewAdapter<T> listViewAdapter();

    public abstract TypeToken<List<T>> typeToken();

    public void addParam(String key, Object value) {
        // Values are stored as strings, for example addParam("page", 2) stores "2"; addAllParams
        // instead copies values unchanged.
        request.putParam(key, String.valueOf(value));
    }

    public boolean hasParam(String key) {
        return request.getParams().containsKey(key);
    }

    public void removeParam(String key) {
        request.getParams().remove(key);
    }

    public void addAllParams(Map<String, Object> params) {
        request.getParams().putAll(params);
    }

    public abstract String requestUrl();

    public abstract String dataKey();

    public Drawable divider() {
        return getResources().getDrawable(R.drawable.transparent);
    }

    public void onSuccessCallback() {

    }

    public void onJsonStringCallback(String jsonStr) {
    }

    public void onFailureCallback() {

    }

    public void setListViewOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setListViewOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mListView.setOnItemLongClickListener(listener);
    }

    public final PullToRefreshListView getPullToRefreshView() {
        return mPullToRefreshView;
    }

    public final void onPullDownToRefresh() {
        onPullDownToRefresh(mPullToRefreshView);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A reload resets to page 0 and shows the loading state in the empty view unless it is
        // already showing.
        if (!mListViewEmpty.isShowLoading()) {
            mListViewEmpty.showLoading();
        }
        currentPullType = TYPE_PULL_DOWN;
        currentPageIndex = PAGE_START;
        requestData();
    }

    public final void onPullUpToRefresh() {
        onPullUpToRefresh(mPullToRefreshView);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page index is the row count divided by 20: 40 rows ask for page 2; 45 rows leave a
        // remainder of 5, so no request is made and the no-more-data task runs after 300 ms; 0
        // rows ask for page 0.
        currentPageIndex = mAdapter.getCount() / PAGE_NUM_DEFAULT;
        // 不满一页说明没有更多数据
        if (mAdapter.getCount() % PAGE_NUM_DEFAULT != 0) {
            mPullToRefreshView.postDelayed(new DialogNoMoreDataTask(this), 300);
        } else {
            currentPullType = TYPE_PULL_UP;
            requestData();
        }
    }

    private void requestData() {
        addParam("page", currentPageIndex);
        // The loading dialog cannot be dismissed by touching outside it; cancelling it goes to
        // DialogCancelListener.
        showLoadingDialog(false, new DialogCancelListener(PullToRefreshDialogFragment.this));
        // The same task object runs every time, carrying the updated page param.
        httpRequestService.execute(task);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (task != null) {
            // Cancels the shared task once the view is gone.
            task.cancel();
        }
    }

    public void clearDataList() {
        mAdapter.clear();
        // After clearing, the count is 0, so the empty hint is shown.
        handleEmpty();
    }

    protected void changeRequestUrl(String url) {
        // Later loads use the new URL and keep the current params.
        request.setUrl(url);
    }

}
