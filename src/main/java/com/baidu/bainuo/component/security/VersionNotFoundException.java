/*
 * Checked exception whose message puts "no rule for " before the component id and the version,
 * which are separated by a space.
 */
package com.baidu.bainuo.component.security;

/**
 * 安全策略中没有这个组件版本的规则。
 */
public class VersionNotFoundException extends Exception {

    public VersionNotFoundException(String componentId, String version) {
        super("no rule for " + componentId + " " + version);
    }
}
