/*
 * Keeps the whole config as one JsonObject guarded by this object's monitor. The constructor loads
 * config.json from getConfigDir(), the getters read from the object, and a successful fetch swaps
 * in a new one. Refresh needs a request from buildConfigRequest(). That method returns null here,
 * so without an override every refresh fails at once. On a reply the new config is installed and
 * written to disk. Key listeners then hear of changed keys, and last of all the one-shot refresh
 * listeners are told and cleared.
 */
package com.baidu.tuan.core.configservice.impl;

import android.content.Context;

import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.StreamUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置服务：启动时读入getConfigDir()中保存的配置，刷新时通过MApi服务发出buildConfigRequest()，
 * 收到结果后更新配置、通知变化的键和刷新监听者，并保存配置。
 */
public class DefaultConfigService implements ConfigService, MApiRequestHandler {

    private static final String TAG = "config";

    protected final Context context;
    protected final MApiService mapiService;
    /**
     * Starts empty, so the getters return defaults until a file or a fetch supplies data.
     */
    private JsonObject config = new JsonObject();
    private final Map<String, List<ConfigChangeListener>> listeners = new HashMap<String, List<ConfigChangeListener>>();
    private final List<RefreshListener> refreshListeners = new ArrayList<RefreshListener>();
    /**
     * False until a saved file parses or a fetch succeeds, and never reset to false.
     */
    private boolean valid;

    public DefaultConfigService(Context context, MApiService mapiService) {
        this.context = context;
        this.mapiService = mapiService;
        // load() runs from the constructor and calls the overridable getConfigDir() before
        // subclass fields are set, so an override must not depend on them.
        load();
    }

    protected File getConfigDir() {
        return new File(context.getFilesDir(), "config");
    }

    /**
     * 取配置的请求；为null时没有可刷新的远程配置。
     */
    protected MApiRequest buildConfigRequest() {
        // With null, refresh tells waiting listeners it failed and makes no network call.
        return null;
    }

    private File configFile() {
        File dir = getConfigDir();
        // Created on every access, so reading and saving both find the directory. The result of
        // mkdirs is ignored.
        dir.mkdirs();
        return new File(dir, "config.json");
    }

    private void load() {
        FileInputStream in = null;
        try {
            File file = configFile();
            // A missing file is not an error: config stays empty and valid stays false.
            if (file.exists()) {
                in = new FileInputStream(file);
                // getAsJsonObject throws if the file holds an array or a scalar. That lands in the
                // catch and keeps the empty config.
                config = new JsonParser().parse(StreamUtils.copyStreamToString(in)).getAsJsonObject();
                valid = true;
            }
        } catch (Exception e) {
            Log.w(TAG, "fail to read config", e);
        } finally {
            // The stream is closed even when parsing fails, and it is still null when the file did
            // not exist.
            StreamUtils.closeQuietly(in);
        }
    }

