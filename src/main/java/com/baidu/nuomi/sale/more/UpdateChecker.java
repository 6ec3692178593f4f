/*
 * Checks a remote endpoint for a newer app version and fetches start-up settings, showing update
 * dialogs on the calling activity. getInstance keeps one checker per activity; setManualCheck
 * records whether the user asked and fires requestUpdate, whose UpdateRequestListener drives the
 * progress dialog, error toasts and the call to handleUpdateResponse. That method builds the
 * dialog whose buttons and dismissal are handled by UpdateNowClickListener,
 * UpdateLaterClickListener and UpdateDialogDismissListener, which read downloadUrl, forceUpdate
 * and updateDialog from this object. request and requestListener are shared with
 * ProgressCancelListener and cancelRequest so a pending check can be aborted.
 */
package com.baidu.nuomi.sale.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.baidu.nuomi.core.util.PackageUtil;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUActivity;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.BULoaderActivity;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.SettingManager;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.StartSettingRequest;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.nuomi.sale.setting.UpdateResponse;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.mapi.DnsCallback;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.dataservice.mapi.CacheType;

import java.util.HashMap;
import java.util.Map;

public class UpdateChecker {
    /**
     * Set by setManualCheck before each request. When true, progress, errors, the latest-version
     * toast and optional updates are shown; when false, failures and the latest-version toast stay
     * silent and only force values 1 or 2 produce a dialog.
     */
    private boolean manualCheck;

    /**
     * Keeps a strong reference to its activity until another activity calls getInstance.
     */
    private static UpdateChecker instance;
    /**
     * Set from an update response with hasnew and opened by UpdateNowClickListener; null until
     * such a response arrives.
     */
    String downloadUrl;
    MApiService mapiService;
    Activity activity;
    CustomDialog.TipDialog updateDialog;

    /**
     * Created lazily by requestUpdate and reused across checks, so abort calls pass the same
     * listener that exec received.
     */
    DnsCallback requestListener;
    /**
     * True only when the last update response had force 1; it makes the dialog OK-only and makes
     * its dismissal finish the activity and post UpdateExitEvent.
     */
    boolean forceUpdate = false;

    /**
     * The update request most recently sent; cancelRequest sets it to null, and
     * ProgressCancelListener aborts it.
     */
    MApiRequest request;

    Logger logger = Logger.getLogger(UpdateChecker.class);
    private Dialog progressDialog;
    private StartSettingRequest settingRequester;


    /**
     * 更新强制退出事件
     */
    public static class UpdateExitEvent {

    }

    /**
     * Returns the shared instance, replacing it whenever a different activity asks, so dialogs are
     * always built on the caller's activity. Only BULoaderActivity and BUActivity supply a
     * MApiService; any other activity gets IllegalArgumentException.
     */
    public static UpdateChecker getInstance(Activity activity) {
        // The class lock makes the compare-and-replace of instance atomic when several threads
        // call in.
        synchronized (UpdateChecker.class) {
            if (instance == null || !activity.equals(instance.activity)) {
                // Cleared first so that, if the activity type is rejected, no checker bound to the
                // previous activity is left behind.
                instance = null;
                if (activity instanceof BULoaderActivity) {
                    instance = new UpdateChecker(activity, ((BULoaderActivity) activity).mapiService());
                } else if (activity instanceof BUActivity) {
                    instance = new UpdateChecker(activity, ((BUActivity) activity).mapiService());
                } else {
                    throw new IllegalArgumentException("this activity no permission to call");
                }
            }
            return instance;
        }
    }

    /**
     * Private so instances come only from getInstance, which supplies the activity's own
     * MApiService.
     */
    private UpdateChecker(Activity activity, MApiService service) {
        this.activity = activity;
        this.mapiService = service;
        settingRequester  = new StartSettingRequest();
    }

