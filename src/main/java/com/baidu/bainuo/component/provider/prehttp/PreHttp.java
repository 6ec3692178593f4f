/*
 * Sends a page's configured pre-requests as soon as its intent arrives, ahead of the page's own
 * calls. checkAndRun leaves early unless the feature flag is on, a bridge exists, the link has a
 * non-http scheme, the prehttpv2 provider is registered, the intent resolves to a component page,
 * and any required login is present. It then parses the page's prehttp config and fires each
 * request asynchronously. The static flag also gates the matching done in PreHttpBaseAction.
 */
package com.baidu.bainuo.component.provider.prehttp;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.context.HybridBridge;
import com.baidu.bainuo.component.provider.ProviderRegistry;
import com.baidu.bainuo.component.provider.prehttp.parse.PreHttpParser;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreHttp implements NoProguard {
    public static final String SERVICE_NAME = "prehttpv2";
    /**
     * Volatile so a value set on one thread is seen by checkAndRun and by PreHttpBaseAction on
     * other threads.
     */
    private static volatile boolean enabled = false;

    public static boolean shouldShowDebugInfo() {
        return EnvManager.isLogEnabled();
    }

    /**
     * Needs an application context and does nothing when none is set.
     */
    public static void showDebugInfo(String log) {
        final Application app = DcpsAPI.getApplication();
        if (app != null) {
            Toast.makeText(app, log, Toast.LENGTH_LONG).show();
        }
    }
    public static void checkAndRun(final Intent intent) {
        if (!isEnabled()) {
            // not enabled
            return;
        }

        HybridBridge bridge = HybridBridge.getInstance();
        if (bridge == null || intent == null) {
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String scheme = data.getScheme();
        // Only custom-scheme page links are prefetched; any scheme beginning with "http", https
        // included, is left alone.
        if (TextUtils.isEmpty(scheme)
                || scheme.startsWith("http")) {
            // scheme is empty or http
            return;
        }

        ProviderRegistry reg = ProviderRegistry.getInstance();
        if (reg == null) {
            return;
        }
        // Pre-requests are dispatched to this provider name, so without it there is nothing to
        // run.
        if (reg.getProvider(SERVICE_NAME) == null) {
            // no prehttp provider
            return;
        }

        Pair pair = CompUtils.resolveComponent(intent, null);
        if (pair == null || pair.first == null || pair.second == null) {
            return;
        }

        Component comp = (Component) pair.first;
        CompPage page = (CompPage) pair.second;

        // Login-only pages send nothing while the account is logged out.
        if (page.needLogin()) {
            // need login
            if (!ServiceRegistry.getInstance().getConfigService().getAccount().isLogin) {
                return;
            }
        }

        JSONArray prehttp = page.getPreHttpSafeCopy();
        if (prehttp == null) {
            // no prehttp
            return;
        }

        try {
            // Turns the page's prehttp config into JSON request objects, each carrying an "action"
            // field; a throw here ends the whole run through the outer catch.
            List list = PreHttpParser.parse(comp, page, prehttp, intent);
            if (list == null || list.size() <= 0) {
                return;
            }

            for (JSONObject jo : (List<JSONObject>) list) {
                try {
                    // A null container and null callback are what PreHttpBaseAction reads as a
                    // pre-request to record; a failing entry is logged and the loop goes on to the
                    // next.
                    bridge.invokeActionAsync(null, SERVICE_NAME, jo.getString("action"),
                            jo, comp, page.getName(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("PreHttp","PreHttp failed! " + e);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures are shown as a toast only when logging is enabled.
            if (shouldShowDebugInfo()) {
                showDebugInfo("PreHttp parse failed! " + e.getMessage());
            }
        }
    }

    public static void setEnabled(boolean enabled) {
        PreHttp.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
