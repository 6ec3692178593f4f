/*
 * Passes pull-to-refresh state changes of the PULL_DOWN and READY kinds to every lifecycle
 * listener of the fragment, as the state's ordinal; other states are ignored.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.pulltorefresh.PullToRefreshView;

import java.util.List;

final class PullRefreshStateListener implements PullToRefreshView.PullRefreshStateCallback {
    final CompWebFragment fragment;

    PullRefreshStateListener(CompWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullStateChanged(PullToRefreshView.State state) {
        if (state == PullToRefreshView.State.PULL_DOWN || state == PullToRefreshView.State.READY) {
            // Holds the fragment's read lock across the loop and releases it in finally, even if a
            // listener throws.
            this.fragment.lifecycleReadLock.lock();
            try {
                for (LifeCycleListener listener : (List<LifeCycleListener>) this.fragment.lifeCycleListeners) {
                    // Listeners receive the enum ordinal, so reordering State changes the numbers
                    // they see.
                    listener.onRefresh(state.ordinal());
                }
            } finally {
                this.fragment.lifecycleReadLock.unlock();
            }
        }
    }
}
