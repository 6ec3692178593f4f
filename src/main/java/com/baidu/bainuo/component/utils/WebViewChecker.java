/*
 * Decides once per process whether the installed Android System WebView package has a version code
 * above MIN_SAFE_VERSION, and caches the answer. Below Lollipop, or when the package is missing,
 * the answer is false. A runtime exception or an Error during the lookup counts as true.
 */
package com.baidu.bainuo.component.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public final class WebViewChecker {

    private static final int MIN_SAFE_VERSION = 246011700;

    private static Boolean cachedResult;

    public static boolean isWebViewOutdated(Context context) {
        if (cachedResult != null) {
            return cachedResult.booleanValue();
        }
        // Before API 21 no lookup is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cachedResult = Boolean.FALSE;
        } else {
            // With a null context nothing is cached, so this call returns false and a later call
            // with a context still checks.
            if (context != null) {
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageInfo("com.google.android.webview", 0);
                    Log.d("comp_webview_patch", "Android System WebView version name: " + packageInfo.versionName);
                    Log.d("comp_webview_patch", "Android System WebView version code: " + packageInfo.versionCode);
                    // A version code equal to MIN_SAFE_VERSION still counts as not outdated.
                    if (packageInfo.versionCode <= MIN_SAFE_VERSION) {
                        cachedResult = Boolean.FALSE;
                    } else {
                        cachedResult = Boolean.TRUE;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("webbug", "Android System WebView is not found");
                    cachedResult = Boolean.FALSE;
                } catch (RuntimeException e) {
                    cachedResult = Boolean.TRUE;
                } catch (Error ee) {
                    cachedResult = Boolean.TRUE;
                }
            }
        }
        return cachedResult != null && cachedResult.booleanValue();
    }

}
