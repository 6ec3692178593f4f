/*
 * Rewrites the scroll positions so they count only data rows, excluding the adapter's headers and
 * footers, and passes the result to the list's own scroll listener. Scroll state changes are
 * passed through unchanged.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.widget.AbsListView;

class HeaderFooterScrollListener implements AbsListView.OnScrollListener {

	final BDAutoLoadDataListView listView;

	HeaderFooterScrollListener(BDAutoLoadDataListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (listView.mOnScrollListener != null) {
			listView.mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 把firstVisibleItem修正到实际数据
		// 把visibleItemCount修正到实际数据
		// 把totalItemCount修正到实际数据
		if (listView.adapter != null) {
			// Example: with 2 headers, firstVisibleItem 1, visible 5 and total 12, first becomes
			// -1, so visible drops to 4, first becomes 0 and total becomes 10.
			int headerCount = listView.adapter.getHeaderCount();
			if (headerCount != 0) {
				totalItemCount = totalItemCount - headerCount;
				firstVisibleItem = firstVisibleItem - headerCount;
				if (firstVisibleItem < 0) {
					visibleItemCount = visibleItemCount
							- Math.abs(firstVisibleItem);
					firstVisibleItem = 0;
				}
			}

			int footerCount = listView.adapter.getFooterCount();
			totalItemCount = totalItemCount - footerCount;
			if (footerCount != 0) {
				// 如果第一个可见项不在数据项范围内, 则强制重置为最后一个数据项
				if (firstVisibleItem >= totalItemCount) {
					firstVisibleItem = totalItemCount - 1;
					visibleItemCount = 1;
				} else if (firstVisibleItem + visibleItemCount > totalItemCount) {
					visibleItemCount = totalItemCount - firstVisibleItem;
				}
			}

		}

		if (listView.mOnScrollListener != null) {
			listView.mOnScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

}