    private void showProgressDialog(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // A call while a progress dialog is already showing does nothing, so at most one is
        // visible.
        if (activity != null && (progressDialog == null || !progressDialog.isShowing())) {
            // A dialog that exists but is no longer showing is dropped before a new one is built.
            if (progressDialog != null) {
                dismissProgressDialog();
            }
            progressDialog = UiUtils.createProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(cancelable);
            if (cancelListener != null) {
                progressDialog.setOnCancelListener(cancelListener);
            }
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Always null afterwards, so the next showProgressDialog creates a fresh dialog.
        progressDialog = null;
    }


    /**
     * 检测应用更新
     * @param manualCheck 是否手动检查
     */
    public void setManualCheck(boolean manualCheck) {
        // The flag must be stored before the request starts, because every listener callback reads
        // it.
        this.manualCheck = manualCheck;
        // Each call starts a new update check and aborts any pending one.
        requestUpdate();
    }

    /**
     * 获取settings
     */
    public void fetchSettings() {
        AppPreferences preferences = new AppPreferences(activity);
        // configversion is 0 when the installed version code exceeds the one stored at the last
        // settings start, for example 12 against 11; otherwise it is the version SettingManager
        // currently holds.
        Map<String, Object> params = new HashMap<String, Object>();
        //当前最新版本要求全量更新, 发现版本已更新, 需要全量取配置
        if (AppUtils.getVersionCode(activity) > preferences.getVersionCodeForSettingStart()) {
            params.put("configversion", 0);
        } else {
            params.put("configversion", SettingManager.getInstance().getVersion());
        }
        params.put("userid", preferences.getUserId());
        params.put("ticket",  preferences.getTicket());

        // The result is applied by SettingsRequestCallback; this request is separate from the
        // update request, and cancelRequest does not abort it.
        settingRequester.execute(activity, mapiService, params, ConfigResponse.class,new SettingsRequestCallback(this));

    }

    @SuppressWarnings("unchecked")
    private void requestUpdate() {
        // Aborts any earlier check, so only one update request and its callbacks are live at a
        // time.
        cancelRequest();
        if (requestListener == null) {
            requestListener = new UpdateRequestListener();
        }
        Map<String, Object> params = SessionParams.getSessionParams();
        params.put("key", "nuomisales.android.baidu");
        params.put("sv", PackageUtil.getPackageInfo(activity).versionName);
        // The URL follows EnvConfig's base URL, and the request carries the session parameters
        // plus the key and the installed versionName.
        request = BasicMApiRequest.mapiGet(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/update",
                CacheType.NORMAL, UpdateResponse.class, params);
        mapiService.exec(request, requestListener);
    }

    public void cancelRequest() {
        if (mapiService != null && request != null) {
            // The same listener that exec received is passed so the service can match the pending
            // request.
            mapiService.abort(request, requestListener, true);
        }
        // Cleared even when nothing was aborted, so a repeated call only resets the field.
        request = null;
    }

    /**
     * Adapts the generic DnsCallback to MApiRequest and MApiResponse and routes each event to the
     * handlers below, which work on the outer checker's fields.
     */
    class UpdateRequestListener implements DnsCallback {

        private UpdateRequestListener() {
        }

        @Override
        public void onRequestFailed(Request requestBase, Response requestResult) {
            MApiRequest request = (MApiRequest) requestBase;
            MApiResponse response = (MApiResponse) requestResult;
            handleRequestFailure(request, response);
        }

        @Override
        public void onRequestFinish(Request requestBase, Response requestResult) {
            MApiRequest request = (MApiRequest) requestBase;
            MApiResponse response = (MApiResponse) requestResult;
            handleRequestFinish(request, response);
        }

        @Override
        public void onRequestProgress(Request requestBase, int currentProgress, int maxProgress) {
            MApiRequest request = (MApiRequest) requestBase;
            onRequestProgressUpdate(request, currentProgress, maxProgress);
        }

        @Override
        public void onRequestStart(Request requestBase) {
            MApiRequest request = (MApiRequest) requestBase;
            onRequestStarted(request);
        }

        /**
         * A silent check shows nothing. A manual check parses the response body as UpdateResponse:
         * if it can't be parsed, the system-error toast is shown; an empty msg gives the generic
         * failure text; otherwise msg is shown. With no body, the toast depends on whether the
         * network is available.
         */
        public void handleRequestFailure(MApiRequest request, MApiResponse response) {
            dismissProgressDialog();
            if (manualCheck) {
                if (response != null && response.rawData() != null) {
                    UpdateResponse versionResponse = CommonUtils.fromJson(UpdateResponse.class, new String(response.rawData()));
                    if(versionResponse == null) {
                        UiUtils.showToastById(R.string.tip_sys_error);
                    } else {
                        CharSequence msg = TextUtils.isEmpty(versionResponse.msg) ?
                                BUApplication.getInstance().getString(R.string.check_update_version_failed) : versionResponse.msg;
                        UiUtils.showToast(msg);
                    }
                } else {
                    if (activity != null) {
                        UiUtils.showToast(NetworkUtils.isNetworkAvailable(activity) ? activity.getResources().getString(R.string.tip_sys_error) : activity.getResources().getString(R.string.network_fail));
                    }
                }
            }
        }

        public void handleRequestFinish(MApiRequest request, MApiResponse response) {
            dismissProgressDialog();

            // A null response is treated as a failure, so a manual check still reports an error.
            if (response == null) {
                handleRequestFailure(request, response);
                return;
            }
            // An expired login has been handled (back to login); there is nothing to show.
            if (!AppUtils.checkResponse(request, response, this, activity)) {
                return;
            }

            if (response.result() != null) {
                try {
                    Object obj = response.result();
                    // Any other result type is ignored and nothing is shown.
                    if(obj instanceof UpdateResponse) {
                        UpdateResponse versionInfo = (UpdateResponse) obj;
                        // 1 强制更新, 每次都会弹出
                        // 手动更新 每次都会弹出
                        // 其他 一天内最后一次更新才弹出
                        if (versionInfo.data != null && (1 == versionInfo.data.force ||
                                manualCheck ||
                                !isCheckedRecently(versionInfo))) {
                            // Because || short-circuits, isCheckedRecently runs, and stores the
                            // version and time, only for silent checks whose force is not 1; for
                            // example, a silent force-0 response for the same version within 24
                            // hours is skipped.
                            handleUpdateResponse(versionInfo);
                        }
                    }
                } catch (ClassCastException e) {
                    // A ClassCastException anywhere in this block is logged, and the check ends
                    // with nothing shown.
                    e.printStackTrace();
                }
            }
        }

        public void onRequestProgressUpdate(MApiRequest request, int currentProgress, int maxProgress) {

        }

        public void onRequestStarted(MApiRequest request) {
            if (manualCheck) {
                // Only manual checks show the progress dialog; touching outside does not cancel
                // it, and any cancel aborts the request through ProgressCancelListener.
                showProgressDialog(false, new ProgressCancelListener(UpdateChecker.this));

            }
        }
    }

    private void handleUpdateResponse(UpdateResponse versionInfo) {
        // Returns without any UI when the response or its data is missing.
        if(versionInfo == null || versionInfo.data == null) {
            return;
        }
        if (versionInfo.data.hasnew) {
             // Set before the dialog is built because showUpdateDialog and the dismiss listener
             // read it; force 2 shows a dialog but leaves this false, so that dialog keeps its
             // Later button.
             forceUpdate = (1 == versionInfo.data.force);
             downloadUrl = versionInfo.data.file;

             if (updateDialog != null && updateDialog.isShowing()) {
                 updateDialog.dismiss();
             }
             updateDialog = null;

              downloadUrl = versionInfo.data.file;
              // The description may contain HTML and is reduced to plain text; an empty desc
              // leaves the dialog without a message.
              String desc = "";
              if (!TextUtils.isEmpty(versionInfo.data.desc)) {
                  Spanned spanned = Html.fromHtml(versionInfo.data.desc);
                  desc = spanned.toString();
              }

              // force 0 shows the dialog only on manual checks, 1 and 2 always show it, and any
              // other value shows nothing.
              switch (versionInfo.data.force) {
                  case 0: // 不需强制更新
                      if (manualCheck) {
                          showUpdateDialog(activity.getResources().getString(R.string.more_update_title),
                                  desc);
                      }
                      break;
                  case 2:
                  case 1:
                      showUpdateDialog(activity.getResources().getString(R.string.more_update_title),
                              desc);
                      break;
              }
        } else if (manualCheck) {
            UiUtils.showToast(activity.getResources().getString(R.string.more_version_latest));
        }
    }

    // 更新版本对话框
    private void showUpdateDialog(String title, String content) {
        // Closes any previous update dialog first, so updateDialog refers to one dialog at a time.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = null;
        updateDialog = new CustomDialog.TipDialog(activity);
        updateDialog.setTitle(title);
        if (!TextUtils.isEmpty(content)) {
          updateDialog.setMessage(content);
        }

        updateDialog.setOkButton(activity.getResources().getString(R.string.more_update_now), new UpdateNowClickListener(this));
        updateDialog.setCancelButton(activity.getResources().getString(R.string.more_update_later), new UpdateLaterClickListener(this));
        // The dismiss listener reads forceUpdate when the dialog is dismissed, not when it is
        // built.
        updateDialog.setOnDismissListener(new UpdateDialogDismissListener(this));

        // For forced updates, showOkOnly leaves the OK button as the only choice.
        if (forceUpdate) {
            updateDialog.showOkOnly();
        }
        updateDialog.show();
    }

    /**
     *  记录上一次更新检测的时间与版本
     */
    private boolean isCheckedRecently(UpdateResponse model) {
        // Returns true when the same version was already seen less than 24 hours (86,400,000 ms)
        // ago. It always overwrites the stored version and time first, so a second call right
        // after returns true; for example, the same version seen at 10:00 and again at 20:00 gives
        // true, while a different version gives false.
        String version = model.data.version;
        long now = System.currentTimeMillis();
        AppPreferences config = new AppPreferences(activity);
        String lastVersion = config.getLastUpdateVersion();
        long lastTime = config.getLastUpdateTime();
        config.setLastUpdateVersion(version);
        config.setLastUpdateTime(now);
        // If the clock moved back, now - lastTime is negative and still counts as recent.
        return TextUtils.equals(lastVersion, version) && 
                now - lastTime < 24 * 60 * 60 * 1000;
    }
}
