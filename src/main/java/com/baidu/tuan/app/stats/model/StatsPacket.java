/*
 * Public-field record for the common device and app fields of an upload, plus the array of events.
 * toString writes the same single-quoted, JSON-like text as StatsEvent. Each non-null string field
 * is written under its output key, followed by ", ". logData, when present, comes last as a
 * bracketed list of each event's toString, joined by ", ".
 */
package com.baidu.tuan.app.stats.model;

public class StatsPacket {

    /**
     * 日志版本
     */
    public String logVersion;

    /**
     * 应用版本
     */
    public String appVersion;

    /**
     * 查询终端
     */
    public String terminal;

    /**
     * 设备型号
     */
    public String device;

    /**
     * 操作系统
     */
    public String os;

    /**
     * 屏幕宽度
     */
    public String sw;

    /**
     * 屏幕高度
     */
    public String sh;

    /**
     * 屏幕密度dpi
     */
    public String sdpi;

    /**
     * UUID
     */
    public String uuid;

    /**
     * App Name
     */
    public String appName;

    /**
     * 渠道
     */
    public String channel;

    /**
     * 统计数据
     */
    public StatsEvent[] logData;

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();

        buffer.append("{");

        if (logVersion != null) {
            // Output keys differ from field names: logVersion is written as log_version,
            // appVersion as app_version and appName as appname.
            buffer.append("'log_version':'").append(logVersion).append("', ");
        }

        if (appVersion != null) {
            buffer.append("'app_version':'").append(appVersion).append("', ");
        }

        if (terminal != null) {
            buffer.append("'terminal':'").append(terminal).append("', ");
        }

        if (device != null) {
            buffer.append("'device':'").append(device).append("', ");
        }

        if (os != null) {
            buffer.append("'os':'").append(os).append("', ");
        }

        if (sw != null) {
            buffer.append("'sw':'").append(sw).append("', ");
        }

        if (sh != null) {
            buffer.append("'sh':'").append(sh).append("', ");
        }

        if (sdpi != null) {
            buffer.append("'sdpi':'").append(sdpi).append("', ");
        }

        if (uuid != null) {
            buffer.append("'uuid':'").append(uuid).append("', ");
        }

        if (sdpi != null) {
            buffer.append("'sdpi':'").append(sdpi).append("', ");
        }

        if (appName != null) {
            buffer.append("'appname':'").append(appName).append("', ");
        }

        if (channel != null) {
            buffer.append("'channel':'").append(channel).append("', ");
        }

        // A null logData omits the key entirely; an empty array writes 'logdata':[].
        if (logData != null) {
            buffer.append("'logdata':").append("[");
            // Two events give 'logdata':[{...}, {...}]; the separator is added before every
            // element after the first, and a null element is written as null.
            for (int i = 0; i < logData.length; i++) {
                if (i > 0) {
                    buffer.append(", ");
                }
                buffer.append(logData[i]);
            }
            buffer.append("]");
        }

        buffer.append("}");

        return buffer.toString();
    }
}
