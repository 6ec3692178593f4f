/*
 * Applies one loaded page to the dialog fragment's adapter on the handler's thread, choosing
 * replace or append from the pull type and page index.
 */
package com.baidu.nuomi.sale.app;

import com.baidu.nuomi.sale.common.util.UiUtils;

import java.util.List;

class DialogListTask implements Runnable {
    final PullToRefreshDialogCallback outer;
    final List list;

    DialogListTask(PullToRefreshDialogCallback outer, List list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void run() {
        // Nothing happens, not even onSuccessCallback, once the fragment is detached or has lost
        // its activity.
        if (!(outer.fragment.isAdded() && outer.fragment.getActivity() != null)) {
            return;
        }
        if (this.list != null) {
            if (list.size() > 0) {
                // Type 0 swaps in the new list. Type 1 swaps it in for page index 0 and appends
                // for later pages, e.g. index 1 with 20 items adds 20 rows.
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
            // Empty results clear the rows for type 0 but only toast for type 1;
            // notifyDataSetChanged is not called on this path.
            if (list.size() == 0) {
                if (outer.fragment.currentPullType == 0) {
                    outer.fragment.mAdapter.clear();
                } else if (outer.fragment.currentPullType == 1) {
                    UiUtils.showToast((CharSequence) "没有更多数据啦!");
                }
            }
        }
        // A null list skips both branches and still reports success.
        outer.fragment.onSuccessCallback();
    }
}
