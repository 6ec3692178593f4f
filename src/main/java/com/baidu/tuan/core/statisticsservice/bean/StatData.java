/*
 * One statistics record held in public fields that Gson serializes by name; toString prints only
 * type, actionID, actionExt, category, network, timestamp and note, leaving out targetCity, bduss,
 * uid, cuid and uuid.
 */
package com.baidu.tuan.core.statisticsservice.bean;

import java.util.Map;

/**
 * 一条统计记录，字段名即上传时的名字。
 */
public class StatData {

    public int type;

    public String actionID;

    public String actionExt;

    public String targetCity;

    public String bduss;

    public String uid;

    public String cuid;

    public String uuid;

    public String category;

    public String network;

    public String timestamp;

    public Map note;

    @Override
    public String toString() {
        return "{type:" + type + ", actionID:" + actionID + ", actionExt:" + actionExt + ", category:" + category
                + ", network:" + network + ", timestamp:" + timestamp + ", note:" + note + "}";
    }
}
