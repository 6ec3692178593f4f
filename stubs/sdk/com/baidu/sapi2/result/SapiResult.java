// Stand-in for the Baidu passport sign-in SDK (sapi2): the sign-in service can't be had here.
package com.baidu.sapi2.result;

public class SapiResult {

    public static final int ERROR_CODE_NETWORK_UNAVAILABLE = -201;

    public int resultCode;
    public String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
