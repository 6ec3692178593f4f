/*
 * Gathers network state, a CPU hardware line, the Android ID, telephony identifiers, a gyroscope
 * description, a carrier name, uptime, installed user apps and stored battery readings into a
 * DeviceInfoData bean. It then serialises the bean with Gson, encrypts the JSON with Triple DES in
 * CBC mode and returns Base64 text. System service handles and the gyroscope sensor are looked up
 * on first use, kept in static fields and reused by later calls. getDeviceInfoEncrypted is the
 * only public entry; the two private helpers supply it with the app list and the CPU text.
 */
package com.baidu.bainuo.component.env;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.google.gson.Gson;

public final class DeviceInfo {
    /**
     * Lazily filled service and sensor handles, shared by every call of getDeviceInfoEncrypted.
     */
    private static WifiManager wifiManager;
    private static TelephonyManager telephonyManager;
    private static SensorManager sensorManager;
    private static Sensor gyroscopeSensor;
    /**
     * Also serves as the line variable while /proc/cpuinfo is read, so its value after a call
     * depends on where reading stopped.
     */
    private static String cpuInfo;

    /**
     * Returns null for a null context, otherwise a possibly empty list of AppInfo;
     * getInstalledPackages(0) asks for no extra package details.
     */
    private static List getInstalledApps(Context context) {
        ArrayList apps = new ArrayList();
        if (context == null) {
            apps = null;
        } else {
            PackageManager packageManager = context.getPackageManager();
            List packages = packageManager.getInstalledPackages(0);
            if (packages != null && packages.size() != 0) {
                for (int i = 0; i < packages.size(); ++i) {
                    PackageInfo packageInfo = (PackageInfo) packages.get(i);
                    // 只收集非系统应用
                    if ((packageInfo.applicationInfo.flags & 1) <= 0) {
                        AppInfo appInfo = new AppInfo(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
                        apps.add(appInfo);
                    }
                }
            }
        }

        return apps;
    }

    /**
     * Returns the first /proc/cpuinfo line starting with "Hardware"; if there is none, it returns
     * Build.CPU_ABI followed by every line read, each ending in a newline, and "" on an unexpected
     * exception.
     */
    private static String readCpuHardware() {
        String result = "";

        try {
            // A non-empty cpuInfo is only left behind when a Hardware line caused the early return
            // below; after a full read it is null, so the next call reads the file again.
            if (!TextUtils.isEmpty(cpuInfo)) {
                result = cpuInfo;
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append(Build.CPU_ABI).append("\n");
                File cpuInfoFile = new File("/proc/cpuinfo");
                if (cpuInfoFile.exists()) {
                    try {
                        BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));

                        while ((cpuInfo = reader.readLine()) != null) {
                            if (!TextUtils.isEmpty(cpuInfo) && cpuInfo.startsWith("Hardware")) {
                                result = cpuInfo;
                                reader.close();
                                return result;
                            }

                            buffer.append(cpuInfo + "\n");
                        }

                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Reached when no Hardware line was found or the file is missing; in the second
                // case the result is just the ABI and a newline.
                result = buffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Returns null when context is null or when an exception escapes before the encryption block,
     * "" when encryption fails, and Base64 ciphertext otherwise.
     */
    public static String getDeviceInfoEncrypted(Context context) {
        String result = null;

        try {
            if (context == null) {
                return result;
            }

            DeviceInfoData data = new DeviceInfoData();
            // 1: 移动网络，2: WiFi，0: 无网络
            detectNetwork:
            {
                if (context == null) {
                    data.networkStatus = 1;
                } else {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI; mobile is
                    // tested first, so a device with both connected or connecting reports 1.
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
                    if (mobileInfo != null) {
                        NetworkInfo.State mobileState = mobileInfo.getState();
                        if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                            data.networkStatus = 1;
                            break detectNetwork;
                        }
                    }

                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                    if (wifiInfo != null) {
                        NetworkInfo.State wifiState = wifiInfo.getState();
                        if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                            data.networkStatus = 2;
                            break detectNetwork;
                        }
                    }

                    data.networkStatus = 0;
                }
            }

            data.cpuHardware = readCpuHardware();
            data.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (context == null) {
                data.deviceId = "";
            } else {
                // The TelephonyManager is fetched once and kept in a static field; the same lazy
                // lookup is repeated before each telephony read.
                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) context.getSystemService("phone");
                }

                data.deviceId = telephonyManager.getDeviceId();
            }

            if (context == null) {
                data.gycroscopeInfo = "";
            } else {
                if (sensorManager == null) {
                    sensorManager = (SensorManager) context.getSystemService("sensor");
                }

                if (gyroscopeSensor == null) {
                    // Sensor type 4 is Sensor.TYPE_GYROSCOPE; on a device without one the field
                    // stays null, the lookup is retried on each call and the description is empty.
                    gyroscopeSensor = sensorManager.getDefaultSensor(4);
                }

                if (gyroscopeSensor == null) {
                    data.gycroscopeInfo = "";
                } else {
                    String name = gyroscopeSensor.getName();
                    String vendor = gyroscopeSensor.getVendor();
                    int version = gyroscopeSensor.getVersion();
                    StringBuffer sensorBuffer = new StringBuffer();
                    // Produces text of the form "name:N,vendor:V,version:3".
                    data.gycroscopeInfo = sensorBuffer.append("name:").append(name).append(",vendor:").append(vendor).append(",version:").append(version).toString();
                }
            }

            if (context == null) {
                data.imsi = "";
            } else {
                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) context.getSystemService("phone");
                }

                data.imsi = telephonyManager.getSimSerialNumber();
            }

