package com.baidu.nuomi.sale.more;

import com.baidu.nuomi.sale.common.util.SettingManager;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.setting.ConfigResponse;

/**
 * Success callback for UpdateChecker.fetchSettings: the parsed ConfigResponse is handed to the
 * SettingManager singleton together with the checker's current activity. Only onSuccess is
 * overridden here.
 */
class SettingsRequestCallback extends ApiRequest.SimpleResultCallback<ConfigResponse> {
    final UpdateChecker owner;

    SettingsRequestCallback(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ConfigResponse settings) {
        SettingManager.getInstance()
                .updateSetting(settings, owner.activity);
    }

}
