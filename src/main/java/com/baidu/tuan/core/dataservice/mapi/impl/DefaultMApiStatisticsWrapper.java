/*
 * Base for subclasses that forwards each statistics call to a supplied MApiStatistics delegate,
 * and uses the default calculation from DefaultMApiStatistics only when that delegate is null.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import com.baidu.tuan.core.dataservice.mapi.MApiStatistics;

import java.util.Map;

/**
 * 用于子类的实现，这样会首先使用设置的delegate的计算结果，再使用默认的
 */
public class DefaultMApiStatisticsWrapper extends DefaultMApiStatistics {

    /**
     * May be null; each call checks it afresh, so a subclass can set it later.
     */
    protected MApiStatistics delegate;

    public DefaultMApiStatisticsWrapper(MApiStatistics delegate) {
        this.delegate = delegate;
    }

    @Override
    public String actionId(DefaultMApiService.Session session) {
        return delegate != null ? delegate.actionId(session) : super.actionId(session);
    }

    @Override
    public String actionExt(DefaultMApiService.Session session) {
        return delegate != null ? delegate.actionExt(session) : super.actionExt(session);
    }

    @Override
    public Map<String, Object> notes(DefaultMApiService.Session session, boolean isSuccess, String defaultStatus) {
        return delegate != null ? delegate.notes(session, isSuccess, defaultStatus)
                                    : super.notes(session, isSuccess, defaultStatus);
    }
}
