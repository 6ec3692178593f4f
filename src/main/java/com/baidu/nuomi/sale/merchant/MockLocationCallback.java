/*
 * Adapts a location lookup to an asynchronous action callback. A successful fix is turned into
 * JSON by the action's locationToJson and sent as NativeResponse.success; onStart and onFinish are
 * empty, so only a success produces a response.
 */
package com.baidu.nuomi.sale.merchant;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

class MockLocationCallback implements LocationUtil.LocationCallback {
    final MockLocationAction action;
    final BaseAction.AsyncCallback callback;

    MockLocationCallback(MockLocationAction action, BaseAction.AsyncCallback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LocationUtil.LocationInfo location) {
        callback.callback(NativeResponse.success(action.locationToJson(location)));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
