/*
 * Sends an HTTP POST through the jshttp service on behalf of a hybrid container. On first use per
 * container it registers a lifecycle listener that releases the container's pending requests
 * before its page ends. The listener reaches the container only through a weak reference. The body
 * is built and the request tracked by the base class's httpPost, with true selecting jshttp, so no
 * compId or compV is added.
 */
package com.baidu.bainuo.component.provider.http;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class PostAction extends HttpBaseAction {

    /**
     * Created lazily on the first doAction call. Its keys are held weakly, so an unreachable
     * container's entry can disappear.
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
            final WeakReference<HybridContainer> containerRef = new WeakReference<HybridContainer>(container);
            listener = new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void beforePageEnd() {
                    HybridContainer c = containerRef.get();
                    if (null != c) {
                        PostAction.this.release(c);
                    }
                }
            };
            container.registerLifeCycleListener(listener);
            listenersByContainer.put(container, listener);
        }

        httpPost(container, param, call, true, comp, ctx);
    }
}
