/*
 * Lists the server environments; each keeps a plain host, an https twin and a config path, LOCAL's
 * port comes from a system property read when the enum loads (default 8900), and getHost picks one
 * of the two hosts from EnvManager's https switch on every call.
 */
package com.baidu.bainuo.component.common;

public enum EnvType {

    ONLINE("http://platform.example"),// 线上环境
    PREVIEW("http://platform-test.example"),// 预览环境
    QA("http://platform.example", "/openplatform/env/editionapi"),// 测试环境
    /**
     * This machine, on the port of the app's local environment (system property sale.server.port).
     */
    LOCAL("http://127.0.0.1:" + Integer.getInteger("sale.server.port", 8900));// 本机环境

    private String host;
    private String httpsHost;
    private String configPath;

    private EnvType(final String host) {
        this.host = host;
        this.httpsHost = host.replace("http://", "https://");
        this.configPath = "/dcpsserver/common/compconfig";
    }

    private EnvType(String host, String configPath) {
        this.host = host;
        this.httpsHost = host.replace("http://", "https://");
        this.configPath = configPath;
    }

    /**
     * 获取环境url
     */
    public final String getHost() {
        return EnvManager.isHttpsEnabled() ? this.httpsHost : this.host;
    }

    public final String getConfigPath() {
        return configPath;
    }
}
