/*
 * Prefetch-aware POST with isStat false. doAction registers one destroy listener per container,
 * then passes the request to PreHttpBaseAction.httpPost. That method answers from a matching
 * pre-request or falls back to the plain PostNAction that getHttpAction creates lazily.
 */
package com.baidu.bainuo.component.provider.prehttp;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.http.HttpBaseAction;

import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 除掉component信息的post请求
 */
public class PostNAction  extends PreHttpBaseAction {
    protected HttpBaseAction httpAction;
    /**
     * Maps each container to its listener with weak keys; a present entry stops a second
     * registration for the same container.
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
                   // Destroy releases all pending pre-requests and the HTTP action, then removes
                   // this container's entry.
                   release(container);
                   containerListeners.remove(container);
                }
            };
            container.registerLifeCycleListener(listener);
            containerListeners.put(container, listener);
        }
        // Within doAction, isStat false is the only difference from PostAction.
        httpPost(container, args, callback, false, comp, action);
    }
    
    @Override
    protected HttpBaseAction getHttpAction() {
        if(httpAction == null ){
            httpAction =  new com.baidu.bainuo.component.provider.http.PostNAction();
        } 
        return httpAction;
    }
}
