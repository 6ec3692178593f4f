/*
 * Reports page views of a tab fragment to StatService. A page starts on resume and ends on pause
 * while the tab is not hidden, and hiding or showing the tab ends or starts it. Pages are named by
 * getNameForStat, which is the class's simple name by default. The tj methods send events counted
 * once.
 */
package com.baidu.nuomi.sale.app;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.baidu.nuomi.sale.common.util.StatUtils;

/**
 * 统计专用Fragment
 */
public abstract class TabStatFragment extends BUFragment {
    /**
     * True until the first resume reports a page start. It is saved in the instance state.
     */
    private boolean mIsFirstCallOnResume = true;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("is_first_call_on_resume", mIsFirstCallOnResume);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mIsFirstCallOnResume = savedInstanceState.getBoolean("is_first_call_on_resume");
        }
    }

    @Override
    public void onResume() {
        // Statistics errors are caught and only logged, so they never stop the lifecycle call;
        // super.onResume runs either way.
        try {
            Activity activity = checkActivity();
            // Every resume of a tab that is not hidden starts the page, also before its window is
            // attached. This matches onPause, which ends the page only when not hidden, so hidden
            // tabs report nothing.
            if (activity != null && !isHidden()) {
                mIsFirstCallOnResume = false;
                StatService.onPageStart(activity, getNameForStat());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            Activity activity = checkActivity();
            // Hiding ends the page and showing starts it again, which keeps starts and ends paired
            // with onResume and onPause.
            if (activity != null) {
                if (hidden) {
                    StatService.onPageEnd(activity, getNameForStat());
                } else {
                    StatService.onPageStart(activity, getNameForStat());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        try {
            Activity activity = checkActivity();
            if (activity != null && !isHidden()) {
                StatService.onPageEnd(activity, getNameForStat());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    public void tj(String eventCategory, String itemName) {
        Activity activity = checkActivity();
        if (activity != null) {
            // Each call records one occurrence of the event, and nothing is sent while
            // checkActivity returns null.
            StatUtils.onEvent(activity, eventCategory, itemName, 1);
        }
    }

    public void tj(int labelId, int itemId) {
        Activity activity = checkActivity();
        if (activity != null) {
            // Same as above, with the label and item given as resource ids.
            StatUtils.onEventRes(activity, labelId, itemId, 1);
        }
    }

    /**
     * @return 当前Fragement上报的pageName
     */
    public String getNameForStat() {
        // Subclasses can override this to report a fixed name instead of the class name.
        return getClass().getSimpleName();
    }
}
