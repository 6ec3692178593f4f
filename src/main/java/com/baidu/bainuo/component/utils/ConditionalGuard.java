/*
 * Holds a non-null object and hands it out only while the guard is enabled and its optional
 * condition, if any, passes.
 */
package com.baidu.bainuo.component.utils;

/**
 * If condition, guard.
 */
public final class ConditionalGuard {
    public interface Condition2 {
        public boolean check();
    }

    private final Object value;
    private final Condition2 condition;
    private volatile boolean enabled = true;

    public ConditionalGuard(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("no need to guard a null object...");
        }
        this.value = value;
        this.condition = null;
    }

    public Object getIfEnabled() {
        // With no condition set, the result depends only on the enabled flag, which starts true.
        if (enabled == true && (condition == null || condition.check())) {
            return value;
        } else {
            return null;
        }
    }
}
