/*
 * Creates the state view provider for an activity that is held only weakly, so the factory does
 * not keep a finished activity reachable.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 状态View工厂，创建当前使用哪种样式的StateViewProvider
 */
public class StateViewFactory {

    private WeakReference<Activity> activityRef;

    private int stateType = 0;

    public StateViewFactory(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        stateType = 0;
    }

    public StateViewProvider createProvider() {
        Activity activity = activityRef.get();
        // Returns null once the activity has been garbage collected.
        if (null == activity) {
            return null;
        }
        switch (stateType) {
            // Every stateType falls through to default.
            case 0:

            case 1:

            default:
                return new DefaultStateViewProvider(activity);
        }
    }

}
