/*
 * Lists categories for malformed-data logs, each with a fixed string returned by value().
 */
package com.baidu.tuan.core.statisticsservice;

/**
 * 异常数据日志的类别。
 */
public enum MalformedType {
    DATA_PARSE_ERRO("data_parse_error");

    private final String value;

    MalformedType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
