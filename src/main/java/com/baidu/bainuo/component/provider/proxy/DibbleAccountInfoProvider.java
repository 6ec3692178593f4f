/*
 * Wraps the account action provider and keeps the config service's "account" value in step with
 * it. When `getAccount` and `watchAccount` are present at construction, or set later through
 * `setAction`, it loads the account once or starts a watch whose callback stores each update.
 * Every successful synchronous `getAccount` call is also checked against the stored account, and
 * the stored value is replaced only when login state, bduss or uid differ. `parseAccount` is
 * shared with the callbacks.
 */
package com.baidu.bainuo.component.provider.proxy;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.DcpsAccount;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.ActionProviderProxy;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class DibbleAccountInfoProvider extends ActionProviderProxy {

    public DibbleAccountInfoProvider(ActionProvider target) {
        super(target);
        if (getAction("getAccount") != null) {
            ServiceRegistry.getInstance().getConfigService().setValue("account", getAccount());
        }
        if (getAction("watchAccount") != null) {
            // A watch without container, args, component or page; each update is stored by
            // `AccountWatchCallback`.
            exec(null, "watchAccount", null, null, null,
                    new AccountWatchCallback(this));
        }
    }

    @Override
    public void setAction(String name, BaseAction action) {
        super.setAction(name, action);
        if ("watchAccount".equals(name)) {
            exec(null, "watchAccount", null, null, null,
                    new AccountSetActionCallback(this));
        } else if ("getAccount".equals(name)) {
            ServiceRegistry.getInstance().getConfigService().setValue("account", getAccount());
        }
    }

    public DcpsAccount getAccount() {
        // Goes through the provider field rather than this class's `execSync`, so the change check
        // below does not run; callers store the result themselves.
        NativeResponse response = provider.execSync(null, "getAccount", null, null, null);
        return parseAccount(response);
    }

    @Override
    public NativeResponse execSync(HybridContainer container, String actionName, JSONObject args, Component component, String pageName) {
        NativeResponse response = super.execSync(container, actionName, args, component, pageName);
        if ("getAccount".equals(actionName) && response.getErrno() == 0) {
            DcpsAccount account = parseAccount(response);
            // A null bduss or uid in the new account is compared as "". Any difference in login
            // flag, bduss or uid marks the account dirty. An account that fails to parse never
            // does.
            boolean dirty = false;
            if (account != null) {
                DcpsAccount current = ServiceRegistry.getInstance().getConfigService().getAccount();
                if (!(account.isLogin == current.isLogin &&
                        (account.bduss != null ? account.bduss : "").equals(current.bduss) &&
                        (account.uid != null ? account.uid : "").equals(current.uid))) {
                    dirty = true;
                }
            }
            if (dirty) {
                ServiceRegistry.getInstance().getConfigService().setValue("account", account);
            }
        }
        return response;
    }

    /**
     * Uses the response data directly when it is already a `DcpsAccount`. Otherwise it reads
     * "data" from the JSON form, either as an object or as JSON text. When "data" is absent,
     * `optString` gives "" and `new JSONObject("")` throws, so the result is null.
     */
    static DcpsAccount parseAccount(NativeResponse response) {
        DcpsAccount account = null;
        try {
            Object responseData = response.getData();
            if (DcpsAccount.class.isInstance(responseData)) {
                account = (DcpsAccount) responseData;
            } else {
                JSONObject json = response.toJson();
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    String dataStr = json.optString("data");
                    data = new JSONObject(dataStr);
                }
                account = new DcpsAccount(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            account = null;
        }
        return account;
    }
}
