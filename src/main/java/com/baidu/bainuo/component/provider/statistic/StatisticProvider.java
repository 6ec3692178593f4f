/*
 * Maps the single action name addLog to AddLogAction when the provider is constructed.
 */
package com.baidu.bainuo.component.provider.statistic;

import com.baidu.bainuo.component.provider.ActionProvider;

/**
 * 页面自定义统计事件的服务。
 */
public class StatisticProvider extends ActionProvider {

    public StatisticProvider() {
        addAction("addLog", AddLogAction.class);
    }
}
