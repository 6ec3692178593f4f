/*
 * Handles the getItem request for callers that do not ask for version 2.2. On the calling thread
 * it first checks that the shared cache provider exists and that arguments were passed. It then
 * queues a GetItemRunnable on the thread pool, which looks up the key and answers through the same
 * callback. A failure found here is reported at once, and no task is queued.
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
 * get item action
 *
 */
public class GetItemAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        // Returns true, as every storage action in this package does.
        return true;
    }

    /* (non-Javadoc)
    * @see com.baidu.bainuo.component.provider.BaseAction#doAction(com.baidu.bainuo.component.context.HybridContainer, org.json.JSONObject, com.baidu.bainuo.component.provider.BaseAction.AsyncCallback, com.baidu.bainuo.component.compmanager.repository.Component, java.lang.String)
    */
    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component,
            String flag) {
        // This check runs before any task is queued, because the runnable calls methods on the
        // provider without checking it for null.
        if (ServiceRegistry.getInstance().getCacheProvider() == null) {
            callback.callback(
                    NativeResponse.fail(ErrorCode.COMMON_ERR_INIFAIL,
                            "CacheProvider init failed,cannot open database!"));
            return;
        }

        if (args == null) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS,
                    "args is illegal:args is illegal"));
            return;
        }
        // The key is not checked here. A missing or empty "k" is reported later by the runnable,
        // from a pool thread.
        ThreadPoolUtils.execute(new GetItemRunnable(this, args, callback, component));
    }

}
