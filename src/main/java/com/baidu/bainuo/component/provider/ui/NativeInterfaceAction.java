/*
 * Handles the request that turns on pull-to-refresh for a web page container, then forwards the
 * whole request to the container under the name "enablePullToRefresh". When the JSON sets
 * pullDown, any earlier pull listener on the same container is unregistered and replaced by a new
 * one that reports refresh states to the script callback. A static map keyed by container holds
 * the current listener, so repeated requests replace the previous listener instead of adding
 * another. The listener removes its own map entry when the container is destroyed.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.LifeCycleListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.pulltorefresh.PullToRefreshView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NativeInterfaceAction extends BaseAction {
    /**
     * Shared by all instances and keyed by HybridContainer; the value is the pull listener
     * registered on that container. The map uses raw types, so values are cast back to
     * LifeCycleListener when removed.
     */
    static Map lifeCycleListeners = new HashMap();

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * 为HybridContainer添加一个下拉刷新监听
     *
     * @param hybridContainer 向hybridContainer中添加监听器
     * @param callback        下拉刷新监听器回调Callback;
     * @param needPullAction  是否需要将下拉动作传递给web,即每一次下拉的startAnim动作都会通过Callback传递给web
     */
    private void addPullToRefreshListener(final HybridContainer hybridContainer,
                                          final AsyncCallback callback,
                                          final boolean needPullAction) {

        // Maps refresh-state ordinals to messages: PULL_DOWN sends type "pulldownstart" and READY
        // sends "pulldownend" only when needPullAction is true, REFRESHING always sends
        // "pulldown", and any other state sends nothing.
        HybridContainer.DefaultLifeCycleListener lifeCycleListener = new HybridContainer.DefaultLifeCycleListener() {

            @Override
            public void onRefresh(int status) {
                com.baidu.bainuo.component.utils.JsonStrBuilder.ObjBuilder builder = com.baidu.bainuo.component.utils.JsonStrBuilder
                        .object();
                if (status == PullToRefreshView.State.PULL_DOWN.ordinal() && needPullAction) {
                    builder.put("type", "pulldownstart");
                    callback.callback(NativeResponse.success(builder.end()));
                } else if (status == PullToRefreshView.State.READY.ordinal() && needPullAction) {
                    builder.put("type", "pulldownend");
                    callback.callback(NativeResponse.success(builder.end()));
                } else if (status == PullToRefreshView.State.REFRESHING.ordinal()) {
                    builder.put("type", "pulldown");
                    callback.callback(NativeResponse.success(builder.end()));
                }

                // The default handling still runs for every status, whether or not a message was
                // sent.
                super.onRefresh(status);
            }

            @Override
            public void onDestroy() {
                // Drops the entry so the static map no longer holds a reference to the destroyed
                // container.
                lifeCycleListeners.remove(hybridContainer);
            }

        };
        // The map entry is what doAction uses to find this listener and unregister it on a later
        // call.
        lifeCycleListeners.put(hybridContainer, lifeCycleListener);
        hybridContainer.registerLifeCycleListener(lifeCycleListener);

    }

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, final AsyncCallback callback,
                         Component component, String url) {
        if (hybridContainer != null && jsonObject != null) {
            // optBoolean yields false for missing keys, so a request without pullDown leaves the
            // current listener in place but is still forwarded below.
            boolean enablePullToRefreshView = jsonObject.optBoolean("pullDown");
            boolean needPullAnim = jsonObject.optBoolean("pullDownAction");
            if (enablePullToRefreshView) {
                // remove both reads and clears the old entry; unregistering it before adding the
                // new one ensures that only the newest callback receives refresh events.
                LifeCycleListener lifeCycleListener = (LifeCycleListener) lifeCycleListeners
                        .remove(hybridContainer);
                if (lifeCycleListener == null) {
                    addPullToRefreshListener(hybridContainer, callback, needPullAnim);
                } else {
                    hybridContainer.removeLifeCycleListener(lifeCycleListener);
                    addPullToRefreshListener(hybridContainer, callback, needPullAnim);
                }
            }

            // Forwarded whether or not pullDown was set; when the container or the JSON is null,
            // nothing runs and the callback is never called.
            hybridContainer.onHybridActionAsyncCall("enablePullToRefresh", jsonObject, callback);
        }

    }

}
