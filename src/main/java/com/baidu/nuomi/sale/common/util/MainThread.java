/*
 * Shared Handler bound to the main looper, for posting work to the UI thread from any thread.
 */
package com.baidu.nuomi.sale.common.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public static android.os.Handler mainHandler = new Handler(Looper.getMainLooper());
}
