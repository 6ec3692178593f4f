package com.baidu.bainuo.component.provider.prehttp.param;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.prehttp.parse.PreHttpParseException;

import java.util.Map;

/**
 * 参数填充接口定义
 */

public interface ParamFiller {
    /**
     * 参数填充<br>
     * 从不同的数据源获取相关参数并放入到参数map
     *
     * @param component
     *            拟拉取数据的下游组件详细信息
     * @param compPage
     *            拟拉取聚合数据的目标页面详细信息
     * @param agentParams 入参
     */
    void fill(final Component component, final CompPage compPage, final Map<String, Object> agentParams) throws PreHttpParseException;
}
