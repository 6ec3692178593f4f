// Stand-in for the Baidu passport sign-in SDK (sapi2): the sign-in service can't be had here.
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.BindType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.RegistMode;
import com.baidu.sapi2.utils.enums.Switch;

public class SapiConfiguration {

    final Context context;
    String tpl;
    String appId;
    String appSignKey;
    Domain environment;
    FastLoginFeature[] fastLoginFeatures;
    BindType bindType;
    LoginShareStrategy shareStrategy;
    RegistMode registMode;
    boolean uniteVerify;
    SmsLoginConfig smsLoginConfig;
    boolean debug;
    String skin;
    String wxAppId;

    SapiConfiguration(Context context) {
        this.context = context;
    }

    public static class SmsLoginConfig {
        final Switch login;
        final Switch register;
        final Switch verify;

        public SmsLoginConfig(Switch login, Switch register, Switch verify) {
            this.login = login;
            this.register = register;
            this.verify = verify;
        }
    }

    public static class Builder {
        private final SapiConfiguration config;

        public Builder(Context context) {
            config = new SapiConfiguration(context);
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            config.tpl = tpl;
            config.appId = appId;
            config.appSignKey = appSignKey;
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            config.environment = domain;
            return this;
        }

        public Builder fastLoginSupport(FastLoginFeature... features) {
            config.fastLoginFeatures = features;
            return this;
        }

        public Builder setSocialBindType(BindType type) {
            config.bindType = type;
            return this;
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            config.shareStrategy = strategy;
            return this;
        }

        public Builder registMode(RegistMode mode) {
            config.registMode = mode;
            return this;
        }

        public Builder uniteVerify(boolean uniteVerify) {
            config.uniteVerify = uniteVerify;
            return this;
        }

        public Builder smsLoginConfig(SmsLoginConfig smsLoginConfig) {
            config.smsLoginConfig = smsLoginConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder skin(String skin) {
            config.skin = skin;
            return this;
        }

        public Builder wxAppID(String wxAppId) {
            config.wxAppId = wxAppId;
            return this;
        }

        public SapiConfiguration build() {
            return config;
        }
    }
}
