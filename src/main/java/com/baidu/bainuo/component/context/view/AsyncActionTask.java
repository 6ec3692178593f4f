/*
 * Captures an asynchronous hybrid action call (action name, JSON arguments and callback) as a
 * Runnable, so it can be posted and later replayed on the container view through
 * onHybridActionAsyncCall.
 */
package com.baidu.bainuo.component.context.view;

import com.baidu.bainuo.component.provider.BaseAction;

import org.json.JSONObject;

final class AsyncActionTask implements Runnable {

    final HybridContainerView view;
    final String action;
    final JSONObject args;
    final BaseAction.AsyncCallback callback;

    AsyncActionTask(HybridContainerView view, String action, JSONObject args,
            BaseAction.AsyncCallback callback) {
        this.view = view;
        this.action = action;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public final void run() {
        view.onHybridActionAsyncCall(action, args, callback);
    }
}
