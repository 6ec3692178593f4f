/*
 * Reports whether a fragment's host activity, or an activity, can still be used for UI work: it is
 * present, not finishing, not restricted, and on API 17 and later not destroyed. The fragment form
 * also rejects a fragment that is being removed.
 */
package com.baidu.bainuo.component.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;

public final class ActivityStateUtils {

    public static boolean isUsable(Fragment fragment) {
        return fragment != null && !fragment.isRemoving()
                && fragment.getActivity() != null
                && !fragment.getActivity().isFinishing()
                && !fragment.getActivity().isRestricted()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !fragment.getActivity()
                .isDestroyed());
    }

    public static boolean isUsable(Activity activity) {
        return activity != null && !activity.isFinishing()
                && !activity.isRestricted()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

}
