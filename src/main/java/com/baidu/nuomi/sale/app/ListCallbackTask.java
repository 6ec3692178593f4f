/*
 * Runs on the handler's thread to push one page of results from PullToRefreshCallback into the
 * fragment's adapter, then reports success.
 */
package com.baidu.nuomi.sale.app;

import com.baidu.nuomi.sale.common.util.UiUtils;

import java.util.List;

class ListCallbackTask implements Runnable{
    final PullToRefreshCallback outer;
    final List list;

    ListCallbackTask(PullToRefreshCallback outer, List list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void run() {
        // A detached fragment or missing activity ends the task at once, so neither the adapter
        // nor onSuccessCallback is touched.
        if (!(outer.fragment.isAdded() && outer.fragment.getActivity() != null)) {
            return;
        }
        if (this.list != null) {
            if (list.size() > 0) {
                // currentPullType 0 always replaces the rows; type 1 replaces them only when
                // currentPageIndex is 0, so page 3 with eight items appends them. Other type
                // values change nothing but still notify.
                if (outer.fragment.currentPullType == 0) {
                    outer.fragment.mAdapter.refreshObjects(list);
                } else if (outer.fragment.currentPullType == 1) {
                    if (outer.fragment.currentPageIndex == 0) {
                        outer.fragment.mAdapter.refreshObjects(list);
                    } else {
                        outer.fragment.mAdapter.addObjects(list);
                    }
                }
                outer.fragment.mAdapter.notifyDataSetChanged();
            }
            // With an empty list, type 0 empties the adapter and type 1 shows a no-more-data toast
            // instead.
            if (list.size() == 0) {
                if (outer.fragment.currentPullType == 0) {
                    outer.fragment.mAdapter.clear();
                } else if (outer.fragment.currentPullType == 1) {
                    UiUtils.showToast((CharSequence) "没有更多数据啦!");
                }
            }
        }
        // Runs for a null list as well, leaving the adapter as it was.
        outer.fragment.onSuccessCallback();
    }
}
