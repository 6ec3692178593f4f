/*
 * Fires the preload HTTP requests that a component page declares, using the Intent that opens the
 * page. execPrequest resolves the component and page, then fills the shared static preloadParams
 * map with account, env, device, location and Intent values. For each preload entry, it replaces
 * BNJS…SJNB tokens in the params and URL query via tokenParse and signs any sign value with
 * SignTool. It then sends the entry asynchronously through the prehttp provider. Env and device
 * values are gathered once per process, tracked by the initFlags bits; the rest is refreshed on
 * every call.
 */
package com.baidu.bainuo.component.context;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.ProviderRegistry;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.SignTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * intent携带url,包含预加载请求,此地对其进行状态组装
 * 1.缓存需要的数据
 * 2.根据可变参数为url拼接sign
 * 3.预请求
 */
public class PreJsRequestLoader implements NoProguard {


    /**
     * Token values keyed as account.x, env.x, device.x, location.x, bare Intent parameter names,
     * and timestamp. The map is static and never cleared as a whole, so values persist across
     * calls unless overwritten or removed.
     */
    static Map preloadParams = new HashMap<String, Object>();
    static int initFlags = 0;// env标记位,device标记位，为0时即为初次请求,首次加载都需要重复计算，以期后续减少计算量
    static int signType = 0;// 0：默认 1：movie 2:maphotel
    static final int envMark = 1 << 0;
    static final int deviceMark = 1 << 1;
    /**
     * Scratch state for tokenParse: tokenMatchState tracks progress through an opening BNJS, and
     * tokenMatchPhase tracks progress through a closing SJNB. Both are reset at the start of each
     * call.
     */
    static int tokenMatchState = 0;
    static int tokenMatchPhase = 0;

    public static void execPrequest(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        String url = uri != null ? uri.toString() : null;
        // Only non-http data URLs are handled; a missing URL or a plain web URL returns at once.
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return;
        }
        Pair<Component, CompPage> p = CompUtils.resolveComponent(intent, null);
        // Nothing is done unless both a component and a target page resolve.
        if (p.first == null || p.second == null) {
            return;
        }
        Component comp = p.first;
        CompPage targetPage = p.second;
        if (comp.getID().equals("movie")) {
            signType = 1;
        } else if (comp.getID().equals("maphotel")) {
            signType = 2;
        } else {
            signType = 0;
        }
        JSONArray preloads = targetPage.getCompiledPreloads();
        if (preloads != null) {
            int size = preloads.length();
            // Preloads run only when the page declares at least one and a prehttp provider is
            // registered to send them.
            if (size > 0 && ProviderRegistry.getInstance().getProvider("prehttp") != null) {
                NativeResponse response;
                JSONObject data = null;
                try {
                    // The account action is called synchronously with no container. Any failure
                    // falls back to data holding only isLogin false.
                    response = HybridBridge.getInstance().invokeAction(null, "account",
                            "getAccount", null, comp, targetPage == null ? null : targetPage.getName(), true);
                    JSONObject temp = new JSONObject(response.toString());
                    data = temp.getJSONObject("data");
                } catch (Exception e1) {
                    try {
                        data = new JSONObject();
                        data.put("isLogin", false);// 登录态，底层异常时默认未登录态！
                    } catch (Exception e) {
                        Log.e("PreJsRequestLoader", "预加载模块不能获得account信息");
                        data = null;
                    }
                }

                // 缓存account.*参数
                Iterator<?> oldKeys = preloadParams.keySet().iterator();
                // Old account.* entries are removed first, so fields missing from this account
                // response do not keep earlier values.
                while (oldKeys.hasNext()) {
                    if (String.valueOf(oldKeys.next()).startsWith("account.")) {
                        oldKeys.remove();
                    }
                }
                if (data != null) {
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        preloadParams.put("account." + key, data.opt(key));
                    }
                }

                // 缓存env.*参数
                if ((initFlags & envMark) == 0) {
                    try {
                        preloadParams.put("env.cuid", EnvManager.getFallbackId());
                        preloadParams.put("env.appName", EnvManager.getAppName());
                        preloadParams.put("env.appVersion", EnvManager.getVersionName());
                        preloadParams.put("env.appChannel", EnvManager.getUserAgent());
                    } catch (Exception e) {
                        Log.e("PreJsRequestLoader", "预加载模块不能获得env信息");
                    }

                    initFlags |= envMark;
                }

                try {
                    // 缓存env中可变部分
                    SharedPreferences prefs = EnvManager.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
                    // sidList is reread from the comps preferences on every call, defaulting to an
                    // empty string.
                    String sidList = prefs.getString("sidList", "");
                    preloadParams.put("env.sidList", sidList);
                } catch (Exception e) {
                    Log.e("PreJsRequestLoader", "BNJS.env参数中的可变sidList，获取不到");
                }

                // 缓存device.*参数
                if ((initFlags & deviceMark) == 0) {
                    preloadParams.put("device.name", EnvManager.getDeviceModel());
                    preloadParams.put("device.platform", "Android");
                    preloadParams.put("device.os", EnvManager.getSdkVersion());
                    preloadParams.put("device.screenWidth", EnvManager.getScreenWidth());
                    preloadParams.put("device.screenHeight", EnvManager.getScreenHeight());
                    initFlags |= deviceMark;
                }

                // 缓存location.*参数
				try {
					// Any failure leaves response null; the toString below then throws and is
					// caught, so location values are simply skipped. Unlike account.*, older
					// location.* entries are not removed first.
					response = HybridBridge.getInstance().invokeAction(null,
							"location",
							"getLocation", null, comp,
							targetPage == null ? null : targetPage.getName(),
							true);
				} catch (Exception e) {
					response = null;
				}
                JSONObject location = null;
                try {
                    location = new JSONObject(response.toString());
                    location = location.getJSONObject("data");
                    if (location != null) {
                        Iterator<String> keys = location.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            preloadParams.put("location." + key, location.opt(key));
                        }
                    }
                } catch (Exception e) {
                    Log.e("PreJsRequestLoader", "预请求模块不能获得location信息");
                }

