/*
 * Opens another page from a URL and returns the response directly rather than through a callback.
 * The URL is moved to the configured scheme and wrapped in a VIEW intent. The host is then
 * recorded in PageStack with a destroy listener, JSON params are copied into extras, and the
 * activity is started with an optional slide animation. Any exception is logged and becomes an
 * open-page failure.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

public class StartPageAction extends BaseAction {
    private static final String TAG = StartPageAction.class.getSimpleName();

    public boolean needStatRunloop() {
        return true;
    }

    public NativeResponse doActionSync(final HybridContainer container, JSONObject paramsObj, Component component, String callbackTag) {
        String url = paramsObj.optString("url");
        if (TextUtils.isEmpty(url)) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_URLISNULL, "url is empty");
        } else {
            String scheme = ServiceRegistry.getInstance().getConfigService().getStringValue("scheme");
            if (!"bainuo".equals(scheme) && url.startsWith("bainuo://component")) {
                url = url.replaceFirst("bainuo", scheme);
            }

            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                Intent i = new Intent("android.intent.action.VIEW", uri);
                // The hosts home, nearby, mine and more get FLAG_ACTIVITY_CLEAR_TOP, so an
                // existing instance is reused and the activities above it are cleared.
                if ((host.equals("home") || host.equals("nearby") || host.equals("mine"))
                        || host.equals("more")) {
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // The return code is ignored. The stack is wiped when the host is empty or
                // unknown. The current activity is pushed only when the stack is non-empty and
                // that activity is not already on top.
                PageStack.pushHostPage(container.getActivityContext(), host);

                container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                    public void onDestroy() {
                        PageStack.popIfTop(container.getActivityContext());
                    }
                });

                JSONObject params = paramsObj.optJSONObject("params");
                if (params != null) {
                    // The whole params object goes in as one JSON string under "_params". Each key
                    // is also copied as its own string extra, with getString turning non-string
                    // values into text.
                    i.putExtra("_params", params.toString());
                    Iterator<String> iter = params.keys();
                    if (iter != null) {

                        while (iter.hasNext()) {
                            String key = iter.next();
                            i.putExtra(key, params.getString(key));
                        }
                    }
                }

                if (component != null) {
                    i.putExtra("_fromComp", component.getID());
                }
                Activity activity = container.getActivityContext();
                // This check runs after the stack and destroy listener are set up, so a failed
                // check still leaves both in place.
                if (!container.checkLifecycle()) {
                    return NativeResponse.fail(ErrorCode.COMMON_ERR_CONTEXTISNULL, "get context error");
                }

                container.startActivity(i);
                String direction = paramsObj.optString("direction");
                // "rtl" and "btt" pick enter and exit animations by resource name; any other
                // direction keeps the default transition.
                if ("rtl".equals(direction)) {
                    activity.overridePendingTransition(EnvManager.getResourceId("component_page_start_enter_in_from_right", "anim"), EnvManager.getResourceId("component_page_start_exit_out_to_right", "anim"));
                } else if ("btt".equals(direction)) {
                    activity.overridePendingTransition(EnvManager.getResourceId("component_page_start_enter_in_from_bottom", "anim"), EnvManager.getResourceId("component_page_start_exit_out_to_bottom", "anim"));
                }

            } catch (Exception e) {
                Log.e(TAG, "startPage failed", e);
                return NativeResponse.fail(ErrorCode.COMMON_ERR_OPENPAGEFAIL, "start page failed");
            }

            return NativeResponse.success();
        }
    }
}
