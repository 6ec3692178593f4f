/*
 * A DnsClient that passes its context, agent, parameter source and stats collector unchanged to
 * the superclass. It also keeps a reference to the ServiceManager it was given.
 */
package com.baidu.tuan.businesslib.app;

import android.content.Context;

import com.baidu.tuan.app.stats.core.StatsCollector;
import com.baidu.tuan.cache.mapi.DnsClient;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;

/**
 * ServiceManager创建的应用MApi服务。
 */
class AppMapiService extends DnsClient {
    final ServiceManager manager;

    AppMapiService(ServiceManager manager, Context context, String agent, BasicParamsCreator paramsSource,
            StatsCollector statisticsService) {
        super(context, agent, paramsSource, statisticsService);
        this.manager = manager;
    }
}
