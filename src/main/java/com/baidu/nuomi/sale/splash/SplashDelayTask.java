package com.baidu.nuomi.sale.splash;

import android.content.Intent;
import android.net.Uri;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.AppUtils;

class SplashDelayTask implements Runnable {
    final SplashActivity activity;

    SplashDelayTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // show guide page if the guide has not been shown for this version yet
        if (BUApplication.getInstance().getGuideVersion() < AppUtils.getVersionCode(activity)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("btm://guide")));
            // The guide takes over routing, so the splash screen is closed here.
            activity.finish();
        } else {
            activity.showNextActivity();
        }
    }
}
