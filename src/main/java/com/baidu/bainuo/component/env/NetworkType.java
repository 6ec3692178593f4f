/*
 * Int network types returned by NetworkStateHelper: None 0, Wifi 1, Mobile 2.
 */
package com.baidu.bainuo.component.env;

/**
 * NetworkStateHelper的网络类型。
 */
public final class NetworkType {

    public static final int None = 0;
    public static final int Wifi = 1;
    public static final int Mobile = 2;
}
