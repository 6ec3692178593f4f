/*
 * Variant of ComponentMApiService that returns each response body as a String decoded with the
 * platform default charset and builds no MApiMsg for any request.
 */
package com.baidu.bainuo.component.service;

import android.content.Context;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

public final class StringResponseService extends ComponentMApiService {

    public StringResponseService(Context context, String path, StatisticsService stat) {
        super(context, path, null, stat);
    }

    @Override
    protected Object parseResponse(byte[] data, Class clz) throws Exception {
        return new String(data);
    }

    @Override
    protected MApiMsg createMsg(Request req, Object obj) {
        return null;
    }

}
