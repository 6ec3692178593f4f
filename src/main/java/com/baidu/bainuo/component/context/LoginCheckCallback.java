/*
 * Handles the reply to a login check for a preloaded HybridView: when the reply succeeds and its
 * data JSON has isLogin true, it loads the component and then the URL; on an error reply or a
 * parse failure the view goes back.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.JsbPreloadManager;
import com.baidu.bainuo.component.service.ServiceRegistry;

import org.json.JSONObject;

final class LoginCheckCallback implements BaseAction.AsyncCallback {
    final HybridView hybridView;
    final Component component;
    final String url;

    LoginCheckCallback(HybridView hybridView, Component component, String url) {
        this.hybridView = hybridView;
        this.component = component;
        this.url = url;
    }

    public final void callback(NativeResponse res) {
        // The view stops counting as waiting for login, whatever the reply says.
        this.hybridView.preloadAndNeedLogin = false;
        // Parses the activity's intent for the JSB preload manager before acting on the reply.
        JsbPreloadManager.getInstance().parseIntent(this.hybridView.getActivityContext().getIntent(), null);
        if (res.getErrno() == 0) {
            try {
                // Data must be a JSON string; trim() allows whitespace around it. A cast or parse
                // failure is printed and falls through to back().
                JSONObject data = new JSONObject(((String) res.getData()).trim());
                if (data.getBoolean("isLogin")) {
                    ServiceRegistry.getInstance().getCompManager().loadComponent(this.component.getID());
                    this.hybridView.doLoadUrl(this.url);
                }
                // A parsed reply with isLogin false returns here without loading or going back.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.hybridView.back(false, false);
    }
}
