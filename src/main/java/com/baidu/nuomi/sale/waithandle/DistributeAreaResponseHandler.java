/*
 * Receives the district-area response for the distribute-deal fragment and hands each outcome to
 * the main thread as a runnable: errors go to AreaErrorRunnable, parsed lists to
 * AreaUpdateRunnable, cancellation to DismissLoadingRunnable. Parsing runs in the inherited
 * handleResponse, whose callbacks the base class documents as off the UI thread, which is why
 * every UI step is posted.
 */
package com.baidu.nuomi.sale.waithandle;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import com.baidu.nuomi.sale.common.util.MainThread;
import com.baidu.nuomi.sale.view.MultiFilterMenu;

class DistributeAreaResponseHandler extends JsonResponseHandler<List<DistributeDealFragment.DistrictArea>> {
    DistributeAreaResponseHandler(DistributeDealFragment fragment, MultiFilterMenu menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    @Override
    public TypeToken<List<DistributeDealFragment.DistrictArea>> createTypeToken() {
        // Returning a non-null token is what makes handleResponse parse the data array and call
        // onDataLoaded.
        return new DistributeAreaTypeToken(this);
    }

    @Override
    public void onError(Throwable error) {
        MainThread.mainHandler.post(new AreaErrorRunnable(this, error));
    }

    @Override
    public void onDataLoaded(List<DistributeDealFragment.DistrictArea> data) {
        MainThread.mainHandler.post(new AreaUpdateRunnable(this, data));
    }

    @Override
    public void onCancel() {
        MainThread.mainHandler.post(new DismissLoadingRunnable(this));
    }

    final DistributeDealFragment fragment;
    final MultiFilterMenu menu;
}
