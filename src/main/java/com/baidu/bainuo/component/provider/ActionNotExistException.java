/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.baidu.bainuo.component.provider;

/**
 * 没有注册这个服务的提供者。
 */
public class ActionNotExistException extends Exception {

    public ActionNotExistException(String msg) {
        super(msg);
    }
}
