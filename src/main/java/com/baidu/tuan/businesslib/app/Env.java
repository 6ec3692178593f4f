/*
 * Static switches filled once by BDApplication.onCreate. The debug flag comes from the
 * application's FLAG_DEBUGGABLE bit, and the MApi user agent is built from the package name and
 * version name.
 */
package com.baidu.tuan.businesslib.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * 框架的运行开关：是否调试包、是否附加额外参数、MApi服务的User-Agent。
 */
public class Env {

    private static boolean debug;
    /**
     * Default that is returned until init has run.
     */
    private static String mapiAgent = "android";

    static void init(Context context) {
        // The bitwise test looks only at the debuggable bit among the application flags.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Example: package com.example.app at version 1.2 gives "com.example.app/1.2
            // (android)".
            mapiAgent = context.getPackageName() + "/" + info.versionName + " (android)";
        } catch (Exception e) {
            // If the package info cannot be read, the version is left out, as in "com.example.app
            // (android)".
            mapiAgent = context.getPackageName() + " (android)";
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * 额外参数只在调试包中附加。
     */
    public static boolean useExtraParams() {
        return debug;
    }

    public static String mapiAgent() {
        return mapiAgent;
    }
}
