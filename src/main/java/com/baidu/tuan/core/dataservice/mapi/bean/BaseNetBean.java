/*
 * Reply fields filled by Gson; DefaultMApiService treats a nonzero errno as a server error.
 */
package com.baidu.tuan.core.dataservice.mapi.bean;

/**
 * 标准的响应结构。
 */
public class BaseNetBean implements KeepAttr {

    public long errno;

    public String errmsg;

    public long serverlogid;

    public long timestamp;
}
