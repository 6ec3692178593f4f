/*
 * Read-only access to config by string key, plus a holder that reads a value through a reflected
 * getter each time it is asked.
 */
package com.baidu.bainuo.component.config;

import java.lang.reflect.Method;

/**
 * 框架配置的只读视图：本地配置值，以及服务端配置。
 */
public interface CompConfig {

    /**
     * 本地配置值；没有时取服务端配置。
     */
    String getString(String key);

    /**
     * 本地配置值。
     */
    String getStringValue(String key);

    /**
     * 每次读取时通过getter现取的配置值。
     */
    class LocationConfigCallback {
        private final Object target;
        private final Method getter;

        public LocationConfigCallback(Object target, Method getter) {
            this.target = target;
            this.getter = getter;
        }

        public Object getValue() {
            try {
                // The getter is invoked with no arguments. Any failure, including an exception
                // thrown by the getter, yields null, so null can mean either no value or a failed
                // read.
                return getter.invoke(target);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
