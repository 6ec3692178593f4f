/*
 * Checked exception built either from a message or by wrapping an underlying cause.
 */
package com.baidu.bainuo.component.provider.prehttp.parse;

/**
 * 解析"prehttp"配置中的 ${…} 符号时出错。
 */
public class PreHttpParseException extends Exception {

    public PreHttpParseException(String msg) {
        super(msg);
    }

    public PreHttpParseException(Throwable cause) {
        super(cause);
    }
}
