/*
 * Holds the network plumbing for the settings page: the handler, the API service and the current
 * load and submit requests with their callbacks. It also caches the stored user id and ticket. Its
 * cancel methods abort whichever request is pending.
 */
package com.baidu.nuomi.sale.setting;

import android.content.Context;
import android.os.Handler;

import com.baidu.nuomi.sale.app.TabStatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.tuan.core.dataservice.mapi.DnsCallback;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiService;

public class MoreRequestController {

    private String storedUid;
    /**
     * Starts empty but is replaced by the stored ticket when loadPrefs runs in the constructor.
     */
    private String storedSession = "";
    private Handler handler;
    private MApiService service;
    private TabStatFragment fragment;
    private Context context;
    private MApiRequest loadRequest;
    private MApiRequest submitRequest;
    private DnsCallback loadTask;
    private DnsCallback submitTask;
    private AppPreferences preference;

    public MoreRequestController(Handler handler, Context context, MApiService service, TabStatFragment fragment) {
        this.handler = handler;
        this.service = service;
        this.context = context;
        this.fragment = fragment;
        loadPrefs(context);
    }

    /**
     * Creates AppPreferences only once and reuses it on later calls, re-reading the user id and
     * ticket each time.
     */
    private void loadPrefs(Context context) {
        if (preference == null) {
            preference = new AppPreferences(context);
        }
        storedUid = preference.getUserId();
        storedSession = preference.getTicket();
    }

    /**
     * Aborts only when a request and the service both exist, then always clears the reference so a
     * second call does nothing.
     */
    public void cancelLoad() {
        if (loadRequest != null && service != null) {
            service.abort(loadRequest, loadTask, true);
        }
        loadRequest = null;
    }

    /**
     * Same pattern as cancelLoad, for the submit request and its callback.
     */
    public void cancelSubmit() {
        if (submitRequest != null && service != null) {
            service.abort(submitRequest, submitTask, true);
        }
        submitRequest = null;
    }
}
