/*
 * Bridges the environment choice dialog to EnvSwitchManager by turning the chosen row position
 * into the matching ServerEnvironment.LIST entry.
 */
package com.baidu.nuomi.sale.setting;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.view.CustomDialog;

class EnvSelectListener implements CustomDialog.SingleChoiceDialog.SingleChoiceListener {
    final EnvSwitchManager switcher;

    EnvSelectListener(EnvSwitchManager switcher){
        this.switcher = switcher;
    }

    @Override
    public void onItemSelected(int position) {
        // Position indexes LIST directly, which relies on showEnvDialog building the dialog rows
        // from LIST in the same order.
        this.switcher.switchEnv(EnvConfig.ServerEnvironment.LIST[position]);
    }
}
