/*
 * Receives the home notification request, whose JSON Gson parses as TaskCount. Errors, parsed data
 * and cancellation are each posted to the main handler as a separate task: a toast, a home tab
 * update, or a dialog dismissal. Each task reaches the fragment through this callback's field.
 */
package com.baidu.nuomi.sale.home;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.baidu.nuomi.sale.notification.model.TaskCount;
import com.google.gson.reflect.TypeToken;

class NotificationCallback extends JsonResponseCallback<TaskCount> {


    final HomePageFragment fragment;

    NotificationCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public TypeToken<TaskCount> getTypeToken() {
        return new NotificationTypeToken(this);
    }

    @Override
    public void onError(Throwable e) {
        MainThread.mainHandler.post(new ErrorToastTask(this, e));
    }

    @Override
    public void onDataParsed(TaskCount result) {
        MainThread.mainHandler.post(new NotificationTabTask(this, result));
    }

    @Override
    public void onCancel() {
        MainThread.mainHandler.post(new HomeDismissLoadingTask(this));
    }
}
