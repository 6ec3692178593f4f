/*
 * Shows the splash layout and, after a 2.5 second delay, runs SplashDelayTask, which opens the
 * guide when it has not been seen for this version or else calls showNextActivity. onDestroy
 * clears every pending callback so the delayed task cannot start screens or finish after the
 * activity is destroyed. showNextActivity routes by login state and user role, then finishes the
 * splash.
 */
package com.baidu.nuomi.sale.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUActivity;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.login.SaleTypeChecks;
import com.baidu.nuomi.sale.setting.EnvSwitchManager;

/**
 * 该Activity用于闪屏欢迎页
 */
public class SplashActivity extends BUActivity {

    /**
     * Created with the activity, so it posts to the thread that constructed it, the main thread.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The task keeps a reference to this activity until it runs or is removed in onDestroy.
        mHandler.postDelayed(new SplashDelayTask(this), 2500);
    }

    @Override
    protected void onDestroy() {
        // A null token removes all callbacks and messages of this handler, so leaving the splash
        // before 2500 ms opens no next screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The environment is reapplied before login state is read and any screen is started.
     * isType8 (related stores) is checked before isType9 (accompany), so a role matching both goes to the
     * related-stores screen. The expired-login and no-login branches match
     * GuideFragment.showNextActivity.
     */
    final void showNextActivity() {
        EnvSwitchManager.create(this).reapplyEnv();
        if (BUApplication.getInstance().hasLoginInfo()) {
            if (BUApplication.getInstance().isLoginValid()) {
                if (SaleTypeChecks.isType8(BUApplication.getInstance().getUserRole())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("btm://obtainrelatedstores")));
                } else if (SaleTypeChecks.isType9(BUApplication.getInstance().getUserRole())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("btm://accompanyhome")));
                } else {
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("btm://home")));
                }
            } else {
                BUApplication.getInstance().clearLoginInfo();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://login"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("SPLASH_LOGIN", false);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://login"));
            intent.putExtra("SPLASH_LOGIN", true);
            startActivity(intent);
        }
        // Finishing takes the splash off the back stack, so pressing back on the next screen does
        // not return here.
        this.finish();
    }
}
