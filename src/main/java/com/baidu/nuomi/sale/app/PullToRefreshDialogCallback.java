/*
 * Same flow as PullToRefreshCallback, but bound to a PullToRefreshDialogFragment. Key and type
 * token come from the fragment, and parsed lists, raw strings, errors and cancels are posted to
 * MainThread.mainHandler as the matching Dialog tasks.
 */
package com.baidu.nuomi.sale.app;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PullToRefreshDialogCallback extends JsonResponseCallback {
    final PullToRefreshDialogFragment fragment;

    PullToRefreshDialogCallback(PullToRefreshDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataParsed(Object result) {
        // Casts the parsed result to List, which holds only if the fragment's type token describes
        // a list.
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
        // This is the one post made with a delay, 300 ms; data, lists and cancels are posted
        // without one.
        MainThread.mainHandler.postDelayed(new DialogErrorTask(this, throwable), 300);
    }

    @Override
    public void onData(String data) {
        MainThread.mainHandler.post(new DialogJsonTask(this, data));

    }

    public void onListLoaded(List list) {
        MainThread.mainHandler.post(new DialogListTask(this, list));
    }

    @Override
    public void onCancel() {
        MainThread.mainHandler.post(new DialogCompleteTask(this));
    }
}
