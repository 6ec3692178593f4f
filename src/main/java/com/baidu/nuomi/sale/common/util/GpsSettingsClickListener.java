/*
 * Click handler for the GPS prompt's settings button. It dismisses the dialog first, then starts
 * the system location source settings screen with the context the dialog was built with, so the
 * user can switch location on.
 */
package com.baidu.nuomi.sale.common.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

final class GpsSettingsClickListener implements View.OnClickListener {

    final CustomDialog.TipDialog dialog;

    final Context context;

    GpsSettingsClickListener(CustomDialog.TipDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // 关闭对话框
        dialog.dismiss();
        // 跳转到GPS设置界面
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

}
