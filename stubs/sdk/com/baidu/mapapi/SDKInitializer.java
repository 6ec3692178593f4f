// Stand-in for the Baidu map SDK: the real SDK (and its tile renderer) can't be had here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The context given to initialize, which the stand-in's bitmaps are read with. */
    public static Context getContext() {
        return context;
    }
}
