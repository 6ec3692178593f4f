/*
 * Base shape of a server reply, a numeric code and a message, plus named constants for result
 * codes and login states. The code is matched against these constants.
 */
package com.baidu.nuomi.sale.common.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * 接口调用返回的结果类
 */
public class ApiResponse implements KeepAttr, Serializable {
    private static final long serialVersionUID = 8367398235978884901L;
    public static final int CODE_SUCC = 0;
    public static final int CODE_FAILURE = 1;
    public static final int CODE_EXPIRED = 100;
    public static final int LOG_IN = 1;
    public static final int LOG_OUT = 0;
    public static final int ERROR_LOCAL_SUGEST_LOGIN = -1;
    /**
     * 0x80000000 is Integer.MIN_VALUE, far from every other constant declared here.
     */
    public static final int ERROR_NET_NO_RESPONSE = 0x80000000;
    public static final int ERROR_LOG_OUT = 1006;
    public int code;
    public String msg;
}
