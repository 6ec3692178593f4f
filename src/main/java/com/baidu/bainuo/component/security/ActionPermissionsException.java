/*
 * Checked exception whose message reads "permission denied: service.action", for example
 * "permission denied: http.get".
 */
package com.baidu.bainuo.component.security;

/**
 * 安全策略不允许调用这个动作。
 */
public class ActionPermissionsException extends Exception {

    public ActionPermissionsException(String service, String action) {
        super("permission denied: " + service + "." + action);
    }
}