    /**
     * Only the lookup is locked. A JSON null counts as absent, so the getters fall back to their
     * defaults.
     */
    private synchronized JsonElement get(String key) {
        JsonElement element = config.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    @Override
    public String getString(String key, String defaultValue) {
        JsonElement e = get(key);
        try {
            // Primitives come back as their text, and objects and arrays as JSON. For example, 5
            // gives "5", and {"a":1} gives "{"a":1}".
            return e == null ? defaultValue : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        JsonElement e = get(key);
        try {
            // Conversion errors return the default. For example, "12" gives 12, while "abc" or an
            // object gives defaultValue.
            return e == null ? defaultValue : e.getAsInt();
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        JsonElement e = get(key);
        try {
            // A string primitive counts as true only for "true", ignoring case. For example, "yes"
            // gives false, not the default.
            return e == null ? defaultValue : e.getAsBoolean();
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        JsonElement e = get(key);
        try {
            return e == null ? defaultValue : e.getAsDouble();
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    @Override
    public JsonObject getJsonObject(String key) {
        JsonElement e = get(key);
        // A value of any other type gives null instead of an exception.
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    @Override
    public JsonArray getJsonArray(String key) {
        JsonElement e = get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    @Override
    public Object getObject(String key, Class cls) {
        JsonElement e = get(key);
        try {
            // A new Gson is made on each call. JSON that does not fit cls gives null.
            return e == null ? null : new Gson().fromJson(e, cls);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public synchronized JsonObject dump() {
        // The deep copy lets the caller edit the result without touching the live config.
        return config.deepCopy();
    }

    @Override
    public void addListener(String key, ConfigChangeListener listener) {
        synchronized (listeners) {
            List<ConfigChangeListener> list = listeners.get(key);
            if (list == null) {
                list = new ArrayList<ConfigChangeListener>();
                listeners.put(key, list);
            }
            // Adding the same listener twice for one key keeps a single entry.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    @Override
    public void removeListener(String key, ConfigChangeListener listener) {
        synchronized (listeners) {
            List<ConfigChangeListener> list = listeners.get(key);
            if (list != null) {
                // An empty list stays in the map after its last listener is removed.
                list.remove(listener);
            }
        }
    }

    @Override
    public void refresh() {
        refresh(false);
    }

    @Override
    public void refresh(boolean downloadBundle) {
        // downloadBundle is not read, so both overloads behave the same.
        MApiRequest request = buildConfigRequest();
        if (request == null) {
            notifyRefresh(false);
        } else {
            // This object is the handler, so the reply arrives in onRequestFinish or
            // onRequestFailed.
            mapiService.exec(request, this);
        }
    }

    @Override
    public void refresh(RefreshListener listener) {
        synchronized (refreshListeners) {
            // A listener added while a fetch is running is told when that fetch completes, and
            // this call then starts another fetch. A null listener still triggers the refresh.
            if (listener != null && !refreshListeners.contains(listener)) {
                refreshListeners.add(listener);
            }
        }
        refresh(false);
    }

    @Override
    public boolean isValided() {
        return valid;
    }

    @Override
    public void onRequestStart(MApiRequest request) {
    }

    @Override
    public void onRequestProgress(MApiRequest request, int current, int total) {
    }

    /**
     * 结果是 {"data": {键: 值}} 或直接是 {键: 值}。
     */
    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse response) {
        JsonObject fresh;
        try {
            // A null response throws here and ends in the catch, which reports failure.
            Object result = response.result();
            // Uses a result that is already a String, and otherwise decodes the raw bytes as
            // UTF-8.
            String text = result instanceof String ? (String) result : new String(response.rawData(), "UTF-8");
            JsonObject root = new JsonParser().parse(text).getAsJsonObject();
            // Example: {"data":{"a":1}} gives {"a":1}, and {"a":1} is used as it is. {"data":5} is
            // not an object, so the whole root is used.
            fresh = root.has("data") && root.get("data").isJsonObject() ? root.getAsJsonObject("data") : root;
        } catch (Exception e) {
            Log.w(TAG, "fail to parse config", e);
            notifyRefresh(false);
            return;
        }
        JsonObject old;
        // The swap uses the same lock as get(), so readers see either the old config or the new
        // one, never a mix of both.
        synchronized (this) {
            old = config;
            config = fresh;
            valid = true;
        }
        // Saved before the listeners run. A save failure is only logged and does not stop the
        // notifications.
        save(fresh);
        // The keys to compare are all new keys plus old keys that were removed. For example, old
        // {a,b} and new {b,c} give [b, c, a].
        List<String> keys = new ArrayList<String>(fresh.keySet());
        for (String key : old.keySet()) {
            if (!fresh.has(key)) {
                keys.add(key);
            }
        }
        for (String key : keys) {
            JsonElement before = old.get(key);
            JsonElement after = fresh.get(key);
            // JsonElement equality is structural. A removed key has a non-null before and a null
            // after, so it counts as changed.
            if (before == null ? after != null : !before.equals(after)) {
                List<ConfigChangeListener> list;
                synchronized (listeners) {
                    // The copy is taken under the lock, so listeners can add or remove themselves
                    // during the callback.
                    list = listeners.containsKey(key) ? new ArrayList<ConfigChangeListener>(listeners.get(key)) : null;
                }
                if (list != null) {
                    for (ConfigChangeListener listener : list) {
                        listener.onConfigChange(key, before, after);
                    }
                }
            }
        }
        // Refresh listeners hear of success only after every key listener has run.
        notifyRefresh(true);
    }

    @Override
    public void onRequestFailed(MApiRequest request, MApiResponse response) {
        // A failed request leaves config and valid unchanged.
        notifyRefresh(false);
    }

    private void save(JsonObject data) {
        FileOutputStream out = null;
        try {
            // Each save overwrites the whole file.
            out = new FileOutputStream(configFile());
            out.write(data.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, "fail to save config", e);
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    private void notifyRefresh(boolean success) {
        List<RefreshListener> list;
        synchronized (refreshListeners) {
            // Refresh listeners are one-shot: the list is emptied here, so each one is told about
            // a single completion.
            list = new ArrayList<RefreshListener>(refreshListeners);
            refreshListeners.clear();
        }
        for (RefreshListener listener : list) {
            listener.onRefreshComplete(success);
        }
    }
}
