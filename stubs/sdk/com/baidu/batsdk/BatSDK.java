// Stand-in for the Baidu crash-reporting SDK (BatSDK): the real SDK can't be had here; it reports nothing.
package com.baidu.batsdk;

import android.content.Context;

public class BatSDK {

    public static void init(Context context, String appKey) {
    }
}
