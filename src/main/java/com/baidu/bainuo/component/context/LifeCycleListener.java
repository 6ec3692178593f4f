/*
 * Lifecycle and back or refresh events for one page. Only beforePageEnd has a default, so
 * implementers must supply every other method.
 */
package com.baidu.bainuo.component.context;

/**
 * 页面的生命周期回调，由页面分发给各个动作。
 */
public interface LifeCycleListener {

    void onStart();

    void onStop();

    void onDestroy();

    void onResume();

    void onPause();

    boolean onBack();

    /**
     * @param state 下拉刷新状态（PullToRefreshView.State的序号）
     */
    void onRefresh(int state);

    /**
     * 页面结束之前：释放这个页面未完成的工作。
     */
    default void beforePageEnd() {
    }
}
