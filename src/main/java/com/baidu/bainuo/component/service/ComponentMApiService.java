/*
 * Network service for components that installs its own statistics collector and sorts each request
 * by whether its last URL starts with the component gateway address over http or over https, so
 * the collector can tag and name that request.
 */
package com.baidu.bainuo.component.service;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

public class ComponentMApiService extends DefaultMApiService {
    public ComponentMApiService(Context context, String appName, BasicParamsCreator paramsCreator, StatisticsService statisService) {
        super(context, appName, paramsCreator, statisService);
        // Replaces the default statistics collector with one that adds component tags; the
        // collector is given this service as its owner.
        setMApiStatistics(new ComponentMApiStatistics(this));
    }

    /**
     * Returns 1 for the http gateway prefix, 2 for the https one, and 0 otherwise, including a
     * null request or an empty last URL; since this is a prefix match, any longer URL under that
     * prefix also counts.
     */
    static int getRequestType(MApiRequest request) {
        if (request != null) {
            String lastRequestUrl = request.getLastRequestUrl();
            if (!TextUtils.isEmpty(lastRequestUrl)) {
                if (lastRequestUrl.startsWith("http://gateway.service.example/nop/server/component")) {
                    return 1;
                }

                if (lastRequestUrl.startsWith("https://gateway.service.example/nop/server/component")) {
                    return 2;
                }
            }
        }
        return 0;
    }
}
