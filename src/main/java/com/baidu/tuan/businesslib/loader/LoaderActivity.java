/*
 * Hosts mapped pages in a FrameLayout built in code. On first creation it routes the intent
 * through BDApplication.processIntent and finishes when no page matches. It hands the intent to
 * another activity when the routed component is a different class. Otherwise it builds the
 * arguments and commits the root fragment synchronously. The per-activity request service is
 * created on demand and released in onDestroy.
 */
package com.baidu.tuan.businesslib.loader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.baidu.tuan.businesslib.app.BDApplication;
import com.baidu.tuan.businesslib.loader.bean.MappingSpec;
import com.baidu.tuan.businesslib.loader.bean.PageSpec;
import com.baidu.tuan.core.dataservice.mapi.DatabaseHelper;
import com.baidu.tuan.core.dataservice.mapi.MApiService;

/**
 * 映射页面的宿主Activity：按Intent的URL的host在映射表中找到页面。Fragment页面作为根Fragment放进
 * 容器，参数是Intent的extras和URL的查询参数；Activity页面则转给那个Activity打开。
 */
public class LoaderActivity extends FragmentActivity {

    /**
     * A fixed id, so findFragmentById can find the restored root fragment after recreation.
     */
    private static final int CONTAINER_ID = android.R.id.primary;

    private Fragment rootFragment;
    private DatabaseHelper mapiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        // On recreation the fragment manager restores the root fragment by itself. Adding another
        // one here would create a duplicate.
        if (savedInstanceState != null) {
            rootFragment = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
            return;
        }
        BDApplication application = BDApplication.instance();
        Intent intent = application.processIntent(getIntent());
        Uri uri = intent.getData();
        MappingSpec spec = application.getMappingLoader().getSpec();
        PageSpec page = uri == null || spec == null ? null : spec.getPage(uri.getHost());
        // Missing data, a missing mapping or an unknown host closes the activity without showing
        // anything.
        if (page == null) {
            finish();
            return;
        }
        // Class names are compared, so a subclass registered as the loader matches its own name.
        // Any other target gets the intent, and this host closes.
        if (!getClass().getName().equals(intent.getComponent().getClassName())) {
            startActivity(intent);
            finish();
            return;
        }
        // Extras are copied into a new Bundle, so the fragment's arguments are separate from the
        // intent's bundle.
        Bundle arguments = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        // Query parameters are added after the extras and overwrite any extra with the same key,
        // always as strings. For example, ?id=5 gives id="5".
        for (String name : uri.getQueryParameterNames()) {
            arguments.putString(name, uri.getQueryParameter(name));
        }
        // Instantiation works by reflection on the class name, so the fragment needs a public
        // no-argument constructor.
        rootFragment = Fragment.instantiate(this, page.getFragment(), arguments);
        // commitNow adds the fragment before onCreate returns, so getRootFragment is set as soon
        // as creation finishes.
        getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, rootFragment).commitNow();
    }

    public Fragment getRootFragment() {
        return rootFragment;
    }

    public Object getService(String name) {
        return BDApplication.instance().getService(name);
    }

    /**
     * 本Activity的MApi服务，Activity销毁时取消未完成的请求。
     */
    public MApiService mapiService() {
        // Built on first use, so activities that never send requests create no wrapper.
        if (mapiService == null) {
            mapiService = new DatabaseHelper(this, (MApiService) getService("mapi"));
        }
        return mapiService;
    }

    @Override
    protected void onDestroy() {
        // Only a wrapper that was actually created is released.
        if (mapiService != null) {
            mapiService.release();
        }
        super.onDestroy();
    }
}
