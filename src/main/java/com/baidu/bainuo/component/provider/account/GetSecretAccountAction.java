/*
 * Gets the user's secret token in two chained requests. doAction checks login and sends the stored
 * bduss to the checkbduss path. GetSecretAccountHandler receives that reply and, when errno is 0,
 * calls requestSecretToken. That method checks login again and asks the getinfobyid path for the
 * token using the account uid. GetSecretTokenHandler then answers the original callback. When a
 * container is given, each request registers its own abort hook on it.
 */
package com.baidu.bainuo.component.provider.account;

import com.baidu.bainuo.component.bean.SecretTokenBean;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetSecretAccountAction extends AccountBaseAction {
    // Requests the secret token once the bduss has been validated
    static void requestSecretToken(final GetSecretAccountAction action, BaseAction.AsyncCallback callback,
            HybridContainer container) {
        // Login is read again here, so a logout during the bduss check ends in COMMON_ERR_NOTLOGIN
        // instead of a token request.
        if (ServiceRegistry.getInstance().getConfigService().getAccount().isLogin) {
            String baseUrl = action.getBaseUrl();
            String urlConfig = action.getUrlConfig();
            Map query = new HashMap<>();
            // The account uid is sent under the passUid key.
            query.put("passUid", ServiceRegistry.getInstance().getConfigService().getAccount().uid);
            final MApiRequest request = BasicMApiRequest.mapiGet(baseUrl + urlConfig, CacheType.DISABLED,
                    SecretTokenBean.class, query);
            // This last handler gets no container because it starts no further request.
            final GetSecretTokenHandler handler = new GetSecretTokenHandler(action, callback);
            if (container != null) {
                container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                    @Override
                    public void onDestroy() {
                        action.apiService.abort(request, handler, true);
                    }
                });
            }
            // The method is static, so it reaches the request service through the action it
            // receives.
            action.apiService.exec(request, handler);
        } else {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_NOTLOGIN, "not login"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(HybridContainer container, JSONObject params, BaseAction.AsyncCallback callback,
            Component component, String compId) {
        super.doAction(container, params, callback, component, compId);
        // The URL is built before the login check but is used only when the user is logged in.
        StringBuilder url = new StringBuilder().append(getBaseUrl()).append(getBdussConfig());
        Map query = new HashMap<>();
        if (!ServiceRegistry.getInstance().getConfigService().getAccount().isLogin) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_NOTLOGIN, "not login "));
        } else {
            // The bduss from the account config is sent as-is. The reply is parsed only into
            // BaseNetBean, because only its errno is read.
            query.put("bduss", ServiceRegistry.getInstance().getConfigService().getAccount().bduss);
            final MApiRequest request = BasicMApiRequest.mapiGet(url.toString(), CacheType.DISABLED,
                    BaseNetBean.class, query);
            // The container is handed on so that requestSecretToken can register the abort hook
            // for the second request.
            final GetSecretAccountHandler handler = new GetSecretAccountHandler(this, callback, container);
            // Registered before exec, so destroying the container can abort this first request
            // while it is pending.
            if (container != null) {
                // Abort the pending request when the container is destroyed
                container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                    @Override
                    public void onDestroy() {
                        apiService.abort(request, handler, true);
                    }
                });
            }
            apiService.exec(request, handler);
        }
    }
}
