/*
 * Hosts one BaseFragment in a full-screen FrameLayout and passes back presses to it. onCreate
 * hides the title bar, starts crash monitoring with this activity as listener, builds the
 * container and then swaps in the fragment from the subclass's initFragment. An uncaught exception
 * shows a toast and finishes the activity. onDestroy stops the crash reporter's looper before the
 * normal teardown.
 */
package com.baidu.bainuo.component.context;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.utils.CrashReporter;

public abstract class BaseActivity extends FragmentActivity implements CrashReporter.CrashListener {
    protected BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView below, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CrashReporter.startMonitoring();
        CrashReporter.setCrashListener(this, !EnvManager.isLogEnabled());

        FrameLayout contentLayout = new FrameLayout(this);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The container and the replace call below must use the same id, so the fragment lands in
        // this layout.
        int id = android.R.id.primary;
        contentLayout.setId(id);
        setContentView(contentLayout);

        // When the activity is already finishing, initFragment is not called and fragment stays
        // null; onBackPressed copes with that null.
        if (!isFinishing()) {
            fragment = initFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(id, fragment, "CompWebFragment");
            // commitAllowingStateLoss lets the commit go through even after state was saved, but
            // such a transaction is not restored.
            transaction.commitAllowingStateLoss();
        }
    }

    protected abstract BaseFragment initFragment();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Toast.makeText(getApplicationContext(), "对不起，程序发生了一点小问题", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance. The default back behaviour runs only when the
        // fragment returns false. With a null fragment, nothing happens.
        if (fragment != null && !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        CrashReporter.quitLooper();
        super.onDestroy();
    }
}
