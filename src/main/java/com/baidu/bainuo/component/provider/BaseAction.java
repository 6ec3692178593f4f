/*
 * Base class for native actions callable from page JavaScript. With the default bodies, a subclass
 * that overrides neither path fails every sync call with NativeResponse.fail() and never invokes
 * the async callback. needStatRunloop is the only method a subclass must implement.
 */
package com.baidu.bainuo.component.provider;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.utils.NoProguard;

import org.json.JSONObject;

/**
 * 一个可由页面JS调用的原生动作。异步调用走doAction，同步调用走doActionSync；子类只实现其中需要的一个。
 */
public abstract class BaseAction implements NoProguard {

    /**
     * 异步动作的结果回调。
     */
    public interface AsyncCallback {
        void callback(NativeResponse response);
    }

    public BaseAction() {
    }

    /**
     * 是否统计这个动作的耗时。
     */
    public abstract boolean needStatRunloop();

    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String extra) {
        return NativeResponse.fail();
    }

    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component,
            String extra) {
    }
}
