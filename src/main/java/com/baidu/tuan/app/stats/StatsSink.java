/*
 * Receives one statistics record: action id, category, numeric value and extra data.
 */
package com.baidu.tuan.app.stats;

import java.util.Map;

/**
 * 统计数据采集接口
 */
public interface StatsSink {

    public void collect(String actionId, String category, long value, Map<String, Object> data);

}
