package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;

import java.util.Map;

/***
 * MApiRequest的统计事件定义
 * 
 */

public interface MApiStatistics {
    /***
     * 获取API接口的X-Act-ID
     * 
     * @param session
     */
    String actionId(DefaultMApiService.Session session);

    /***
     * 获取API接口的X-Act-Ext值
     * 
     * @param session
     */
    String actionExt(DefaultMApiService.Session session);

    /***
     * 获取API接口响应数据记录
     * 
     * @param session
     * @param simpleResponse
     * @param info
     */
    Map<String, Object> notes(DefaultMApiService.Session session, boolean simpleResponse, String info);
}
