/*
 * Timer for the double-back exit: sleeps 2000 ms, then clears HomeTabActivity.mExitable on the
 * main thread, so a later back press shows the exit tip again.
 */
package com.baidu.nuomi.sale;

import android.os.Handler;
import android.os.Looper;

class ExitTimerTask implements Runnable {
    final HomeTabActivity activity;

    ExitTimerTask(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    activity.mExitable = false;
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
