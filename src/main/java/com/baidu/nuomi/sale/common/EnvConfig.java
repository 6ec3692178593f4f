/*
 * Holds the single process-wide choice of server environment and gives out its base URL. Callers
 * reach it through getInstance, and every request prefix follows whatever setEnvironment last
 * stored. ServerEnvironment can only be one of its three constants because its constructor is
 * private, so identity checks such as isLogEnabled are exact. The environment is ONLINE until it
 * is changed.
 */
package com.baidu.nuomi.sale.common;

/**
 * 服务端环境：当前环境决定所有接口地址的前缀。
 */
public final class EnvConfig {

    /**
     * 一个服务端环境。
     */
    public static final class ServerEnvironment {

        public static final ServerEnvironment ONLINE = new ServerEnvironment(0, "线上环境", "http://sale.service.example");
        public static final ServerEnvironment QA = new ServerEnvironment(1, "测试环境", "http://sale-qa.service.example");
        /** 本机上的服务端；端口取系统属性 sale.server.port，默认 8900。 */
        public static final ServerEnvironment LOCAL = new ServerEnvironment(2, "本机环境",
                "http://127.0.0.1:" + Integer.getInteger("sale.server.port", 8900));
        /**
         * fromId searches in this order.
         */
        public static final ServerEnvironment[] LIST = {ONLINE, QA, LOCAL};

        private final int id;
        private final String name;
        private final String baseUrl;

        private ServerEnvironment(int id, String name, String baseUrl) {
            this.id = id;
            this.name = name;
            this.baseUrl = baseUrl;
        }

        /**
         * 编号对应的环境，未知编号为线上环境。
         */
        public static ServerEnvironment fromId(int id) {
            // A linear scan over LIST. For example, fromId(1) gives QA and fromId(7) falls through
            // to ONLINE.
            for (ServerEnvironment environment : LIST) {
                if (environment.id == id) {
                    return environment;
                }
            }
            return ONLINE;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }

    private static final EnvConfig INSTANCE = new EnvConfig();

    /**
     * Volatile, so a switch made on one thread is seen by request code on other threads. If
     * setEnvironment is given null, getBaseUrl then throws NullPointerException.
     */
    private volatile ServerEnvironment environment = ServerEnvironment.ONLINE;

    public static EnvConfig getInstance() {
        return INSTANCE;
    }

    public ServerEnvironment getEnvironment() {
        return environment;
    }

    public void setEnvironment(ServerEnvironment environment) {
        this.environment = environment;
    }

    public String getBaseUrl() {
        return environment.getBaseUrl();
    }

    /**
     * 线上环境以外都输出日志。
     */
    public boolean isLogEnabled() {
        return environment != ServerEnvironment.ONLINE;
    }
}
