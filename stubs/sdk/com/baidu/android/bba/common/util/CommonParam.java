// Stand-in for the Baidu device-id SDK (CommonParam): the real SDK can't be had here.
package com.baidu.android.bba.common.util;

import android.content.Context;
import android.provider.Settings;

public class CommonParam {

    /** A stable device id: the device's ANDROID_ID, or "" where the device has none. */
    public static String getCUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId + "|0";
    }
}