                // 缓存intent中的query和 _params 解析完的JSONObject
                JSONObject intentparams = extractIntentParams(intent);

                // Intent parameters are stored under their bare names. timestamp is written after
                // them, so it holds the current time even if the Intent carries a parameter of
                // that name.
                if (intentparams != null) {
                    Iterator<String> keys = intentparams.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        preloadParams.put(key, intentparams.opt(key));
                    }
                }

                preloadParams.put("timestamp", System.currentTimeMillis());
                // 缓存完当前组件所有可提前获取的参数，下面仅执行预请求
                for (int i = 0; i < size; i++) {
                    // Any exception ends the loop, so the remaining preload entries are not sent.
                    try {
                        JSONObject obj = preloads.getJSONObject(i);
                        JSONObject param = buildParams(obj.optJSONObject("params"));
                        String host = obj.optString("url");
                        String cacheType = obj.optString("cacheType");
                        // An entry whose url is missing or does not start with http is skipped,
                        // and the later entries still run.
                        if (TextUtils.isEmpty(host) || !host.startsWith("http")) {
                            continue;// 如果没有url，或url不是http/https就不处理
                        }
                        // The URL's query tokens are replaced, and its sign value is signed,
                        // before the URL is sent.
                        param.put("url", resolveUrl(Uri.parse(host)));
                        if (!TextUtils.isEmpty(cacheType)) {
                            param.put("cacheType", cacheType); // 重置内层的cacheType
                        }

                        // 唯一标志性参数，这里调用非_sequence,而是上次调用传入的_sequence，字段名以下划线开头
                        param.put("_sequence", intent.getLongExtra("_sequence", -1));
                        // Sent with no container and no callback, so the response is not handled
                        // here.
                        HybridBridge.getInstance().invokeActionAsync(null, "prehttp",
                                obj.optString("action"), param, comp, targetPage.getName(), null);
                    } catch (Exception ex) {
                        Log.e("PreJsRequestLoader", "请求预加载异常");
                        break;
                    }
                }

            }
        }

    }

    private static Uri resolveUrl(Uri uri) {
        String[] params = null;
        if (uri != null) {
            String query = uri.getEncodedQuery();
            if (TextUtils.isEmpty(query)) {
                return uri;
            }
            params = query.split("&");
            String[] list = new String[params.length];
            int index = 0;
            for (String str : params) {
                String[] param;
                if (!str.contains("=")) {
                    list[index++] = str;
                    continue;
                }

                param = str.split("=", 2);
                if (param.length == 2 && !TextUtils.isEmpty(param[1])) {
                    if (param[0].equals("sign")) {
                        list[index++] = param[0] + "=" + SignTool.sign(tokenParse(param[1], preloadParams), signType);
                    } else {
                        list[index++] = param[0] + "=" + tokenParse(param[1], preloadParams);
                    }
                } else {
                    list[index++] = param[0] + "=";
                }
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.length; i++) {
                if (i == 0) {
                    sb.append(list[i]);
                } else {
                    sb.append("&" + list[i]);
                }
            }
            uri = Uri.parse(uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? (":" + uri.getPort()) : "")
                    + uri.getPath() + "?" + sb);

        }
        return uri;
    }

    /**
     * Wraps the entry's params under a params key after replacing tokens. A sign field is first
     * token-replaced and signed on its own. The whole object is then serialised, token-replaced as
     * text and parsed again, so a replacement value that breaks the JSON text makes parsing fail
     * and leaves result without params.
     */
    private static JSONObject buildParams(JSONObject json) {
        JSONObject result = null;
        try {
            result = new JSONObject();
            if (json == null) {
                // org.json drops a null value, so a missing params object yields an empty result.
                result.put("params", null);
            } else {
                String sign = json.optString("sign");
                if (!TextUtils.isEmpty(sign)) {// 存在sign字段,优先替换掉
                    sign = SignTool.sign(tokenParse(sign, preloadParams), signType);
                    Iterator<String> iterator = json.keys();
                    JSONObject tempjson = new JSONObject();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.equals("sign")) {
                            tempjson.put(key, sign);
                        } else {
                            tempjson.put(key, json.opt(key));
                        }
                    }
                    json = tempjson;
                }
                String param = json.toString();
                result.put("params", new JSONObject(tokenParse(param, preloadParams)));
            }
        } catch (Exception e) {
            // The result object is created before anything can throw, so a non-null, possibly
            // empty, object is always returned.
            Log.e("PreJsRequestLoader", "对预请求的params替换时异常");
        }
        return result;
    }

    /**
     * 抽取intent中的参数为JSONObject
     */
    private static JSONObject extractIntentParams(Intent intent) {
        // Starts from the _params extra parsed as JSON, or from an empty object, then adds each
        // decoded query pair as a string, replacing keys of the same name. Parts that do not split
        // into exactly two pieces, such as flag or a=b=c, are skipped. Malformed _params JSON
        // yields null.
        JSONObject json = null;
        String params = intent.getStringExtra("_params");
        try {
            if (params != null) {
                json = new JSONObject(params);
                Uri uri = intent.getData();
                if (uri != null) {
                    String query = uri.getQuery();
                    if (query != null) {
                        String[] kv = query.split("&");
                        for (String pairs : kv) {
                            String[] pair = pairs.split("=");
                            if (pair.length == 2) {
                                json.put(pair[0], pair[1]);
                            }
                        }
                    }
                }
            } else {
                json = new JSONObject();
                Uri uri = intent.getData();
                if (uri != null) {
                    String query = uri.getQuery();
                    if (query != null) {
                        String[] kv = query.split("&");
                        for (String pairs : kv) {
                            String[] pair = pairs.split("=");
                            if (pair.length == 2) {
                                json.put(pair[0], pair[1]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("PreJsRequestLoader", "getData failed", e);
            json = null;
        }
        return json;
    }

    /**
     * 将src中BNJS与SJNB之间的token替换为map中对应的值
     */
    public static String tokenParse(String src, Map map) {
        // Example: aBNJSkeySJNBz, with key mapped to 1, gives a1z. The key between the markers is
        // trimmed before lookup. A token whose key has no value in the map is removed. Text
        // without tokens comes back unchanged, and an empty or null src returns null.
        StringBuilder dest = new StringBuilder();
        int startIndex = 0;
        int endIndex = 0;
        int destIndex = 0;
        tokenMatchPhase = 0;
        tokenMatchState = 0;
        if (TextUtils.isEmpty(src)) {
            return null;
        }

        // B always restarts the opening match and S always restarts the closing match; other
        // letters out of order reset the counters to 0. Characters other than B, N, J and S leave
        // both counters unchanged, so they do not break a partial match.
        for (int index = 0; index < src.length(); index++) {
            switch (src.charAt(index)) {
            case 'B':
                tokenMatchState = 1;
                if (tokenMatchPhase == 7) {
                    tokenMatchPhase += 8;
                } else {
                    tokenMatchPhase = 0;
                }
                break;
            case 'N':
                tokenMatchState = (tokenMatchState == 1 ? tokenMatchState + 2 : 0);
                if (tokenMatchPhase == 3) {
                    tokenMatchPhase += 4;
                } else {
                    tokenMatchPhase = 0;
                }
                break;
            case 'J':
                tokenMatchState = (tokenMatchState == 3 ? tokenMatchState + 4 : 0);
                if (tokenMatchPhase == 1) {
                    tokenMatchPhase += 2;
                } else {
                    tokenMatchPhase = 0;
                }
                break;
            case 'S':
                tokenMatchState = (tokenMatchState == 7 ? tokenMatchState + 8 : 0);
                tokenMatchPhase = 1;
                break;
            default:
                break;
            }

            if (tokenMatchState == 15) {
                startIndex = index + 1;
                tokenMatchState = 0;
            }

            if (tokenMatchPhase == 15) {
                // index is at the closing B, so index - 3 is the S that starts SJNB, which marks
                // the end of the key.
                endIndex = index - 3;
                tokenMatchPhase = 0;
            }

            // A replacement happens once both an opening and a closing have been seen; both
            // indices are then cleared for the next token.
            if (startIndex > 0 && endIndex > 0) {

                String key = src.substring(startIndex, endIndex);


				// startIndex - 4 is the B of BNJS, so all text before the token is copied.
				// destIndex then moves past the four letters of SJNB.
				dest.append(src.substring(destIndex, startIndex - 4));
                destIndex = endIndex + 4;
                if (map.get(key.trim()) != null) {
                    dest.append(map.get(key.trim()));
                }
                endIndex = startIndex = 0;
            }
        }
        return dest.append(src.substring(destIndex)).toString();
    }

}
