package com.baidu.tuan.core.dataservice.mapi;

/**
 * 从不是标准 {errno, errmsg, timestamp, serverlogid, data} 格式的结果中取出这些字段。
 */
public interface MApiResultParser {

    long getTimestamp(MApiRequest request, Object result);

    long getServerLogId(MApiRequest request, Object result);

    /**
     * 0表示成功。
     */
    long getErrorCode(MApiRequest request, Object result);

    String getErrorMsg(MApiRequest request, Object result);
}
