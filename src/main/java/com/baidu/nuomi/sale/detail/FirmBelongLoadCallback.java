/*
 * Receives the firm-belong JSON result and hands each event to MainThread.mainHandler as a
 * runnable, so fragment updates run there. onDataParsed posts FirmBelongUpdateRunnable, onError
 * posts FirmBelongErrorRunnable, and onFinish posts FirmBelongDismissRunnable. Each of those
 * checks that the fragment is still added before touching it. FirmBelongTypeToken supplies the
 * target type for parsing.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.google.gson.reflect.TypeToken;

class FirmBelongLoadCallback extends JsonResponseCallback<FirmBelongDetailFragment.FirmBelongInfo> {

    final FirmBelongDetailFragment fragment;

    FirmBelongLoadCallback(FirmBelongDetailFragment f) {
        fragment = f;
    }

    @Override
    public TypeToken<FirmBelongDetailFragment.FirmBelongInfo> getTypeToken() {
        return new FirmBelongTypeToken(this);
    }

    @Override
    public void onError(Throwable error) {
        MainThread.mainHandler.post(new FirmBelongErrorRunnable(this, error));
    }

    @Override
    public void onDataParsed(FirmBelongDetailFragment.FirmBelongInfo data) {
        MainThread.mainHandler.post(new FirmBelongUpdateRunnable(this, data));
    }

    @Override
    public void onFinish() {
        MainThread.mainHandler.post(new FirmBelongDismissRunnable(this));
    }

}
