/*
 * Builds the app's service set on top of ServiceManager and changes only the API client. The
 * DnsClient made by the superclass gets a CommonRequestParams interceptor before it is handed out.
 */
package com.baidu.nuomi.sale.app;

import android.content.Context;

import com.baidu.nuomi.sale.common.network.CommonRequestParams;
import com.baidu.tuan.businesslib.app.ServiceManager;
import com.baidu.tuan.cache.mapi.DnsClient;

class AppConfigFactory extends ServiceManager {
    final BUApplication application;

    AppConfigFactory(BUApplication application, Context context) {
        super(context);
        this.application = application;
    }

    @Override
    protected DnsClient createMapiService() {
        DnsClient mapiService = super.createMapiService();
        mapiService.addInterceptor(new CommonRequestParams());
        return mapiService;
    }
}
