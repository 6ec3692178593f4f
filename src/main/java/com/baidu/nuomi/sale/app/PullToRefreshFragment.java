/*
 * Base fragment for a paged list loaded by pull to refresh. Subclasses supply the URL, adapter and
 * empty-view texts. The fragment keeps one GET request and one StringRequest task and reuses them
 * for every load. Pulling down resets to page 0, and pulling up derives the next page from the
 * adapter's item count. requestData writes that page into the shared request before it runs the
 * task. Results go to a PullToRefreshCallback built with this fragment.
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

public abstract class PullToRefreshFragment<T> extends FragmentWithStatController implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Pages start at 0, and each page asks for PAGE_NUM_DEFAULT items; the pull-up logic relies on
	 * full pages being exactly this size.
	 */
	public static final int PAGE_START = 0;
	public static final int PAGE_NUM_DEFAULT = 20;
	public static final int TYPE_PULL_DOWN = 0;
	public static final int TYPE_PULL_UP = 1;

	public boolean isTest = false;

	BaseListViewAdapter<T> mAdapter;
	StringRequest task;
	/**
	 * These are volatile, so a read on another thread sees the page and direction last set before
	 * a request.
	 */
	protected volatile int currentPageIndex;
	protected volatile int currentPullType;

	PullToRefreshListView mPullToRefreshView;
	private ListView mListView;
	private ListViewEmptyNew mListViewEmpty;

	private HttpRequest request;
	private RequestManager httpRequestService;

	public abstract TypeToken<List<T>> typeToken();

	public abstract BaseListViewAdapter<T> listViewAdapter();

	public abstract String emptyViewText();

	public abstract String dataKey();

	public abstract String requestUrl();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestUrl() is called here, so a subclass must be able to return it before its views
		// exist.
		request = new HttpRequest("GET", requestUrl());
		httpRequestService = RequestManager.getInstance(getActivity().getApplicationContext());
		task = new StringRequest(httpRequestService.getHttpService(), request, new PullToRefreshCallback(this));
		// Session values go in as raw objects, while addParam stores strings. The first load asks
		// for page 0 with 20 items.
		addAllParams(SessionParams.getSessionParams());
		addParam("page", 0);
		addParam("count", PAGE_NUM_DEFAULT);
	}

	final void handleComplete() {
		mPullToRefreshView.onRefreshComplete();
	}

	final void handleEmpty() {
		// The empty view is shown only when the adapter has no rows, so a call made while rows are
		// present changes nothing.
		if (mAdapter.getCount() == 0) {
			mListViewEmpty.showEmpty();
		}
	}

	public int listSize() {
		return mAdapter.getCount();
	}

	public void loadStaticData(List<T> list) {
		mAdapter.refreshObjects(list);
		mAdapter.notifyDataSetChanged();
	}

	public final BaseListViewAdapter<T> getAdapter() {
		return mAdapter;
	}

	public final List<T> getList() {
		return mAdapter.getArray();
	}

	/**
	 * 默认布局包含有自定义的Title
	 */
	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_pull_to_refresh_with_titlebar_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
		// BOTH enables pull down to refresh and pull up to load more, which map to the two
		// listener methods below.
		mPullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshView.setFadingEdgeLength(0);
		// 空view
		mListViewEmpty = new ListViewEmptyNew(getActivity());
		// The default title is the empty string, so the empty view keeps its own normal text
		// unless a subclass overrides emptyViewTitleText.
		if (!TextUtils.isEmpty(emptyViewTitleText())) {
			mListViewEmpty.setNormalText(emptyViewTitleText());
		}
		mListViewEmpty.setNormalSubText(emptyViewText());
		mListViewEmpty.hideAll();
		mPullToRefreshView.setEmptyView(mListViewEmpty);
		// 下拉监听
		mPullToRefreshView.setOnRefreshListener(this);

		mListView = mPullToRefreshView.getRefreshableView();
		mListView.setFadingEdgeLength(0);
		mListView.setBackgroundColor(Color.TRANSPARENT);
		mListView.setScrollingCacheEnabled(false);
		mListView.setSelector(R.drawable.transparent);
		mListView.setFooterDividersEnabled(false);
		if (divider() != null) {
			mListView.setDivider(divider());
		}
		mListView.setDividerHeight(listViewDividerHeight());
		// The adapter is created here, not in onCreate, so methods that read mAdapter need the
		// view to have been created first.
		mAdapter = listViewAdapter();
		mListView.setAdapter(mAdapter);
	}

	public String emptyViewTitleText() {
		return "";
	}

	public int listViewDividerHeight() {
		return 1;
	}

	public void addParam(String key, Object value) {
		request.addParam(key, String.valueOf(value));
	}

	public boolean hasParam(String key) {
		return request.getParams().containsKey(key);
	}

	public void removeParam(String key) {
		request.getParams().remove(key);
	}

	public void addAllParams(Map<String, Object> map) {
		request.getParams().putAll(map);
	}

	public Drawable divider() {
		return getResources().getDrawable(R.drawable.transparent);
	}

	public void onSuccessCallback() {

	}

	public void onJsonStringCallback(String json) {
	}

	public void onFailureCallback() {
	}

	public void setListViewOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mListView.setOnItemClickListener(onItemClickListener);
	}

	public void setListViewOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
		mListView.setOnItemLongClickListener(onItemLongClickListener);
	}

	public final PullToRefreshListView getPullToRefreshView() {
		return mPullToRefreshView;
	}

	public final void onPullDownToRefresh() {
		onPullDownToRefresh(mPullToRefreshView);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Loading is shown in the empty view, which the list displays only while it has no rows.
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
		// The next page is the item count divided by the page size: 40 items give page 2. A count
		// that is not a multiple, such as 45, means the last page came back short. In that case no
		// request is made, and NoMoreDataTask is posted after 300 ms.
		currentPageIndex = (mAdapter.getCount()) / PAGE_NUM_DEFAULT;
		if (mAdapter.getCount() % PAGE_NUM_DEFAULT != 0) {
			mPullToRefreshView.postDelayed(new NoMoreDataTask(this), 300);
		} else {
			currentPullType = TYPE_PULL_UP;
			requestData();
		}
	}

	@Override
	public boolean isMenuPageFragment() {
		return false;
	}

	@Override
	public String getNameForStat() {
		return getPageName();
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// The shared request is updated in place, so the page set here is what the reused task
		// sends.
		addParam("page", currentPageIndex);
		showLoadingDialog(false, new CancelListener(this));
		httpRequestService.execute(task);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The task outlives the views, so it is cancelled when they are torn down.
		if (task != null) {
			task.cancel();
		}
	}

	/**
	 * 清除数据并刷新界面
	 */
	public void clearDataList() {
		// After clearing, handleEmpty sees a count of 0 and shows the empty view.
		mAdapter.clear();
		handleEmpty();
	}

	public void changeRequestUrl(String url) {
		request.setUrl(url);
	}

}
