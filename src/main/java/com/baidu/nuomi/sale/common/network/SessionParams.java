/*
 * Builds a new map holding the stored login ticket and user id, read from AppPreferences on every
 * call so the values reflect the latest saved session.
 */
package com.baidu.nuomi.sale.common.network;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class SessionParams {
    /**
     * 获取SESSION参数，用于接口调用
     */
    public static Map<String, Object> getSessionParams() {

        AppPreferences sharedPreference = new AppPreferences(BUApplication.getInstance());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", sharedPreference.getTicket());
        params.put("userid", sharedPreference.getUserId());
        return params;
    }
}
