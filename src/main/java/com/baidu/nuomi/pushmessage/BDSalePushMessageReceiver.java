/*
 * Receives push service callbacks and acts on two of them. onBind, on success, saves the push ids
 * into the preferences helper and then asks PushHelper to register them with the sale server.
 * onMessage parses a JSON message, shows a system notification when the user allows notifications
 * and the message targets the logged-in user, and posts a RefreshEvent on the event bus. The other
 * callbacks do nothing.
 */
package com.baidu.nuomi.pushmessage;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.tuan.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BDSalePushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationClicked(Context arg0, String arg1, String arg2, String arg3) {

    }

    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        Logger.info(TAG, "onBind:   errorCode = " + errorCode + ",appid = " + appid + ",userid = " + userId
                + ",channelId = " + channelId + ",requestId = " + requestId);

        // A nonzero code means binding failed, so nothing is stored or synced; the ids are stored
        // first because syncPushInfo reads them from the same preferences.
        if (errorCode == 0) {
            BUApplication.getCommonHelper().setBdAppId(appid);
            BUApplication.getCommonHelper().setBdChannelId(channelId);
            BUApplication.getCommonHelper().setBdUserId(userId);
            BUApplication.getCommonHelper().setRequestId(requestId);

            PushHelper.syncPushInfo();
        }
    }

    public void onDelTags(Context arg0, int arg1, List<String> arg2, List<String> arg3, String arg4) {

    }

    public void onListTags(Context arg0, int arg1, List<String> arg2, String arg3) {

    }

    public void onMessage(Context context, String message, String customContentString) {
        Logger.info(TAG, "onMessage:   message=" + message);
        // With notifications turned off the message is dropped entirely, so no RefreshEvent is
        // posted either.
        if (!BUApplication.getCommonHelper().isNotificationReceive()) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(message);
            String title = json.optString("title", "");
            String description = json.optString("description", "");
            String type = json.optString("type", "");
            String userId = json.optString("userId", "");
            String currentUid = BUApplication.getCommonHelper().getUserId();
            // optInt gives 0 when needhandle is missing or not a number.
            int needHandle = json.optInt("needhandle");
            
            // These preference flags are read for each message, so a changed setting applies from
            // the next push on.
            boolean isPlayVoice = BUApplication.getCommonHelper().isNotificationAudio();
            boolean isVibration = BUApplication.getCommonHelper().isNotificationShake();
            boolean forbidNight = BUApplication.getCommonHelper().isNotificationNightRefused();
            
            // Only notify when the message is addressed to the logged-in user
            if (!TextUtils.isEmpty(currentUid) && userId.equalsIgnoreCase(currentUid)) {
                NotificationHelper.showNotification(context, title, description, type, needHandle, isPlayVoice, isVibration, forbidNight);
            }
            
            // Posted for every message that parsed, whether or not it matched the current user; a
            // JSON error skips it.
            EventBus.getInstance().post(new RefreshEvent());
        } catch (JSONException e) {
            Logger.error("error occurs on onMessage() from BDSalePushMessageReceiver。");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("error occurs on onMessage() from BDSalePushMessageReceiver。");
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {

    }

    public void onSetTags(Context arg0, int arg1, List<String> arg2, List<String> arg3, String arg4) {

    }

    public void onUnbind(Context arg0, int arg1, String arg2) {

    }
    
    
    /**
     * Marker with no payload, posted on the event bus after each parsed push message.
     */
    public static class RefreshEvent {
        
    }

}
