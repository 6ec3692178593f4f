/*
 * Handles the removeItem request. On the calling thread it checks that the cache provider exists
 * and that arguments were passed. It then hands the deletion to a RemoveItemRunnable on the thread
 * pool, which validates the key and reports the result through the callback. Failures found here
 * are reported at once, and nothing is queued.
 */
package com.baidu.bainuo.component.provider.localstorage;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.bainuo.component.utils.ThreadPoolUtils;

import org.json.JSONObject;

/**
 * remove item action
 *
 */
public class RemoveItemAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        // Returns true, as the other storage actions here do.
        return true;
    }

    /* (non-Javadoc)
    * @see com.baidu.bainuo.component.provider.BaseAction#doAction(com.baidu.bainuo.component.context.HybridContainer, org.json.JSONObject, com.baidu.bainuo.component.provider.BaseAction.AsyncCallback, com.baidu.bainuo.component.compmanager.repository.Component, java.lang.String)
    */
    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component,
            String flag) {
        // If the cache could not be opened, the request is rejected before a task is queued. The
        // runnable does not check the provider for null.
        if (ServiceRegistry.getInstance().getCacheProvider() == null) {
            callback.callback(
                    NativeResponse.fail(ErrorCode.COMMON_ERR_INIFAIL,
                            "CacheProvider init failed,cannot open database!"));
            return;
        }

        // Only null arguments are caught here. The key itself is checked inside the runnable on
        // the pool thread.
        if (args == null) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS,
                    "args is illegal:args is illegal"));
            return;
        }
        // The task receives the same callback and is responsible for answering it.
        ThreadPoolUtils.execute(new RemoveItemRunnable(this, args, callback, component));
    }

}
