/*
 * Reports each resume and pause to the StatService statistics SDK, and lazily builds one MApi
 * service per activity from the application's shared "mapi" service. That service is released when
 * the activity is destroyed.
 */
package com.baidu.nuomi.sale.app;

import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.baidu.tuan.businesslib.app.BDApplication;
import com.baidu.tuan.core.dataservice.mapi.DatabaseHelper;
import com.baidu.tuan.core.dataservice.mapi.MApiService;

/**
 * 不经页面加载器打开的Activity（启动页、首页）的基类：页面统计，以及本Activity的MApi服务。
 */
public class BUActivity extends FragmentActivity {

    private DatabaseHelper mapiService;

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

    /**
     * 本Activity的MApi服务，Activity销毁时取消未完成的请求。
     */
    public MApiService mapiService() {
        // Made on the first call only, so all calls of this activity share one instance, and
        // onDestroy skips release when none was ever made.
        if (mapiService == null) {
            mapiService = new DatabaseHelper(this, (MApiService) BDApplication.instance().getService("mapi"));
        }
        return mapiService;
    }

    @Override
    protected void onDestroy() {
        if (mapiService != null) {
            mapiService.release();
        }
        super.onDestroy();
    }
}
