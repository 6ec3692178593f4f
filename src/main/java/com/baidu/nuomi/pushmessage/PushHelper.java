/*
 * Static entry points for push: starting the push service, registering the device's push ids with
 * the sale server after login, and unbinding them. Both server requests send the same parameter
 * map built from the stored preferences, and their callbacks update the bound flag.
 */
package com.baidu.nuomi.pushmessage;

import com.baidu.android.pushservice.PushManager;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.detail.request.PushBindingRequest;
import com.baidu.nuomi.sale.detail.request.PushUnbindRequest;
import com.baidu.tuan.businesslib.app.BDApplication;

import java.util.HashMap;

public class PushHelper {
    
    public static void startPush() {
        if (!isPushEnabled()) {
            PushManager.startWork(BDApplication.getInstance(), 0, "YOUR_BAIDU_PUSH_API_KEY");
        }
    }
    
    public static boolean isPushEnabled() {
        return PushManager.isPushEnabled(BDApplication.getInstance());
    }
    
    /**
     * Does nothing when logged out; since the receiver's onBind calls this, a later login needs
     * another call before the ids are registered.
     */
    public static void syncPushInfo() {
        if (BUApplication.getCommonHelper().isLoggedIn()) {
            new PushBindingRequest().execute(BDApplication.getInstance().getApplicationContext(), BDApplication.getInstance().getRequestService(), 
                    buildPushParams(), null, new PushEnableCallback());
        }
    }
    
    public static void unbindPush(PushResultListener listener) {
        // When no binding was recorded, no request is sent and the listener succeeds at once, so
        // the listener must not be null.
        if (BUApplication.getCommonHelper().isBindToSaleServer()) {
            new PushUnbindRequest().execute(BDApplication.getInstance(), BDApplication.getInstance().getRequestService(), 
                    buildPushParams(), null, new PushUnbindCallback(listener));
        }
        else {
            listener.onSuccess();
        }
    }
    
    private static HashMap<String, Object> buildPushParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        AppPreferences prefs = BUApplication.getCommonHelper();
        params.put("bdappid", prefs.getBdAppId());
        params.put("bduserid", prefs.getBdUserId());
        params.put("bdchannelid", prefs.getBdChannelId());
        params.put("cityid", prefs.getCityId());
        params.put("usingpush", prefs.getUsingPush());
        params.put("userid", prefs.getUserId());
        params.put("ticket", prefs.getTicket());
        return params;
    }

}
