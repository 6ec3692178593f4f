/*
 * Logs usage events through StatUtils when a project or a project list is opened. Each event uses
 * the shared event id from the string resources, and its label is the MessageTypes event name for
 * the type. Both methods are reached through one instance, which is created eagerly when the class
 * loads.
 */
package com.baidu.nuomi.sale.notification.helper;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.notification.MessageTypes;

/**
 * @desc:项目事件记录统计
 */
public class ProjectNotificationReporter {

    private static ProjectNotificationReporter instance = new ProjectNotificationReporter();

    private ProjectNotificationReporter() {
    }

    public static ProjectNotificationReporter getInstance() {
        return instance;
    }

    /**
     * 打开项目上报
     * @param type 项目类型
     */
    public void reportProject(String type) {
        // A null or empty type sends no event.
        if (!TextUtils.isEmpty(type)) {
            String buidNetMonitorEventId = BUApplication.getInstance().getString(
                    R.string.event_id_xiangmu);
            String nuomiMonitorEventId = MessageTypes.getMessageType(type)
                    .getEventName();
            StatUtils.onEvent(BUApplication.getInstance(), buidNetMonitorEventId,
                               nuomiMonitorEventId, 1);
        }

    }

    /**
     * 打开项目列表上报
     * @param type 项目类型
     * @param actionType 行为类型：-1表示全部，1表示待处理，0表示无需处理
     */
    public void reportProjectList(String type, int actionType) {
        if (!TextUtils.isEmpty(type)) {
            String buidNetMonitorEventId = BUApplication.getInstance().getString(
                    R.string.event_id_xiangmu);
            String nuomiMonitorEventId = MessageTypes.getMessageType(type)
                    .getEventName();
            // For an event name X, actionType 1 gives X_dengdaichuli_liebiao, 0 gives
            // X_wuxuchuli_liebiao and -1 gives X_liebiao; any other value leaves X unchanged.
            if (actionType == 1) {
                nuomiMonitorEventId += "_dengdaichuli_liebiao";
            } else if (actionType == 0) {
                nuomiMonitorEventId += "_wuxuchuli_liebiao";
            } else if (actionType == -1) {
                nuomiMonitorEventId += "_liebiao";
            }
            // Each call records one occurrence of the labelled event.
            StatUtils.onEvent(BUApplication.getInstance(), buidNetMonitorEventId,
                               nuomiMonitorEventId, 1);
        }

    }
}
