/*
 * Acts as the uncaught-exception handler. It writes the stack trace to a timestamped log file,
 * then prepends a Base64 block of app, user, network and device details to the exception's stack
 * trace, and finally passes the exception on to the handler it wraps. The details accumulate in
 * the deviceInfo map, which formatDeviceInfo turns into that block.
 */
package com.baidu.nuomi.sale.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.network.DeviceUtils;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.tuan.core.util.Base64Utils;
import com.baidu.tuan.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Returns this handler wrapping def. If def is itself a CrashHandler, its wrapped handler is
     * taken instead, so installing twice does not chain two CrashHandlers that would each write
     * the crash.
     */
    public Thread.UncaughtExceptionHandler wrapDefaultHandler(Thread.UncaughtExceptionHandler def) {
        if (def instanceof CrashHandler) {
            this.defaultHandler = ((CrashHandler)def).defaultHandler;
        } else {
            this.defaultHandler = def;
        }
        return this;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log file is written before the device entry is added, so it holds the plain stack
        // trace, while the wrapped handler sees the extended one. Without a wrapped handler the
        // exception ends here.
        writeCrashLog(ex);
        addInfoToStackTrace(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 将应用的信息和手机的信息加入到异常堆栈中
     */
    private void addInfoToStackTrace(Throwable ex) {
        collectDeviceInfo(BUApplication.getInstance());
        String deviceInfo = formatDeviceInfo();
        StackTraceElement[] stackTraces = ex.getStackTrace();
        if (TextUtils.isEmpty(deviceInfo) || ex == null || stackTraces == null) {
            return;
        }

        // 设备信息作为首个堆栈元素
        StackTraceElement[] result = new StackTraceElement[stackTraces.length + 1];
        result[0] = new StackTraceElement(deviceInfo, "", "", 0);
        for (int i = 0; i < stackTraces.length; i++) {
            result[i + 1] = stackTraces[i];
        }
        ex.setStackTrace(result);
    }

    private void writeCrashLog(Throwable ex) {
        try {
            // The file name is the current time in milliseconds plus .log. A failure to create or
            // write the file is only logged, so the crash still reaches the wrapped handler.
            File file = AppUtils.getSubDirFile("/bnsale/log", String.valueOf(System.currentTimeMillis()) + ".log");
            PrintStream printStream = new PrintStream(file);
            ex.printStackTrace(printStream);
            printStream.close();
        } catch (FileNotFoundException e1) {
            Logger.error("createCrashLog fail...");
            e1.printStackTrace();
        } catch (Exception e) {
            Logger.error("createCrashLog fail...");
            e.printStackTrace();
        }
    }

    /**
     * 收集设备参数信息(e.g. 应用版本信息, 用户信息, 网络类型, 手机型号及操作系统版本, 手机号)
     */
    public void collectDeviceInfo(Context ctx) {
        // Any exception stops collection at that step and is only printed; entries already put
        // stay in the map, and keys from earlier calls are overwritten rather than cleared.
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
            // 用户信息
            deviceInfo.put("userId", BUApplication.getCommonHelper().getUserId());
            deviceInfo.put("userName", BUApplication.getCommonHelper().getUsername());

            // 网络类型
            deviceInfo.put("networkType", DeviceUtils.getNetworkType().toString());

            // 手机厂商、型号、操作系统版本
            deviceInfo.put("deviceInfo", Build.MANUFACTURER + " " + Build.MODEL);
            deviceInfo.put("osver", Build.VERSION.RELEASE);

            // 手机号
            deviceInfo.put("phoneNum", NetworkUtils.getPhoneNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatDeviceInfo() {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        // Lines are "key=value\n" in HashMap order, encoded as one block with Base64Utils.
        return Base64Utils.encode(sb.toString().getBytes());
    }
}
