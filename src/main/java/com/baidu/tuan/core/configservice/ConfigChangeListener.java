/*
 * Called per key with the old and new JSON values. In DefaultConfigService the old value is null
 * for new keys and the new value is null for removed ones.
 */
package com.baidu.tuan.core.configservice;

import com.google.gson.JsonElement;

/**
 * 某个配置项的值变化时收到通知。
 */
public interface ConfigChangeListener {

    void onConfigChange(String key, JsonElement oldValue, JsonElement newValue);
}
