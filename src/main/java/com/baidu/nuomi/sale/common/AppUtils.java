/*
 * Static helpers shared across the app. File helpers use external storage when it is mounted, fall
 * back to internal directories, and create parent directories as needed. The filter builders
 * return IntentFilters for app-wide broadcasts. handleErrorCode and checkResponse act on server
 * result codes; the login-expired and logged-out codes clear the login, broadcast
 * ACTION_LOGGED_OUT and open the login page.
 */
package com.baidu.nuomi.sale.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONObject;

import java.io.File;

/**
 * 应用的公共方法：错误码和登录过期的处理、广播过滤器、临时文件和拍照。
 */
public final class AppUtils {

    public static final String ACTION_LOGGED_OUT = "com.baidu.nuomi.sale.intent.action.LOGGED_OUT";

    private AppUtils() {
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用临时目录中的文件：有外部存储时在外部缓存目录，否则在内部缓存目录。
     */
    public static File getTempFile(String name) {
        Context context = BUApplication.getInstance();
        // The internal cache is also used when storage is mounted but getExternalCacheDir returns
        // null.
        File dir = isExternalStorageMounted() && context.getExternalCacheDir() != null
                ? context.getExternalCacheDir() : context.getCacheDir();
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * 外部存储（没有时为内部存储）上dir目录中的文件。
     */
    public static File getSubDirFile(String dir, String name) {
        // Unlike getTempFile, this uses the root of external storage, so dir names a top-level
        // folder there.
        File root = isExternalStorageMounted() ? Environment.getExternalStorageDirectory()
                : BUApplication.getInstance().getFilesDir();
        File parent = new File(root, dir);
        parent.mkdirs();
        return new File(parent, name);
    }

    /**
     * 拍照的Intent，照片存到临时文件fileName。
     */
    public static Intent createCaptureIntent(String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo to this file Uri, and getTempFile(fileName) gives the
        // same file back later.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(fileName)));
        return intent;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any failure of the lookup gives 0 instead of an exception.
            return 0;
        }
    }

    public static IntentFilter createLoggedOutFilter() {
        IntentFilter filter = new IntentFilter(ACTION_LOGGED_OUT);
        // A receiver with this filter gets both the logged-out broadcast and the FINISH action.
        filter.addAction("com.baidu.nuomi.sale.intent.action.FINISH");
        return filter;
    }

    public static IntentFilter createRefreshMerchantFilter() {
        return new IntentFilter("com.baidu.nuomi.sale.intent.action.REFRESH_MERCHANT_LIST");
    }

    public static IntentFilter createRefreshContactFilter() {
        return new IntentFilter("com.baidu.nuomi.sale.intent.action.REFRESH_CONTACT_LIST");
    }

    public static IntentFilter createRefreshScheduleFilter() {
        return new IntentFilter("com.baidu.nuomi.sale.intent.action.REFRESH_SCHEDULE_LIST");
    }

    public static IntentFilter createRefreshWorkorderFilter() {
        return new IntentFilter("com.baidu.nuomi.sale.intent.action.REFRESH_WORKORDER_LIST");
    }

    public static IntentFilter createRefreshAccomHomeFilter() {
        return new IntentFilter("com.baidu.nuomi.sale.intent.action.REFRESH_ACCOM_HOME");
    }

    /**
     * 处理服务器返回的错误码：提示服务器的消息；登录过期（100）和已退出（1006）时还清除登录信息，
     * 关闭所有页面并打开登录页。
     *
     * @return 是否为错误码（非0）
     */
    public static boolean handleErrorCode(Context context, int code, String msg) {
        if (code == ApiResponse.CODE_SUCC) {
            return false;
        }
        Context app = context.getApplicationContext();
        // The login is cleared before the broadcast, so receivers of ACTION_LOGGED_OUT already
        // find it gone. NEW_TASK lets an activity start from the application context, and
        // CLEAR_TOP removes activities above an existing login page.
        if (code == ApiResponse.CODE_EXPIRED || code == ApiResponse.ERROR_LOG_OUT) {
            BUApplication.getCommonHelper().clearLogin();
            app.sendBroadcast(new Intent(ACTION_LOGGED_OUT));
            Intent login = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://login"));
            login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            login.putExtra("SPLASH_LOGIN", false);
            app.startActivity(login);
        }
        // The toast appears only with a non-empty message, but any non-success code still returns
        // true.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * 检查MApi结果的code：登录过期等已处理的错误返回false，其他返回true，由调用方继续处理。
     */
    public static boolean checkResponse(MApiRequest request, MApiResponse response, Object callback, Context context) {
        // With no body there is nothing to check, so the caller carries on as if there were no
        // error.
        if (response == null || response.rawData() == null) {
            return true;
        }
        try {
            JSONObject json = new JSONObject(new String(response.rawData(), "UTF-8"));
            // A body without "code" counts as success, and a body that is not JSON lands in the
            // catch; both return true. For the expired and logged-out codes, handleErrorCode
            // returns true, which makes the result false and tells the caller to stop.
            int code = json.optInt("code", ApiResponse.CODE_SUCC);
            // Other error codes are left to the request's own error path, which shows them.
            return !((code == ApiResponse.CODE_EXPIRED || code == ApiResponse.ERROR_LOG_OUT)
                    && handleErrorCode(context, code, json.optString("msg", null)));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 连按两次返回键退出：第一次提示，两秒内再按才退出。
     */
    public static class ExitConfirm {
        private long lastPress;

        public ExitConfirm() {
        }

        public boolean confirmExit() {
            long now = System.currentTimeMillis();
            // Example: with lastPress still 0, a press at time T is far past 2000 ms, so it shows
            // the tip and records T. A press 1500 ms later returns true; one 3000 ms later shows
            // the tip again and records the new time.
            if (now - lastPress < 2000) {
                return true;
            }
            lastPress = now;
            Context app = BUApplication.getInstance();
            Toast.makeText(app, app.getString(R.string.exit_tip), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
