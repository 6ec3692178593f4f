/*
 * Sends an HTTP POST through the mapi service, so a known component adds compId and compV to the
 * form. One lifecycle listener per container releases the container's pending requests before its
 * page ends. Unlike the sibling actions, this listener captures the container directly rather than
 * through a weak reference, and it removes its own map entry.
 */
package com.baidu.bainuo.component.provider.http;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;

import java.util.WeakHashMap;

import org.json.JSONObject;

public class PostNAction extends HttpBaseAction{

    /**
     * Filled in doAction and emptied per container by the listener below.
     */
    private WeakHashMap listenersByContainer = null;

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(final HybridContainer container, JSONObject param, AsyncCallback call, Component comp, String ctx) {

        if (null == listenersByContainer) {
            listenersByContainer = new WeakHashMap();
        }

        // one lifecycle listener per container
        HybridContainer.DefaultLifeCycleListener listener = (HybridContainer.DefaultLifeCycleListener) listenersByContainer.get(container);
        if (null == listener) {
            listener = new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void beforePageEnd() {
                    PostNAction.this.release(container);
                    // Removing the entry after release lets a later doAction for the same
                    // container register a fresh listener.
                    listenersByContainer.remove(container);
                }
            };
            container.registerLifeCycleListener(listener);
            listenersByContainer.put(container, listener);
        }
        httpPost(container, param, call, false, comp, ctx);
    }
}
