/*
 * Pull-to-refresh callback object for a PullToRefreshAnyView, bound to the CompWebFragment passed
 * at construction.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.pulltorefresh.impl.PullToRefreshAnyView;

final class PullRefreshAnyListener implements PullToRefreshAnyView.PullRefreshAnyCallback {
    final CompWebFragment fragment;

    PullRefreshAnyListener(CompWebFragment fragment) {
        this.fragment = fragment;
    }
}
