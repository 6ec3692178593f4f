/*
 * Host activity that forwards back-key presses, top-bar back clicks and activity results to its
 * root BUFragment. It saves that fragment under the "rootfragment" key so the fragment is found
 * again after recreation. For its whole lifetime it keeps an ExitReceiver registered for the
 * logged-out broadcast. It also reports resume and pause to StatService and resets the app-wide
 * resource configuration on each creation.
 */
package com.baidu.nuomi.sale.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.action.ExitReceiver;
import com.baidu.nuomi.sale.draft.offline.DraftManager;
import com.baidu.tuan.businesslib.loader.LoaderActivity;

public class BULoaderActivity extends LoaderActivity {

    private BUFragment mBuFragment;

    private ExitReceiver signOutReceiver;
    private Logger logger = Logger.getLogger(getClass());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        if (signOutReceiver == null) {
            signOutReceiver = new ExitReceiver(this);
            // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly
            // as long as the activity.
            registerReceiver(signOutReceiver, AppUtils.createLoggedOutFilter());
        }

        // A fresh start takes the fragment from getRootFragment; after recreation it is read back
        // under the key that onSaveInstanceState writes, so the two keys must stay equal.
        if (savedInstanceState == null) {
            mBuFragment = (BUFragment) getRootFragment();
        } else {
            mBuFragment = (BUFragment) getSupportFragmentManager().getFragment(savedInstanceState, "rootfragment");
        }

        // 使用默认配置，忽略系统字体缩放
        supportBigSizeFont();
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(signOutReceiver);
    }

    /**
     * Static and applied to the application's resources, so it reaches every screen that uses
     * them; after setToDefaults the fresh Configuration carries default values in all fields, not
     * only font scale.
     */
    public static void supportBigSizeFont() {
        Resources res = BUApplication.getInstance().getResources();
        Configuration config = new Configuration(); // 初始化临时配置
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先交给Fragment处理
        if (keyCode == KeyEvent.KEYCODE_BACK && mBuFragment != null) {
            // Only the back key is offered to the fragment; if the fragment returns false, the key
            // falls through to the default handling.
            if (mBuFragment.onBackKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onTopBarClick(View v) {
        // Only the top-left image is handled: the fragment's onBackButtonPressed hook runs, then
        // the activity finishes either way; other ids are ignored.
        switch (v.getId()) {
        case R.id.main_top_left_img:
            if (mBuFragment != null) {
                mBuFragment.onBackButtonPressed();
            }
            finish();
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBuFragment != null) {
            // Routing: 2002 with RESULT_OK goes to processImageIntent; anything else, including
            // 2002 with a cancel, goes to processResultData.
            if (resultCode == Activity.RESULT_OK && requestCode == 2002) {
              mBuFragment.processImageIntent(data);
            } else {
                mBuFragment.processResultData(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.error("onSaveInstanceState is Called.");
        getSupportFragmentManager().putFragment(outState, "rootfragment", mBuFragment);

        // Runs on every state save, after the fragment reference has been stored.
        DraftManager.getInstance().resubmitPendingDrafts();
    }
}
