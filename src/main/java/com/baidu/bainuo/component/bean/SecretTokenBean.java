/*
 * Response shape whose nested data object holds a single token string.
 */
package com.baidu.bainuo.component.bean;

import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;

/**
 * /dcpsserver/common/getinfobyid 的结果。
 */
public class SecretTokenBean extends BaseNetBean {

    public Data data;

    public static class Data {
        public String token;
    }
}
