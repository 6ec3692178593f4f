/*
 * Returns the CPU architecture string reported by the bundled native library, which is loaded when
 * the class initializes, or UNKNOWN when the native call throws an Exception.
 */
package com.baidu.cid;

import android.util.Log;

public class CpuArch {
    static {
        System.loadLibrary("cpuarch");
    }

    public static String getCpuArch() {
        String arch;
        try {
            arch = getArch();
            Log.i("CPU", arch);
        } catch (Exception e) {
            e.printStackTrace();
            arch = "UNKNOWN";
        }
        return arch;

    }

    private static native String getArch();
}
