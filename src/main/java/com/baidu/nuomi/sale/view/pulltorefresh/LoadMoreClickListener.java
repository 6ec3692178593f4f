/*
 * Starts loading more when the load-more view is tapped, provided both enable flags on the list
 * are on.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

	final AutoLoadDataBaseListView	listView;

	LoadMoreClickListener(AutoLoadDataBaseListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {

		AutoLoadDataBaseListView refreshableView = listView;
		if (!refreshableView.loadingEnabled || !refreshableView.loadingEnabled2) {
			return;
		}

		refreshableView.performLoadingMore();
	}

}
