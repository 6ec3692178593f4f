/*
 * Decorates another ActionProvider by forwarding every registration, lookup and execution method
 * to the wrapped provider, so the maps inherited from ActionProvider are never touched through
 * these methods. A subclass can override single methods to intercept calls while the wrapped
 * provider keeps all state.
 */
package com.baidu.bainuo.component.provider;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.utils.NoProguard;

import org.json.JSONObject;

public class ActionProviderProxy extends ActionProvider implements NoProguard {
    /**
     * The provider that holds every registered action; this proxy has no state beyond this
     * reference.
     */
    protected final ActionProvider provider;

    public ActionProviderProxy(ActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public void addAction(String name, BaseAction action) {
        this.provider.addAction(name, action);
    }

    @Override
    public void addAction(String name, Class actionClass) {
        this.provider.addAction(name, actionClass);
    }

    @Override
    public void addAction(String name, BaseAction action, String version) {
        this.provider.addAction(name, action, version);
    }

    @Override
    public void setAction(String name, BaseAction action) {
        this.provider.setAction(name, action);
    }

    @Override
    public NativeResponse execSync(HybridContainer container, String name, JSONObject args, Component component,
            String extra) {
        return this.provider.execSync(container, name, args, component, extra);
    }

    @Override
    public void exec(HybridContainer container, String name, JSONObject args, Component component, String extra,
            BaseAction.AsyncCallback callback) {
        this.provider.exec(container, name, args, component, extra, callback);
    }

    @Override
    public BaseAction getAction(String name) {
        return this.provider.getAction(name);
    }
}
