/*
 * Prepares a JavaScript snippet that seeds a web page with native bridge data: device info fetched
 * once when the singleton is built, and environment, account and location data fetched per intent
 * by parseIntent through HybridBridge actions. parseIntent has to run before injectScript for the
 * per-intent strings to be present. injectScript joins whichever strings are non-empty into one
 * script, passes it to the callback, and clears the account, location and params state, while the
 * env and device strings carry over to later calls.
 */
package com.baidu.bainuo.component.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.config.DcpsAccount;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.context.FakeComponent;
import com.baidu.bainuo.component.context.HybridBridge;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

public final class JsbPreloadManager {

    private static JsbPreloadManager instance;

    public interface ScriptCallback {
        void onScriptReady(String script);
    }

    private ScriptCallback callback;

    String deviceString;

    String envString;

    String accountString;

    String locationString;

    StringBuilder scriptBuilder;

    /**
     * Lazily created on first call and then reused, so the constructor's device lookup runs once
     * per process.
     */
    public static JsbPreloadManager getInstance() {
        if (instance == null) {
            instance = new JsbPreloadManager();
        }
        return instance;
    }

    /**
     * Device data comes from the "env"/"getDevice" action with no component; on failure
     * deviceString stays null and injectScript leaves window.jsbDeviceString out.
     */
    private JsbPreloadManager() {
        // 预加载device
        try {
            NativeResponse nativeResponse = HybridBridge.getInstance().invokeAction(null, "env", "getDevice", null, null, null, true);
            deviceString = nativeResponse.toString();
        } catch (Exception e) {
            deviceString = null;
            Log.e("JsbPreloadManager", "deviceString is error!!");
        }
    }

    private void loadEnv(Component comp, String compId) {
        try {
            NativeResponse nativeResponse = HybridBridge.getInstance().invokeAction(null, "env", "getEnv", null, comp, compId, true);
            envString = nativeResponse.toString();
        } catch (Exception e) {
            envString = null;
            Log.e("JsbPreloadManager", "envString is error!!");
        }
    }

    private void loadAccount(Component comp, String compId) {
        try {
            NativeResponse nativeResponse = HybridBridge.getInstance().invokeAction(null, "account", "getAccount", null, comp, compId, true);
            accountString = nativeResponse.toString();
        } catch (Exception e) {// ignore err print
            // When the bridge call fails, a minimal response is built from the config account
            // carrying only isLogin, so a logged-out user yields data {"isLogin":false} with errno
            // 0.
            DcpsAccount dcpsAccount = ServiceRegistry.getInstance().getConfigService().getAccount();
            accountString = "{\"errno\":0,\"errmsg\":\"success\",\"data\":{\"isLogin\":" + dcpsAccount.isLogin + "}}";
        }
    }

    private synchronized void loadLocation(Component component, String id) {
        try {
            NativeResponse nativeResponse = HybridBridge.getInstance().invokeAction(null, "location", "getLocation", null, component, id, true);
            // Data that is not a DcpsLocation throws here and is caught, leaving locationString
            // null, the same result as when both the location and the selected city are empty.
            DcpsLocation location = (DcpsLocation) nativeResponse.getData();
            if (location.isLocationEmpty() && location.isSelectCityEmpty()) {
                locationString = null;
            } else {
                locationString = nativeResponse.toString();
            }
        } catch (Exception e) {
            locationString = null;
        }
    }

    /**
     * JSON text of the page parameters built by parseIntent; injectScript resets it to null.
     */
    String paramsJson;

