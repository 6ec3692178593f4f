/*
 * Resolves a host name to an IP string through InetAddress on one shared instance; lookup failures
 * propagate as exceptions.
 */
package com.baidu.tuan.core.util;

import java.net.InetAddress;

/**
 * 域名到IP的解析。
 */
public class DNSProxyManager {

    private static final DNSProxyManager INSTANCE = new DNSProxyManager();

    public static DNSProxyManager getInstance() {
        return INSTANCE;
    }

    public String getIP(String host) throws Exception {
        return InetAddress.getByName(host).getHostAddress();
    }
}
