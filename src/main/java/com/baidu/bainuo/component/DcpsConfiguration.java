/*
 * Collects the settings for init through a fluent builder. Each setter writes straight into one
 * private instance, and build returns that same instance, so builder calls made after build still
 * change it. Fields are package-private, so code in this package reads them directly; enableDebug
 * defaults to false and envType to null until set.
 */
package com.baidu.bainuo.component;

import android.app.Application;
import android.content.Context;

import com.baidu.bainuo.component.common.EnvType;

/**
 * DcpsAPI.init 的参数。
 */
public final class DcpsConfiguration {

    String scheme;
    Application application;
    String appKey;
    EnvType envType;
    boolean enableDebug;
    String channel;
    String webviewUserAgent;
    String cuid;
    boolean remapNuomiCity;
    String selectedCitycode;

    private DcpsConfiguration() {
    }

    public static class Builder {
        private final DcpsConfiguration config = new DcpsConfiguration();

        public Builder(Context context) {
            // Any Context may be passed, because its application context is stored, cast to
            // Application.
            config.application = (Application) context.getApplicationContext();
        }

        public Builder scheme(String scheme) {
            config.scheme = scheme;
            return this;
        }

        public Builder cuid(String cuid) {
            config.cuid = cuid;
            return this;
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder enableDebug() {
            config.enableDebug = true;
            return this;
        }

        public Builder envType(EnvType envType) {
            config.envType = envType;
            return this;
        }

        /**
         * No checks happen here, so unset strings stay null.
         */
        public DcpsConfiguration build() {
            return config;
        }
    }
}
