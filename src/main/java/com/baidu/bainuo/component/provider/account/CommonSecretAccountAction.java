/*
 * Handles the common secret-account call. It first checks that the user is logged in and that
 * tpFlag and requestData are non-empty. It then sends both as query parameters in a GET to the
 * host plus the tpuserinfo path. CommonSecretAccountHandler receives the reply and answers the
 * same callback. Each failed check answers the callback once with an error code, and no request is
 * sent.
 */
package com.baidu.bainuo.component.provider.account;

import android.text.TextUtils;

import com.baidu.bainuo.component.bean.SecretAccountBean;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonSecretAccountAction extends AccountBaseAction {
    /**
     * Package-visible so the handler logs under the same tag.
     */
    static final String TAG = CommonSecretAccountAction.class.getSimpleName();

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(HybridContainer container, JSONObject params, BaseAction.AsyncCallback callback,
            Component component, String compId) {
        super.doAction(container, params, callback, component, compId);
        Log.i(TAG, " --- getCommonSecretAccount begin ---");
        // Login is checked before params are read, so a logged-out user gets COMMON_ERR_NOTLOGIN
        // even when the arguments are also bad.
        if (ServiceRegistry.getInstance().getConfigService().getAccount().isLogin) {
            StringBuilder url = new StringBuilder().append(getBaseUrl()).append(getCommonUrlConfig());
            Map query = new HashMap<>();
            // With an empty default, a missing key fails the emptiness checks below just like an
            // empty value.
            String tpFlag = params.optString("tpFlag", "");
            String requestData = params.optString("requestData", "");
            // tpFlag is checked first, so when both parameters are missing only the tpFlag error
            // is reported.
            if (TextUtils.isEmpty(tpFlag)) {
                callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "tpFlag is null"));
            } else if (TextUtils.isEmpty(requestData)) {
                callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "requestData is null"));
            } else {
                query.put("tpFlag", tpFlag);
                query.put("requestData", requestData);
                // Caching is disabled, so each call goes to the service; the body is parsed into
                // SecretAccountBean.
                final MApiRequest request = BasicMApiRequest.mapiGet(url.toString(), CacheType.DISABLED,
                        SecretAccountBean.class, query);
                final CommonSecretAccountHandler handler = new CommonSecretAccountHandler(this, callback);
                // Without a container no abort hook is registered, and the request is left to the
                // service to finish.
                if (container != null) {
                    // Abort the pending request when the container is destroyed
                    container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                        @Override
                        public void onDestroy() {
                            // Passes the same request and handler objects that exec receives, so
                            // the service can match the pending call.
                            apiService.abort(request, handler, true);
                        }
                    });
                }
                // The hook is registered before exec, so the container can abort the request as
                // soon as it is sent.
                apiService.exec(request, handler);
            }
        } else {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_NOTLOGIN, "not login"));
        }
    }
}
