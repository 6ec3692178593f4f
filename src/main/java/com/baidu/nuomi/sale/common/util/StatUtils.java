/*
 * Thin wrappers around StatService event reporting. Each method returns without reporting when
 * context is null; resource-id variants first resolve both ids with context.getString. Events go
 * either to the label-only StatService.onEvent or to the overload that also takes a count.
 */
package com.baidu.nuomi.sale.common.util;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.baidu.tuan.util.Logger;

public class StatUtils {

    public static void onEventSimple(Context context, String eventId, String eventLabel) {
        if (context != null)
            onEventFlag(context, eventId, eventLabel, false);
    }

    /**
     * accumulation is passed to StatService as the event's count.
     */
    public static void onEventRes(Context context, int eventIdResId, int eventLabelResId, int accumulation) {
        if (context != null)
            onEventWithNum(context, context.getString(eventIdResId), context.getString(eventLabelResId), accumulation, false);
    }

    public static void onEventWithNum(Context context, String eventId, String eventLabel, int i, boolean isPhoneNum) {
        if (context != null) {
            // The log line shows the resolved id, label and count before the event is sent.
            Logger.debug("TJFunctions", "onEvent()... eventId:" + eventId + ", eventLabel:" + eventLabel + ", num:" + i);
            StatService.onEvent(context, eventId, eventLabel, i);
        }
    }

    public static void onEvent(Context context, String eventId, String eventLabel, int i) {
        if (context != null)
            onEventWithNum(context, eventId, eventLabel, i, false);
    }

    public static void onEventFlag(Context context, String eventId, String eventLabel, boolean flag) {
        if (context != null)
            StatService.onEvent(context, eventId, eventLabel);
    }


    public static void onEventSimpleRes(Context context, int eventIdResId, int eventLabelResId) {
        if (context != null)
            onEventFlag(context, context.getString(eventIdResId), context.getString(eventLabelResId), false);
    }

}
