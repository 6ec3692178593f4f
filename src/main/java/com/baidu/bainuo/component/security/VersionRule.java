/*
 * Rule keyed by a version string whose loaded mode decides whether that exact version is allowed.
 */
package com.baidu.bainuo.component.security;

import com.baidu.bainuo.component.compmanager.repository.Component;

public class VersionRule extends SecurityRule {
    @Override
    public final void load(Object value) throws Exception {
        // The value goes through String.valueOf, so both JSON numbers and numeric strings parse;
        // anything else throws NumberFormatException.
        mode = Integer.parseInt(String.valueOf(value));
    }

    @Override
    public boolean check(Component component) {
        String version = component.getVersion();
        // Denies only when the component's version equals key and mode is 0. For example, key
        // "2.1.0" with mode 0 blocks version 2.1.0 and passes every other version, and any nonzero
        // mode allows.
        return !key.equals(version) || mode != 0;
    }

    protected int mode;
}
