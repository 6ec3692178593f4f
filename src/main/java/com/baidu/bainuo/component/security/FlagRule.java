/*
 * Version rule whose check ignores the component and allows only when the loaded mode is 1.
 */
package com.baidu.bainuo.component.security;

import com.baidu.bainuo.component.compmanager.repository.Component;

public class FlagRule extends VersionRule {
    @Override
    public final boolean check(Component component) {
        return mode == 1;
    }
}
