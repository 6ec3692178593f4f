/*
 * Opens the phone dialer with the phoneNo argument filled in, from the container's activity, and
 * answers synchronously. Four checks run in order: null args, empty number, null container, null
 * activity. The first check that fails returns an error response. Success only means the dialer
 * activity was started.
 */
package com.baidu.bainuo.component.provider.device;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class CallAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }


    @Override
    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject jsonObject, Component component,
                                       String s) {

        if (jsonObject == null) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is null");
        }

        String phoneNo = jsonObject.optString("phoneNo");

        if (TextUtils.isEmpty(phoneNo)) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "phoneNo is null");
        }

        if (hybridContainer == null) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_CONTEXTISNULL, "context is null");
        }

        if (hybridContainer.getActivityContext() == null) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_CONTEXTISNULL, "context is null");
        }

        // ACTION_DIAL only fills in the number and leaves the call to the user. For example,
        // phoneNo "12345" becomes the URI "tel:12345".
        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phoneNo));

        hybridContainer.getActivityContext().startActivity(intent);

        return NativeResponse.success();
    }

}
