/*
 * Locks the container's activity to landscape when the status argument is true and to portrait
 * otherwise, and answers success in every case.
 */
package com.baidu.bainuo.component.provider.device;

import android.content.pm.ActivityInfo;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class SetScreenRotate extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject jsonObject, Component component,
                                       String s) {

        // With null args the orientation is left unchanged, yet success is still returned.
        if (jsonObject != null) {
            // optBoolean gives false for a missing status, so a call without it forces portrait.
            boolean rotate = jsonObject.optBoolean("status");

            if (rotate) {
                // A null container skips the change silently; the activity context itself is not
                // null-checked here.
                if (hybridContainer != null) {
                    hybridContainer.getActivityContext().setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_LANDSCAPE);
                }

            } else {

                if (hybridContainer != null) {
                    hybridContainer.getActivityContext().setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_PORTRAIT);
                }
            }

        }

        return NativeResponse.success();
    }
}
