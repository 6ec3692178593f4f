/*
 * When the turnover loading dialog is cancelled, this cancels the in-flight turnover history
 * request. It reaches the fragment through the load callback and uses the fragment's MAPI service.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

/**
 * 取消加载框时取消营业额历史请求
 */
class TurnoverCancelListener implements DialogInterface.OnCancelListener {

    final TurnoverLoadCallback callback;

    TurnoverCancelListener(TurnoverLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.fragment.mTurnoverHistoryApi.cancel(callback.fragment.mapiService());
    }
}
