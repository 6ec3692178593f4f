package com.baidu.nuomi.sale.notification.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.nuomi.sale.common.util.LocationHelper;
import com.baidu.nuomi.sale.notification.MessageTypes;

public class NotificationRouter {

    /**
     * Request code 50 is used only for projectStoreCorrelation launched from an Activity; every
     * other Activity launch uses 0.
     */
    public static void openMessageList(Context act, String type, int typeCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://messagelistview"));
        intent.putExtra("type", type);
        intent.putExtra("typeCode", typeCode);
        if ("projectBusinessCooperation".equals(type)) {
            // The replacement intent carries none of the type or typeCode extras set above.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://messagemerchantseekcooperation"));
        } else if ("projectStoreCorrelation".equals(type) && act instanceof Activity) {
            ((Activity)act).startActivityForResult(intent, 50);
            return;
        }
        if (act instanceof Activity) {
            ((Activity)act).startActivityForResult(intent, 0);
        } else {
            // A context that is not an Activity needs this flag to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
        }
    }

    /**
     * Opens the screen matching a notification, based on its title, type and sub type code.
     */
    public static void routeNotification(Context context, String type, String title, int subTypeCode) throws Exception {
        if(context == null) return;
        // The isEmpty check also covers a null title before contains is called.
        if (!TextUtils.isEmpty(title) && title.contains("\u5546\u673a")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://distributedeal"));
            intent.putExtra("home_lat", LocationHelper.latitude);
            intent.putExtra("home_lng", LocationHelper.longitude);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://messagelistview"));
            intent.putExtra("type", type);
            // With subTypeCode 1 the sets are tried in order, so the first set holding the type
            // wins; a type in none of them opens nothing.
            if (subTypeCode == 1) {
                if (MessageTypes.approvalTypes.contains(type)) {
                    openMessageList(context, type, getSubTypeCode(type));
                } else if (MessageTypes.processCenterTypes.contains(type)) {
                    openMessageList(context, type, -1);
                } else if (MessageTypes.extraTypes.contains(type)) {
                    Intent intentProcess = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("btm://processcenter"));
                    // Page 1 is the process center page selected for extra types.
                    intentProcess.putExtra("push_process_center_init_page", 1);
                    context.startActivity(intentProcess);
                }
            } else if (subTypeCode == 0) {
                openMessageList(context, type, getTypeCode(type));
            }

        }
    }

    public static int getTypeCode(String type){
        return MessageTypes.getMessageType(type).getTypeCode();
    }

    public static int getSubTypeCode(String type){
        return MessageTypes.getMessageType(type).getSubTypeCode();
    }

}
