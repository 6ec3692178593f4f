/*
 * Forwards a pull-to-refresh to every listener in the fragment's lifeCycleListeners, passing the
 * REFRESHING state's ordinal as an int.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.pulltorefresh.PullToRefreshView;

import java.util.List;

// Notifies the fragment's lifecycle listeners that a pull-to-refresh has started.
final class RefreshNotifier implements PullToRefreshView.OnRefreshListener {
    final CompWebFragment fragment;
    
    RefreshNotifier(CompWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // The lock is held for the whole loop and released in finally, even when a listener
        // throws.
        fragment.lifecycleReadLock.lock();
        try{
            for(LifeCycleListener _listener:(List<LifeCycleListener>) fragment.lifeCycleListeners){
                _listener.onRefresh(PullToRefreshView.State.REFRESHING.ordinal());
            }
        }finally{
            fragment.lifecycleReadLock.unlock();
        }
    }
}
