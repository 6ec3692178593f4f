// Stand-in for the Baidu passport sign-in SDK (sapi2): the sign-in service can't be had here.
package com.baidu.sapi2.result;

public class GetUserInfoResult extends SapiResult {

    public String secureMobile;
}
