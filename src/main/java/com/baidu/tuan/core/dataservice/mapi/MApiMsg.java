/*
 * Holds the server's error number and message, plus an optional flag.
 */
package com.baidu.tuan.core.dataservice.mapi;

/**
 * 服务端的错误信息：错误号、错误描述，以及表示需要重新登录的标志。
 */
public class MApiMsg {

    private final long errorNo;
    private final String errorMsg;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int flag;

    public MApiMsg(long errorNo, String errorMsg) {
        this.errorNo = errorNo;
        this.errorMsg = errorMsg;
    }

    public MApiMsg(long errorNo, String errorMsg, int flag) {
        this(errorNo, errorMsg);
        this.flag = flag;
    }

    public long getErrorNo() {
        return errorNo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 1表示需要跳转到登录页。
     */
    public int getFlag() {
        return flag;
    }

    @Override
    public String toString() {
        // Example output: MApiMsg[errno=0, errmsg=null, flag=0].
        return "MApiMsg[errno=" + errorNo + ", errmsg=" + errorMsg + ", flag=" + flag + "]";
    }
}
