/*
 * Prefetch-aware GET with isStat false. doAction hooks a destroy listener onto each container
 * once, then passes the request to PreHttpBaseAction.httpGet. That method serves a matching
 * pre-request or falls back to the plain GetNAction that getHttpAction creates lazily.
 */
package com.baidu.bainuo.component.provider.prehttp;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.http.HttpBaseAction;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 除掉component信息的get请求
 */
public class GetNAction extends PreHttpBaseAction {
   
    protected HttpBaseAction httpAction;
    /**
     * Weak keys; each value is a weak reference to the listener, and any value present means the
     * container is already hooked.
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
                && (WeakReference) containerListeners.get(container) == null) {
            HybridContainer.DefaultLifeCycleListener listener = new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onDestroy() {
                    // Unlike the other actions here, the entry is not removed on destroy; it
                    // leaves the map only when the container itself is collected.
                    release(container);
                }
            };
            container.registerLifeCycleListener(listener);
            containerListeners.put(container, new WeakReference(listener));
        }
        httpGet(container, args, callback, false, comp, action);
    }
    @Override
    protected HttpBaseAction getHttpAction() {
        if(httpAction == null ){
            httpAction =  new com.baidu.bainuo.component.provider.http.GetNAction();
        } 
        return httpAction;
    }
}
