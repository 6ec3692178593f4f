/*
 * Registers hybrid actions by name and dispatches calls to them. An action is kept either as an
 * instance in actions or as a class in actionClasses; getAction instantiates a class on first
 * lookup and caches the instance. Registering a version turns the name's entry into an
 * ActionVersionProxy, and later registrations for that name are added to the proxy. execSync and
 * exec both resolve through getAction: a missing action yields NativeResponse.fail() synchronously
 * and no callback asynchronously.
 */
package com.baidu.bainuo.component.provider;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.utils.NoProguard;

import java.util.HashMap;

import org.json.JSONObject;

public class ActionProvider implements NoProguard {

    public static final String SERVICE = "service";
    public static final String ACTION = "action";
    public static final String CMD = "cmd";
    public static final String ARGS = "args";

    /**
     * 参数中的API版本字段，用于选择对应版本的action。
     */
    public static final String VERSION = "apiVersion";

    private static final String TAG = ActionProvider.class.getSimpleName();
    /**
     * Name to instance; checked before actionClasses, so an instance always shadows a class under
     * the same name.
     */
    private HashMap actions = new HashMap();
    private HashMap actionClasses = new HashMap();

    public ActionProvider() {
    }

    /**
     * With an existing proxy, a new instance of the class joins it as version "0"; otherwise the
     * class replaces the registration and any cached instance is dropped, so the next getAction
     * builds a fresh one.
     */
    public void addAction(String name, Class actionClass) {
        BaseAction existing = (BaseAction) this.actions.get(name);
        if (existing != null && existing instanceof ActionVersionProxy) {
            try {
                ((ActionVersionProxy) existing).addAction((BaseAction) actionClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.actionClasses.put(name, actionClass);
            this.actions.remove(name);
        }

    }

    /**
     * Same merge rule as the class overload: added to an existing proxy as version "0", otherwise
     * stored directly, shadowing any class entry of that name.
     */
    public void addAction(String name, BaseAction action) {
        BaseAction existing = (BaseAction) this.actions.get(name);
        if (existing != null && existing instanceof ActionVersionProxy) {
            ((ActionVersionProxy) existing).addAction(action);
        } else {
            this.setAction(name, action);
        }
    }

    /**
     * Overwrites unconditionally, including an existing ActionVersionProxy.
     */
    public void setAction(String name, BaseAction action) {
        this.actions.put(name, action);
    }

    /**
     * Example: A registered without a version, then B with "2.0", becomes a proxy holding A under
     * "0" and B under "2.0". Because getAction is used, a class-only entry is instantiated first
     * and becomes the "0" version.
     */
    public void addAction(String name, BaseAction action, String version) {
        BaseAction existing = this.getAction(name);
        if ((existing == null || !(existing instanceof ActionVersionProxy)) && TextUtils.isEmpty(version)) {
            this.addAction(name, action);
            return;
        }

        ActionVersionProxy proxy = null;
        if (existing != null && existing instanceof ActionVersionProxy) {
            proxy = (ActionVersionProxy) existing;
        } else {
            proxy = new ActionVersionProxy();
            if (existing != null) {
                proxy.addAction(existing);
            }
        }

        proxy.addAction(action, version);
        this.setAction(name, proxy);
    }

    public NativeResponse execSync(HybridContainer container, String name, JSONObject args, Component component,
            String extra) {
        BaseAction action = this.getAction(name);
        if (action != null) {
            return action.doActionSync(container, args, component, extra);
        } else {
            return NativeResponse.fail();
        }
    }

    public void exec(HybridContainer container, String name, JSONObject args, Component component, String extra,
            BaseAction.AsyncCallback callback) {
        BaseAction action = this.getAction(name);
        if (action != null) {
            action.doAction(container, args, callback, component, extra);
        }

    }


    /**
     * Instantiation errors are printed and leave null, so the same name is retried on the next
     * lookup.
     */
    public BaseAction getAction(String name) {
        BaseAction action = (BaseAction) this.actions.get(name);
        if (action == null) {
            try {
                if (this.actionClasses.containsKey(name)) {
                    action = (BaseAction) ((Class) this.actionClasses.get(name)).newInstance();
                    this.actions.put(name, action);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return action;
    }

}
