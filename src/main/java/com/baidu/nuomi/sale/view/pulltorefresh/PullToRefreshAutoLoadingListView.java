/*
 * Pull-to-refresh wrapper around BDAutoLoadDataListView that keeps refresh and load-more from
 * running together. A refresh is refused while more rows are loading, and auto-loading is switched
 * off through the second enable flag until stopRefresh turns it back on. Pulling is allowed only
 * when the list is scrolled to its very top.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshAutoLoadingListView extends PullToRefreshView<BDAutoLoadDataListView> {

	public PullToRefreshAutoLoadingListView(Context context) {
		super(context);
	}

	public PullToRefreshAutoLoadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected BDAutoLoadDataListView createRefreshableView(Context context) {
		return new BDAutoLoadDataListView(context);
	}

	@Override
	protected PullToRefreshInspector createPullToRefreshInspector() {
		return new AutoLoadingInspector();
	}

	@Override
	public boolean performRefresh(boolean displayRightnow) {
		BDAutoLoadDataListView refreshableView = getRefreshableView();
		// Returns false without changing any state, so fling falls back to hiding the header.
		if (refreshableView.isLoading()) {
			return false;
		}

		// Turned off before the base call. If the base refuses because a refresh is already
		// running or refresh is disabled, the flag stays off until stopRefresh.
		refreshableView.setLoadingEnabled2(false);

		return super.performRefresh(displayRightnow);
	}

	@Override
	public void stopRefresh() {
		BDAutoLoadDataListView refreshableView = getRefreshableView();
		refreshableView.setLoadingEnabled2(true);

		super.stopRefresh();
	}

	private class AutoLoadingInspector implements PullToRefreshInspector {

		@Override
		public boolean isPullable(PullToRefreshView<? extends View> pullToRefreshView) {
			View refreshableView = pullToRefreshView.getRefreshableView();
			if (refreshableView == null) {
				return false;
			}

			return isAtTop(pullToRefreshView);
		}

		@Override
		public boolean isAtTop(PullToRefreshView<? extends View> pullToRefreshView) {
			View refreshableView = pullToRefreshView.getRefreshableView();
			if (refreshableView == null) {
				return false;
			}

			BDAutoLoadDataListView listView = (BDAutoLoadDataListView) refreshableView;

			View firstVisibleChild = listView.getChildAt(0);
			// At top means adapter position 0 is shown and its view starts at the list's top edge.
			// A list with no children counts as being at the top.
			return listView.getFirstVisiblePosition() == 0
					&& (firstVisibleChild == null || firstVisibleChild.getTop() == 0);
		}

	}

}
