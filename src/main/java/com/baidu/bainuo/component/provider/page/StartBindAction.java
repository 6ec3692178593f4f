/*
 * Launches the phone-binding page for a logged-in user and reports the outcome asynchronously. A
 * StartBindResultListener is installed on the container first. Then an intent built from the
 * configured scheme is started with request code 1, which that listener matches. A logged-out user
 * gets a not-login failure immediately, and nothing is started.
 */
package com.baidu.bainuo.component.provider.page;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;

import org.json.JSONObject;

public class StartBindAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer container, JSONObject params, BaseAction.AsyncCallback callback, Component fromComponent, String nacllbackID) {

        container.replaceOnActivityResultListener(new StartBindResultListener(this, callback));

        if (ServiceRegistry.getInstance().getConfigService().getAccount().isLogin) {
        	String phone = ServiceRegistry.getInstance().getConfigService().getAccount().mobile;
        	// The action parameter becomes 7 when the account has a mobile number that is neither
        	// empty nor the literal text "null"; otherwise it stays 6.
        	int bindType = 6;

        	if (!TextUtils.isEmpty(phone) && (phone == null || !phone.trim().equals("null"))) {
        		bindType = 7;
        	}

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(ServiceRegistry.getInstance().getConfigService()
                            .getStringValue("scheme") + "://passbind?action=" + bindType));
            container.startActivityForResult(intent, 1);
        } else {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_NOTLOGIN, "not login"));
        }
    }

}
