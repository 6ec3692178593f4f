/*
 * Prefetch-aware POST with the isStat flag set. doAction hooks a destroy listener onto each
 * container once, then passes the request to PreHttpBaseAction.httpPost. That method serves a
 * matching pre-request or falls back to the plain POST action that getHttpAction builds on first
 * use.
 */
package com.baidu.bainuo.component.provider.prehttp;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.http.HttpBaseAction;

import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 带统计的post请求
 */
public class PostAction extends PreHttpBaseAction {

    protected HttpBaseAction httpAction;

    /**
     * Weak keys so a collected container drops out; a present entry means its listener is already
     * registered.
     */
    private WeakHashMap containerListeners = null;

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(final HybridContainer container, JSONObject args, BaseAction.AsyncCallback callback,
            Component comp, String action) {

        if (containerListeners == null) {
            containerListeners = new WeakHashMap();
        }
        if (container != null
                && (HybridContainer.DefaultLifeCycleListener) containerListeners.get(container) == null) {
            HybridContainer.DefaultLifeCycleListener listener = new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onDestroy() {
                    // Releases pending pre-requests and the HTTP action, then forgets the
                    // container so the map stops referencing it.
                    release(container);
                    containerListeners.remove(container);
                }
            };
            container.registerLifeCycleListener(listener);
            containerListeners.put(container, listener);
        }

        httpPost(container, args, callback, true, comp, action);
    }

    @Override
    protected HttpBaseAction getHttpAction() {
        if (httpAction == null) {
            httpAction = new com.baidu.bainuo.component.provider.http.PostAction();
        }
        return httpAction;
    }
}
