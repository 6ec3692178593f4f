/*
 * Posts a FinishListener on the main looper five minutes ahead. The constructor starts the
 * countdown, each onActivity call removes the pending task and reposts it, and shutdown cancels
 * it.
 */
package com.baidu.bainuo.component.context.qrcode.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页面五分钟没有操作时关闭页面。
 */
public final class InactivityTimer {

    /**
     * 5*60*1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new FinishListener(activity);
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