    public void parseIntent(Intent intent, Bundle state) {
        if (intent != null) {
            Pair<Component, CompPage> compPagePair = CompUtils.resolveComponent(intent, state);

            // When the intent does not resolve to a full component and page pair, the shared
            // FakeComponent is reset, given the URI's "url" query value as its id (null when
            // absent or empty), used for the three lookups, then reset again so it keeps no id
            // afterwards.
            if (compPagePair == null || compPagePair.first == null || compPagePair.second == null) {
                // url重新拿一下
                FakeComponent fakeComp = FakeComponent.instance();
                fakeComp.resetComp();
                String url = null;
                if (intent.getData() != null) {
                    url = intent.getData().getQueryParameter("url");
                }
                if (TextUtils.isEmpty(url)) {
                    fakeComp.setCompid(null);
                    url = null;
                } else {
                    fakeComp.setCompid(url);
                }
                loadAccount(fakeComp, url);
                loadLocation(fakeComp, url);
                loadEnv(fakeComp, url);
                fakeComp.resetComp();
            } else {
                // With a resolved pair, the page name serves as the id for all three lookups.
                loadAccount(compPagePair.first, compPagePair.second.getName());
                loadLocation(compPagePair.first, compPagePair.second.getName());
                loadEnv(compPagePair.first, compPagePair.second.getName());
            }

            // parse _params
            if (intent == null) {
                paramsJson = null;
            }
            String dataParams = intent.getStringExtra("_params");
            try {
                // With a "_params" extra, its JSON is the base and each URI query pair is put on
                // top, overwriting equal keys; for example _params {"a":"1"} with query a=2&b=3
                // gives a=2 and b=3.
                if (dataParams != null) {// 与后端 统一
                    JSONObject dataParamsJson = new JSONObject(dataParams);
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String paramDatas = uri.getQuery();
                        if (paramDatas != null) {
                            for (String s1 : paramDatas.split("&")) {
                                // Only exact key=value pieces are used: "a=b=c" splits into three
                                // parts and "a=" or "flag" into one, so those are skipped.
                                String[] paramData = s1.split("=");
                                if (paramData.length == 2) {
                                    dataParamsJson.put(paramData[0], paramData[1]);
                                }
                            }
                        }
                    }
                    paramsJson = dataParamsJson.toString();
                } else {
                    JsonStrBuilder.ObjBuilder json = JsonStrBuilder.object();
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String paramDatas = uri.getQuery();
                        if (paramDatas != null) {
                            for (String s1 : paramDatas.split("&")) {
                                String[] paramData = s1.split("=");
                                if (paramData.length == 2) {
                                    json.put(paramData[0], paramData[1]);
                                }
                            }
                            // Without "_params" the object comes only from query pairs; a missing
                            // URI or query gives "{}".
                            paramsJson = json.end();
                        } else {
                            paramsJson = "{}";
                        }
                    } else {
                        paramsJson = "{}";
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as malformed "_params" JSON, leaves the params as "{}".
                Log.e("JsbPreloadManager", "getData failed", e);
                paramsJson = "{}";
            }
        }
    }

    public void injectScript(ScriptCallback callback) {
        long start = SystemClock.elapsedRealtime();
        // Clears the stored field; the callback invoked at the end is the parameter.
        this.callback = null;
        if (scriptBuilder == null) {
            scriptBuilder = new StringBuilder();
        }
        // For example, with only device and account data the result is "javascript:
        // window.jsbDeviceString = {...};window.jsbAccountString = {...};;", each string inserted
        // as a raw script expression.
        scriptBuilder.append("javascript: ");
        if (!TextUtils.isEmpty(deviceString)) {
            scriptBuilder.append("window.jsbDeviceString = ").append(deviceString).append(";");
        }
        if (!TextUtils.isEmpty(envString)) {
            scriptBuilder.append("window.jsbEnvString = ").append(envString).append(";");
        }
        if (!TextUtils.isEmpty(accountString)) {
            scriptBuilder.append("window.jsbAccountString = ").append(accountString).append(";");
        }
        if (!TextUtils.isEmpty(locationString)) {
            scriptBuilder.append("window.jsbLocationString = ").append(locationString).append(";");
        }

        scriptBuilder.append(";");
        String script = scriptBuilder.toString();
        long end = SystemClock.elapsedRealtime();
        Log.d("timeline", "" + (end - start));
        // The builder is emptied for reuse and the per-page strings cleared; env and device are
        // kept, so a later call without parseIntent still includes those two.
        scriptBuilder.delete(0, scriptBuilder.length());
        accountString = null;
        locationString = null;
        paramsJson = null;
        // The callback runs synchronously on the calling thread before injectScript returns.
        callback.onScriptReady(script);
    }
}
