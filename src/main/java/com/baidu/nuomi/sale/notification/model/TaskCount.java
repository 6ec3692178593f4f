/*
 * Holds pending-item counts from the server: two top-level counters plus countInfo, an array of
 * maps that each hold a "type" entry and counts per key. The getters sum these over the key lists
 * in MessageTypes. They either find one group by its type through findCountByType or add a key up
 * across every group through getCount.
 */
package com.baidu.nuomi.sale.notification.model;

import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.notification.MessageTypes;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * 待办数量
 */
public class TaskCount implements KeepAttr {

    @SerializedName("projectBusinessCooperation")
    public int projectBusinessCooperation;// 工程商务合作
    @SerializedName("myTask")
    public int myTask;// 我的待办
    @SerializedName("countInfo")
    public HashMap<String, Integer>[] countInfo;// 数量

    // 待办
    public int getPendingCount() {
        int count = 0;
        HashMap<String, Integer> countHashMap = findCountByType(0);// 待办
        // Returns 0 unless a group with type 0 exists, even when the top-level counters are
        // non-zero. Otherwise, for example, myTask 2, projectBusinessCooperation 1 and a type-0
        // group holding 3 under a key listed in messageCenterTypes give 6.
        if (countHashMap != null) {
            count = projectBusinessCooperation + myTask;// 工程商务提醒 + 我的待办
            for (String messageType : MessageTypes.messageCenterTypes) {
                count = countHashMap.containsKey(messageType) ? count + countHashMap.get(messageType) : count;
            }
        }
        return count;
    }

    // 消息提醒
    public int getBadgeCount() {
        int count = 0;
        for (String messageType : MessageTypes.approvalTypes) {
            // Counts come only from the type-1 group.
            count += getCountByType(messageType, 1);
        }
        return count;
    }

    // 流程中心
    public int getTotalCount() {
        int totalCount = 0;
        for (String messageType : MessageTypes.processCenterTypes) {
            totalCount += getCount(messageType);
        }
        return totalCount;
    }

    // 根据type值查找对应的{"key": "count"}对
    private HashMap<String, Integer> findCountByType(int type) {
        // Returns the first map whose "type" equals the argument. It returns null for a missing or
        // empty array or when nothing matches, and later maps with the same type are ignored.
        if (countInfo != null && countInfo.length > 0) {
            for (HashMap<String, Integer> countHashMap : countInfo) {
                if (countHashMap.containsKey("type") && countHashMap.get("type") == type) {
                    return countHashMap;
                }
            }
        }
        return null;
    }

    public int getCount(String tabKey) {
        int retValue = 0;

        // The two special keys read the top-level fields. Any other key is summed over all groups,
        // so 2 in one group and 3 in another give 5.
        if ("projectBusinessCooperation".equals(tabKey)) {
            retValue = projectBusinessCooperation;
        } else if ("myTask".equals(tabKey)) {
            retValue = myTask;
        } else if (countInfo != null) {
            // 累加所有分组中该key的数量
            for (HashMap<String, Integer> countHashMap : countInfo) {
                retValue = countHashMap.containsKey(tabKey) ? retValue + countHashMap.get(tabKey) : retValue;
            }
        }

        return retValue;
    }

    public int getCountByType(String tabKey, int type) {
        int retValue = 0;
        HashMap<String, Integer> countHashMap = findCountByType(type);
        // Without a matching group, even the two special keys return 0.
        if (countHashMap != null) {
            if ("projectBusinessCooperation".equals(tabKey)) {
                retValue = projectBusinessCooperation;
            } else if ("myTask".equals(tabKey)) {
                retValue = myTask;
            } else if (countHashMap.containsKey(tabKey)) {
                retValue = countHashMap.get(tabKey);
            }
        }

        return retValue;
    }

}
