/*
 * Reads the app's own PackageInfo and manifest meta-data, turning a missing package into empty
 * defaults so callers never handle NameNotFoundException.
 */
package com.baidu.nuomi.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

/**
 * 读取本应用的包信息和清单中的meta-data。
 */
public class PackageUtil {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A blank PackageInfo spares callers a null; its fields keep their defaults, such as
            // versionCode 0.
            return new PackageInfo();
        }
    }

    /**
     * @return first：是否存在；second：meta-data的值
     */
    public static Pair<Boolean, Object> getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                return new Pair<Boolean, Object>(true, info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Reached when the key is absent, the meta-data is empty, or the lookup failed.
        return new Pair<Boolean, Object>(false, null);
    }

    /**
     * 布尔型的meta-data开关；不存在或不是布尔值时为false。
     */
    public static Pair<Boolean, Object> readSwitch(Context context, String key) {
        Pair<Boolean, Object> value = getMetaData(context, key);
        // Only a Boolean true or the string "true" in any case gives true. A missing key becomes
        // "null" and therefore false, while first still tells whether the key existed.
        return new Pair<Boolean, Object>(value.first, Boolean.valueOf(String.valueOf(value.second)));
    }
}
