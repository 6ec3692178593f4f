/*
 * Prefetch-aware GET with the isStat flag set. doAction hooks one destroy listener onto each
 * container, then passes the request to PreHttpBaseAction.httpGet. That method serves a matching
 * pre-request or falls back to the plain GET action that getHttpAction creates on first use.
 */
package com.baidu.bainuo.component.provider.prehttp;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.http.HttpBaseAction;

import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 带统计的get请求
 */
public class GetAction extends PreHttpBaseAction {
    
    protected HttpBaseAction httpAction;

    /**
     * Weak keys let a collected container drop out of the map; an entry means that container
     * already has its listener.
     */
    private WeakHashMap containerListeners = null;

    @Override
    protected HttpBaseAction getHttpAction() {
        if (httpAction == null) { 
            httpAction = new com.baidu.bainuo.component.provider.http.GetAction(); 
        } 
        return httpAction;
    }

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
                    // On destroy, pending pre-requests and the HTTP action are released, and the
                    // entry is removed so the map no longer holds this container.
                    release(container);
                    containerListeners.remove(container);
                }
            };
            container.registerLifeCycleListener(listener);
            containerListeners.put(container, listener);
        }
        httpGet(container, args, callback, true, comp, action);
    }
}
