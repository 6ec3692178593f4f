/*
 * Dispatches JavaScript requests from a hybrid page to native action providers, and sends scripts
 * and results back into the page's WebView. handleRequest parses the command, may reroute HTTP
 * calls to a preload provider, and then calls invokeAction. invokeAction checks permission through
 * the shared SecurityPolicyManager and then runs the provider either synchronously or
 * asynchronously. An async result comes back through NativeCallAdapter, which posts
 * CallbackJsRunnable to the main looper. Scripts are loaded through LoadJsRunnable and
 * ScriptInjectCallback. The single instance must be created by init before getInstance returns
 * anything other than null.
 */
package com.baidu.bainuo.component.context;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.ActionNotExistException;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.ProviderRegistry;
import com.baidu.bainuo.component.provider.prehttp.PreHttp;
import com.baidu.bainuo.component.security.ActionPermissionsException;
import com.baidu.bainuo.component.security.SecurityPolicyManager;
import com.baidu.bainuo.component.security.VersionNotFoundException;
import com.baidu.bainuo.component.service.JsbPreloadManager;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.bainuo.component.utils.ConditionalGuard;
import com.baidu.bainuo.component.utils.HandlerUtils;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HybridBridge {
    private static HybridBridge instance;
    private SecurityPolicyManager permissionChecker;

    private HybridBridge(SecurityPolicyManager securityPolicyManager) {
        this.permissionChecker = securityPolicyManager;
    }

    /**
     * Calling init again keeps the existing instance and only swaps its permission checker.
     */
    public static void init(SecurityPolicyManager securityPolicyManager) {
        if (instance == null) {
            instance = new HybridBridge(securityPolicyManager);
        } else {
            instance.permissionChecker = securityPolicyManager;
        }
    }

    public static HybridBridge getInstance() {
        return instance;
    }

    /**
     * Accepts two command forms. The literal "callNative" is async and reads service and action
     * from params.cmd. Any other command must itself be JSON text with "service" and "action", and
     * is run synchronously. A malformed command throws JSONException.
     */
    public final NativeResponse handleRequest(HybridContainer hybridContainer, String command,
            JSONObject params, Component component, String pageName)
            throws ActionNotExistException, ActionPermissionsException,
            VersionNotFoundException, JSONException {
        String service;
        String action;
        boolean sync = true;
        if ("callNative".equals(command)) {
            sync = false;
            JSONObject cmd = params.getJSONObject("cmd");
            service = cmd.getString("service");
            action = cmd.getString("action");
        } else {
            JSONObject commandJson = new JSONObject(command);
            service = commandJson.getString("service");
            action = commandJson.getString("action");
        }
        // Route http calls to a prehttp provider when the page declares preloaded requests
        if (("http".equals(service) || "newHttp".equals(service)) && component != null
                && !TextUtils.isEmpty(pageName)) {
            // Rerouting needs both a component and a non-empty page name that resolves to a page.
            // Otherwise the service stays "http" or "newHttp".
            CompPage page = component.getPage(pageName);
            if (page != null) {
                // prehttpv2 takes priority when PreHttp is enabled and its provider is registered.
                // In that case the older "prehttp" route is not tried, even if the page declares
                // no preHttp entries.
                if (PreHttp.isEnabled() && ProviderRegistry.getInstance() != null
                        && ProviderRegistry.getInstance().getProvider("prehttpv2")
                        != null) {
                    JSONArray preHttp = page.getPreHttp();
                    if (preHttp != null && preHttp.length() > 0) {
                        service = "prehttpv2";
                    }
                } else if (ProviderRegistry.getInstance()
                        .getProvider("prehttp") != null) {
                    JSONArray compiledPreloads = page.getCompiledPreloads();
                    if (compiledPreloads != null && compiledPreloads.length() > 0) {
                        service = "prehttp";
                    }
                }
            }
        }
        // With no component, the shared FakeComponent is reset and its compid is set to the page
        // name. This lets the permission check still receive a component.
        if (component == null) {
            FakeComponent instance = FakeComponent.instance();
            instance.resetComp();
            instance.setCompid(pageName);
            return invokeAction(hybridContainer, service, action, params, instance, pageName,
                    sync);
        }
        return invokeAction(hybridContainer, service, action, params, component, pageName, sync);
    }

    public final NativeResponse invokeAction(HybridContainer hybridContainer, String service,
            String action, JSONObject params, Component component, String pageName, boolean sync)
            throws ActionNotExistException, ActionPermissionsException,
            VersionNotFoundException, JSONException {
        Component actualComponent;
        // A fake component's compid is rewritten to "__" followed by its current ID before the
        // permission check.
        if (component instanceof FakeComponent) {
            ((FakeComponent) component).setCompid("__" + component.getID());
        }
        ActionProvider provider = ProviderRegistry.getInstance().getProvider(service);
        // Here a null permission checker denies every action. invokeActionAsync, by contrast,
        // allows every action when the checker is null.
        if (this.permissionChecker != null
                && this.permissionChecker.isAllowed(component, action)) {
            // Providers never see the FakeComponent: they receive null instead, and the log shows
            // an empty component ID.
            if (component instanceof FakeComponent) {
                actualComponent = null;
            } else {
                actualComponent = component;
            }
            // A missing provider is reported only after permission passes. A denied call throws
            // ActionPermissionsException even when the service does not exist.
            if (provider == null) {
                throw new ActionNotExistException(
                        String.format("No suitable service: %1$s, %2$s", service, action));
            }
            NativeResponse response;
            if (sync) {
                if (Log.isLoggable(3)) {
                    Log.d("comp_hybridbridge", "callNative:" + service + "." + action + " [comp:"
                            + (actualComponent == null ? "" : actualComponent.getID()) + "." + pageName
                            + "] [args:" + params + "]");
                }
                response = provider.execSync(hybridContainer, action, params, actualComponent,
                        pageName);
            } else {
                // In async mode, params must carry "key" (the JS callback id) and "args" (the
                // provider's arguments). If either is missing, getString or getJSONObject throws
                // JSONException.
                String callbackKey = params.getString("key");
                JSONObject args = params.getJSONObject("args");
                // For prehttp, the activity intent's "_sequence" extra is copied into args, with
                // -1 when the extra is absent.
                if (service.equals("prehttp") && hybridContainer != null
                        && hybridContainer.getActivityContext() != null
                        && hybridContainer.getActivityContext().getIntent() != null) {
                    args.put("_sequence", hybridContainer.getActivityContext()
                            .getIntent().getLongExtra("_sequence", -1L));
                }
                // The container is wrapped in a ConditionalGuard, which NativeCallAdapter asks for
                // the container when the result arrives.
                ConditionalGuard conditionalGuard = new ConditionalGuard(hybridContainer);
                if (Log.isLoggable(3)) {
                    Log.d("comp_hybridbridge", "callNative:" + service + "." + action + "async [comps:"
                            + (actualComponent == null ? "" : actualComponent.getID()) + "." + pageName
                            + "] [args:" + args + "]");
                }
                provider.exec(hybridContainer, action, args, actualComponent, pageName,
                        new NativeCallAdapter(this, conditionalGuard, service, action, actualComponent,
                                pageName, callbackKey));
                // The async path returns success as soon as the provider is started. The real
                // result reaches the page later through BNJS.callBackJs.
                response = NativeResponse.success();
            }
            return response;
        }
        throw new ActionPermissionsException(service, action);
    }

    /**
     * Passes the caller's callback straight to the provider, with no key/args unwrapping,
     * FakeComponent handling or logging.
     */
    public final void invokeActionAsync(HybridContainer hybridContainer, String service, String action,
            JSONObject params, Component component, String pageName,
            BaseAction.AsyncCallback asyncCallback)
            throws ActionNotExistException, ActionPermissionsException,
            VersionNotFoundException, JSONException {
        ActionProvider provider = ProviderRegistry.getInstance().getProvider(service);
        if (this.permissionChecker == null
                || this.permissionChecker.isAllowed(component, action)) {
            if (provider == null) {
                throw new ActionNotExistException(
                        String.format("No suitable service: %1$s, %2$s", service, action));
            }
            provider.exec(hybridContainer, action, params, component, pageName, asyncCallback);
            return;
        }
        throw new ActionPermissionsException(service, action);
    }

    public final void loadJavascript(HybridContainer hybridContainer, String script) {
        if (Log.isLoggable(3)) {
            Log.d("comp_hybridbridge", "loadJavascript:" + script);
        }
        // The lifecycle is checked here and again in LoadJsRunnable, because the container can be
        // destroyed before the posted task runs. WebView calls are posted to the main looper since
        // Android requires WebView access on the UI thread.
        if (hybridContainer != null && hybridContainer.checkLifecycle() && script != null) {
            HandlerUtils.runOnHandler(new LoadJsRunnable(this, hybridContainer, script),
                    new Handler(Looper.getMainLooper()));
        } else {
            Log.w("comp_hybridbridge",
                    "loadJavascript:cannot access WebView now, probably already destroyed..");
        }
    }

    public final void injectScript(HybridContainer hybridContainer) {
        InputStream inputStream = null;
        try {
            if (!TextUtils.isEmpty(null) && !"bnjs/jsb.js".equals(null)) {
                inputStream = EnvManager.getContext().getAssets().open(null);
                String readToString = StreamUtils.readToString(inputStream);
                hybridContainer.getWebView().loadUrl("javascript:" + readToString);
            } else {
                // The script text comes from the config service's "jsCode" entry, defaulting to
                // "". JsbPreloadManager then calls ScriptInjectCallback, which prepends its prefix
                // and loads the result.
                String jsCode = ServiceRegistry.getInstance().getConfigService().getString("jsCode", "");
                JsbPreloadManager instance = JsbPreloadManager.getInstance();
                JsbPreloadManager.ScriptCallback scriptInjectCallback = new ScriptInjectCallback(
                        this, hybridContainer, jsCode);
                instance.injectScript(scriptInjectCallback);
            }
        } catch (IOException e) {
            Log.e("comp_hybridbridge", "inject script:'" + null + "' failed", e);
        } finally {
            // The stream is closed in finally so it is released on both success and IOException.
            StreamUtils.closeQuietly(inputStream);
        }
    }
}
