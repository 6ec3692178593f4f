/*
 * Response shape whose nested data object holds a user data string and an AES key string.
 */
package com.baidu.bainuo.component.bean;

import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;

/**
 * /naserver/user/tpuserinfo 的结果。
 */
public class SecretAccountBean extends BaseNetBean {

    public Data data;

    public static class Data {
        public String userData;
        public String aesKey;
    }
}
