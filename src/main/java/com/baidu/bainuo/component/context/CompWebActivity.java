/*
 * Hosts a CompWebFragment whose web view starts loading inside initFragment, before the fragment
 * is attached.
 */
package com.baidu.bainuo.component.context;

import android.content.res.Configuration;

import com.baidu.tuan.core.util.Log;

public class CompWebActivity extends BaseActivity {
    /**
     * orientation should return to portrait
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A landscape configuration is passed to the superclass as portrait; other orientations
        // pass through unchanged.
        Configuration config = newConfig;
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            config.orientation = Configuration.ORIENTATION_PORTRAIT;
            config.setTo(config);
        }
        super.onConfigurationChanged(config);
    }


    @Override
    protected BaseFragment initFragment() {
        CompWebFragment baseFragment = new CompWebFragment();
        // Loading starts here from the activity's intent, before BaseActivity commits the fragment
        // transaction.
        baseFragment.preloadComp(this, this.getIntent());
        Log.i("srcomp", "preloadwebview init finish");
        return baseFragment;
    }
}
