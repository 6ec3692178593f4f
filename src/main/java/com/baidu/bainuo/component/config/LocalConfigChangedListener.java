/*
 * Callback receiving the changed key along with its value before and after the change.
 */
package com.baidu.bainuo.component.config;

/**
 * 本地配置值变化的通知。
 */
public interface LocalConfigChangedListener {

    void onDataChanged(String key, Object oldValue, Object newValue);
}
