/*
 * Network callback tied to one PullToRefreshFragment. The fragment supplies the data key and Gson
 * type token. Each outcome (parsed list, raw string, error, cancel) is wrapped in a task and
 * posted to MainThread.mainHandler, so fragment UI work runs on that handler's thread.
 */
package com.baidu.nuomi.sale.app;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PullToRefreshCallback extends JsonResponseCallback {
    final PullToRefreshFragment fragment;

    PullToRefreshCallback(PullToRefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataParsed(Object result) {
        // The parsed result is cast to List, so the fragment's type token must describe a list.
        onListLoaded((List) result);
    }

    @Override
    public String getDataKey() {
        return fragment.dataKey();
    }

    @Override
    public TypeToken getTypeToken() {
        return fragment.typeToken();
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors alone wait 300 ms before running; the other outcomes are posted at once.
        MainThread.mainHandler.postDelayed(new ErrorCallbackTask(this, throwable), 300);
    }

    @Override
    public void onData(String data) {
        MainThread.mainHandler.post(new JsonCallbackTask(this, data));

    }

    public void onListLoaded(List list) {
        MainThread.mainHandler.post(new ListCallbackTask(this, list));
    }

    @Override
    public void onCancel() {
        MainThread.mainHandler.post(new CompleteTask(this));
    }
}
