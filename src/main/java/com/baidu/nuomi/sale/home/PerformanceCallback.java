/*
 * Response callback for the home stats request. It supplies the type token used to parse
 * HomeStats, and turns success, error and cancel into runnables posted to MainThread.mainHandler;
 * those runnables touch the fragment only while it is attached.
 */
package com.baidu.nuomi.sale.home;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.baidu.nuomi.sale.home.stats.HomeStats;
import com.google.gson.reflect.TypeToken;

class PerformanceCallback extends JsonResponseCallback<HomeStats> {
    final HomePageFragment fragment;
    PerformanceCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public TypeToken<HomeStats> getTypeToken() {
        return new PerformanceTypeToken(this);
    }

    @Override
    public void onError(Throwable e) {
        MainThread.mainHandler.post(new ErrorNotifyTask(this, e));
    }

    @Override
    public void onDataParsed(HomeStats homeStats) {
        MainThread.mainHandler.post(new DataUpdateTask(this, homeStats));
    }

    @Override
    public void onCancel() {
        MainThread.mainHandler.post(new DismissLoadingTask(this));
    }
}