            // operatorName stays empty for a null SIM operator code or for any code other than the
            // five tested below.
            data.operatorName = "";
            if (context == null) {
                data.operatorName = "";
            } else {
                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) context.getSystemService("phone");
                }

                String simOperator = telephonyManager.getSimOperator();
                if (simOperator != null) {
                    // Three codes share one carrier name, and the other two codes each map to
                    // their own name.
                    if (!simOperator.equals("46000") && !simOperator.equals("46002") && !simOperator.equals("46007")) {
                        if (simOperator.equals("46001")) {
                            data.operatorName = "中国联通";
                        } else if (simOperator.equals("46003")) {
                            data.operatorName = "中国电信";
                        }
                    } else {
                        data.operatorName = "中国移动";
                    }
                }
            }

            if (context == null) {
                data.startupTime = -1L;
            } else {
                // elapsedRealtime counts milliseconds since boot, so startupTime is device uptime,
                // not the app's start time.
                data.startupTime = SystemClock.elapsedRealtime();
            }

            List apps = getInstalledApps(context);
            // context is non-null at this point, so getInstalledApps returns a list and the count
            // is always set, while the list itself is attached only on Wi-Fi.
            data.userApp = apps.size();
            int networkType = NetworkStateHelper.getInstance(context).getNetworkType();
            // 仅在 WiFi 下上报应用列表
            if (NetworkType.Wifi == networkType) {
                data.apkInfos = apps;
            }

            if (context == null) {
                data.macAddr = "";
            } else {
                if (wifiManager == null) {
                    wifiManager = (WifiManager) context.getSystemService("wifi");
                }

                data.macAddr = wifiManager.getConnectionInfo().getMacAddress();
            }

            BatteryInfo batteryInfo = null;
            if (context != null) {
                // Battery values are not measured here; they come from BatteryInfo JSON stored
                // under "component_battery" in the private "comps" preferences, and a null parse
                // result leaves the battery fields at their defaults.
                batteryInfo = BatteryInfo.fromJson(context.getSharedPreferences("comps",
                        Context.MODE_PRIVATE).getString("component_battery", ""));
            }
            if (batteryInfo != null) {
                data.batteryLevel = batteryInfo.batteryLevel;
                data.batteryStatus = batteryInfo.batteryStatus;
                data.batteryVoltage = batteryInfo.batteryVoltage;
            }

            // 3DES 加密后 Base64 编码
            try {
                String json = (new Gson()).toJson(data);
                // DESedeKeySpec takes the first 24 bytes of the embedded constant string as the
                // key.
                DESedeKeySpec keySpec = new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes());
                SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
                Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
                // The 8-byte constant IV matches the 64-bit block size that CBC mode needs for
                // DES.
                IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
                // Mode 1 is Cipher.ENCRYPT_MODE; PKCS5 padding extends the UTF-8 JSON to a
                // multiple of 8 bytes.
                cipher.init(1, key, iv);
                byte[] encrypted = cipher.doFinal(json.getBytes("utf-8"));
                // NO_WRAP keeps the Base64 output on one line without line breaks.
                result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                // An encryption or encoding failure therefore returns "", while a failure earlier
                // in collection leaves result null.
                result = "";
            }
        } catch (Exception ignored) {
        }

        return result;
    }
}
