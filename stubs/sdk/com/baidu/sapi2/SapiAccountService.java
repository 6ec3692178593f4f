// Stand-in for the Baidu passport sign-in SDK (sapi2): the sign-in service can't be had here.
// With no service to reach, every call reports a network failure through its callback.
package com.baidu.sapi2;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.callback.Web2NativeLoginCallback;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiAccountResponse;

/**
 * Unlike the SDK, which answers only after a network round trip, each failing call here runs its
 * callbacks before it returns, and web2NativeLogin never calls its callback.
 */
public class SapiAccountService {

    public void dynamicPwdLogin(SapiCallBack<SapiAccountResponse> callback, String phone, String password) {
        callback.onNetworkFailed();
    }

    public void getUserInfo(SapiCallback<GetUserInfoResult> callback, String bduss) {
        fail(callback, new GetUserInfoResult());
    }

    public void getDynamicPwd(SapiCallback<GetDynamicPwdResult> callback, String phone, String captcha) {
        fail(callback, new GetDynamicPwdResult());
    }

    public String getCaptchaKey() {
        return null;
    }

    public void getCaptcha(SapiCallback<GetCaptchaResult> callback) {
        fail(callback, new GetCaptchaResult());
    }

    public void web2NativeLogin(Web2NativeLoginCallback callback) {
    }

    private static <R extends SapiResult> void fail(SapiCallback<R> callback, R result) {
        result.resultCode = SapiResult.ERROR_CODE_NETWORK_UNAVAILABLE;
        result.resultMsg = "network unavailable";
        callback.onStart();
        callback.onFailure(result);
        callback.onFinish();
    }
}
