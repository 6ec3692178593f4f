/*
 * Global debug switch; when set, EnvManager reports a fixed package name.
 */
package com.baidu.bainuo.component.runtime;

public final class RuntimeFlags {
    public static boolean debugEnabled = false;
}
