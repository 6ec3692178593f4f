/*
 * Forwards every scroll callback to the list view's own scroll listener, then on each scroll
 * decides whether to trigger loading more rows. It reads the list view's loading mode, both enable
 * flags, the loading flag, the adapter and the data counts directly, so those fields are shared
 * state that is set elsewhere on the list view.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.widget.AbsListView;

class AutoLoadScrollListener implements AbsListView.OnScrollListener {

	/**
	 * The list whose fields drive the load decision; it is held strongly for the listener's
	 * lifetime.
	 */
	final AutoLoadDataBaseListView	listView;

	AutoLoadScrollListener(AutoLoadDataBaseListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		AutoLoadDataBaseListView refreshableView = listView;

		if (refreshableView.mOnScrollListener != null) {
			refreshableView.mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		AutoLoadDataBaseListView refreshableView = listView;
		if (refreshableView.mOnScrollListener != null) {
			refreshableView.mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// 如果处在点击加载更多按钮加载模式， 或者加载功能没有开启， 或者 加载功能被标志位disable了， 或者 正在加载中
		// 则停止后续流程的执行
		if (refreshableView.loadingMode == AutoLoadingMode.LoadingMode.CLICK_MODE || !refreshableView.loadingEnabled
				|| !refreshableView.loadingEnabled2 || refreshableView.loading) {
			return;
		}

		// Loads more when at most preloadFactor rows remain below the visible window and the
		// adapter is not empty. A totalDataCount of -1 means the total is unknown; otherwise
		// loading stops once getCount reaches totalDataCount plus baseDataCount. Example: total
		// 50, first 38 and visible 10 leave 2 rows, so a preloadFactor of 2 triggers loading.
		if (refreshableView.mAdapter != null
				&& totalItemCount - firstVisibleItem - visibleItemCount <= refreshableView.preloadFactor
				&& refreshableView.mAdapter.getCount() != 0
				&& (refreshableView.totalDataCount == -1 || refreshableView.mAdapter.getCount()
						< refreshableView.totalDataCount + refreshableView.baseDataCount)) {

			refreshableView.performLoadingMore();
		}
	}

}
