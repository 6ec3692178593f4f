/*
 * Log statistics client whose app name is a full endpoint: the log server URL from ServiceRegistry
 * with /lbslogger/nuo/log appended, rebuilt on every getAppName call.
 */
package com.baidu.bainuo.component.service;

import android.content.Context;

import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;

final class LbsLogService extends ServiceRegistry.CompStatistics {
    final ServiceRegistry service;

    LbsLogService(ServiceRegistry service, Context context, String appName, BasicParamsCreator paramsCreator) {
        super(context, appName, paramsCreator);
        this.service = service;
    }

    @Override
    protected final String getAppName() {
        return ServiceRegistry.getLogServerUrl() + "/lbslogger/nuo/log";
    }
}
