/*
 * Typed getters take a default that is used when the key is missing or the value cannot be
 * converted. The refresh variants start a fetch from the server.
 */
package com.baidu.tuan.core.configservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 远程配置：键到JSON值，从服务端刷新，并按键通知监听者。
 */
public interface ConfigService {

    interface RefreshListener {
        void onRefreshComplete(boolean success);
    }

    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    double getDouble(String key, double defaultValue);

    JsonObject getJsonObject(String key);

    JsonArray getJsonArray(String key);

    /**
     * Converts the stored value to an instance of cls.
     */
    Object getObject(String key, Class cls);

    JsonObject dump();

    void addListener(String key, ConfigChangeListener listener);

    void removeListener(String key, ConfigChangeListener listener);

    void refresh();

    /**
     * DefaultConfigService ignores downloadBundle.
     */
    void refresh(boolean downloadBundle);

    void refresh(RefreshListener listener);

    /**
     * In DefaultConfigService, this is true once a saved file has been read or a fetch has
     * succeeded.
     */
    boolean isValided();
}
