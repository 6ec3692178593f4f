/*
 * Public-field record for one statistics event. toString writes a single-quoted, JSON-like object:
 * type always, and each other field only when non-null. Each string field is followed by ", ", so
 * type 1 with actionId a gives {'type':1, 'actionID':'a', }.
 */
package com.baidu.tuan.app.stats.model;

import java.util.Map;

public class StatsEvent {

    /**
     * 事件类型
     */
    public int type;

    /**
     * 操作 ID
     */
    public String actionId;

    /**
     * 分类
     */
    public String category;

    /**
     * 附加操作
     */
    public String actionExt;

    /**
     * 用户 BDUSS
     */
    public String bduss;

    /**
     * 用户 UUID
     */
    public String uuid;

    /**
     * 网络情况
     */
    public String network;

    /**
     * 时间戳
     */
    public String timestamp;

    /**
     * 扩展字段
     */
    public Map<String, Object> note;

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();

        buffer.append("{");

        // type is a primitive int, so it always appears, as 0 when unset.
        buffer.append("'type':").append(type).append(", ");

        if (actionId != null) {
            buffer.append("'actionID':'").append(actionId).append("', ");
        }

        if (category != null) {
            buffer.append("'category':'").append(category).append("', ");
        }

        if (actionExt != null) {
            buffer.append("'actionExt':'").append(actionExt).append("', ");
        }

        if (bduss != null) {
            buffer.append("'bduss':'").append(bduss).append("', ");
        }

        if (uuid != null) {
            buffer.append("'uuid':'").append(uuid).append("', ");
        }

        if (network != null) {
            buffer.append("'network':'").append(network).append("', ");
        }

        if (timestamp != null) {
            buffer.append("'timestamp':'").append(timestamp).append("', ");
        }

        if (note != null) {
            // note is written with the map's own toString, without quotes or a following
            // separator.
            buffer.append("'note':").append(note);
        }

        buffer.append("}");

        return buffer.toString();
    }
}
