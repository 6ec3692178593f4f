package com.baidu.nuomi.sale;

class ExitTimerTask implements Runnable {
    final HomeTabActivity activity;

    ExitTimerTask(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // After 2000 ms a back press only shows the hint again. If interrupted, mExitable
            // stays true.
            Thread.sleep(2000);
            activity.mExitable = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
