/*
 * Checked exception for data that cannot become a component, built from a message or from a
 * wrapped cause.
 */
package com.baidu.bainuo.component.compmanager.repository;

/**
 * 服务端或数据库的数据不能转换为组件。
 */
public class CompConvertException extends Exception {

    public CompConvertException(String msg) {
        super(msg);
    }

    public CompConvertException(Throwable cause) {
        super(cause);
    }
}
