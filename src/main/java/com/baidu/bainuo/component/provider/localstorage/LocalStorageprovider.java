/*
 * Offers the setItem, getItem and removeItem storage actions to hybrid containers. It registers
 * them only if the registry's cache provider exists when the provider is built; otherwise it has
 * no actions at all. getItem has two handlers: a class-based one for the default case and a
 * GetNewItemAction instance tagged "2.2". On the first exec or execSync call, it attaches a
 * lifecycle listener to the container. When that container is destroyed, the listener closes the
 * cache on a new thread and clears the flag, so the next call registers again.
 */
package com.baidu.bainuo.component.provider.localstorage;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.LifeCycleListener;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;

import org.json.JSONObject;

/**
 * localstorage provide
 *
 */
public class LocalStorageprovider extends ActionProvider {

    private static final String TAG = LocalStorageprovider.class.getSimpleName();

    public LocalStorageprovider() {
        // This is checked only once, in the constructor. A cache provider that appears later adds
        // no actions.
        if (ServiceRegistry.getInstance().getCacheProvider() != null) {
            addAction("setItem", SetItemAction.class);
            addAction("getItem", GetItemAction.class);
            addAction("getItem", new GetNewItemAction(), "2.2");
            addAction("removeItem", RemoveItemAction.class);
        }
    }

    /**
     * While the flag is set, calls that come from a different container do not register the
     * listener on that container.
     */
    boolean listenerRegistered;

    @Override
    public void exec(HybridContainer container, String name, JSONObject args, Component component, String flag,
            BaseAction.AsyncCallback callback) {
        if (!listenerRegistered) {
            listenerRegistered = true;
            container.registerLifeCycleListener(lifeCycleListener);
        }
        super.exec(container, name, args, component, flag, callback);
    }

    @Override
    public NativeResponse execSync(HybridContainer container, String name, JSONObject args, Component component,
            String flag) {
        if (!listenerRegistered) {
            listenerRegistered = true;
            container.registerLifeCycleListener(lifeCycleListener);
        }
        return super.execSync(container, name, args, component, flag);
    }

    private LifeCycleListener lifeCycleListener = new HybridContainer.DefaultLifeCycleListener() {
        @Override
        public void onDestroy() {
            // The cache is closed on a new thread, so onDestroy does not wait for it. The flag is
            // cleared right after the thread starts.
            new Thread(new CacheDestroyRunnable(LocalStorageprovider.this)).start();
            listenerRegistered = false;
            super.onDestroy();
        }
    };
}
