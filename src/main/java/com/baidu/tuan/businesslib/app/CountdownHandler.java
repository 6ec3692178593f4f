/*
 * Handler on the given looper counting down BDApplication's shared pending counters. Message 1
 * decrements pendingCount; message 2 requeues as 3 after 100 ms, which decrements
 * delayedPendingCount; each callback fires when its counter reaches exactly zero.
 */
package com.baidu.tuan.businesslib.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CountdownHandler extends Handler {
    CountdownHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {

        if (message.what == 1) {
            if (--BDApplication.pendingCount == 0)
                BDApplication.instance().onPendingCleared();
        }

        if (message.what == 2) {
            sendEmptyMessageDelayed(3, 100L);
        }
        if (message.what == 3) {
            if (--BDApplication.delayedPendingCount == 0)
                BDApplication.instance().onDelayedPendingCleared();
        }

    }
}
