/*
 * Switches which server environment the app talks to. The current choice is read from
 * AppPreferences, a single-choice dialog lets the user pick another, and a change clears login,
 * wipes local app data, stores the new mode and restarts the process. CacheCleaner holds the
 * static helpers that empty the app's storage directories.
 */
package com.baidu.nuomi.sale.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.tuan.businesslib.app.BDApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EnvSwitchManager {

    private Context context;
    private AppPreferences preference;

    public static EnvSwitchManager create(Context context) {
        return new EnvSwitchManager(context);
    }

    public EnvSwitchManager(Context context) {
        this.context = context;
        preference = new AppPreferences(context);
    }

    /**
     * Pushes the mode stored in preferences into the EnvConfig singleton, so the in-memory
     * environment matches the saved one.
     */
    public void reapplyEnv() {
        EnvConfig.ServerEnvironment serverEnvironment = preference.getProjectMode();
        EnvConfig.getInstance().setEnvironment(serverEnvironment);
    }

    public void openEnvSwitcher() {
        showEnvDialog();
    }

    /**
     * Picking the current environment only shows a toast. Otherwise the steps run in order: log
     * out, wipe data, set and save the new mode, then restart last so the new process starts with
     * that mode.
     */
    void switchEnv(EnvConfig.ServerEnvironment item) {
        if (preference.getProjectMode() == item) {
            UiUtils.showToastMessage("你已经处于" + item.getName() + "环境");
            return;
        }

        preference.clearLogin();

        CacheCleaner.clearAll(context, "");

        EnvConfig.getInstance().setEnvironment(item);
        preference.setProjectMode(item);

        restartApp();
    }

    /**
     * Preselects the row of the current mode, falling back to row 0 if it is not in LIST. For
     * example, if the current mode equals LIST[1], row 1 starts checked. Names are added in LIST
     * order so a row position maps back to the same entry.
     */
    private void showEnvDialog() {
        int selectedPosition = 0;
        for (int i = 0; i < EnvConfig.ServerEnvironment.LIST.length; ++i) {
            if (preference.getProjectMode().equals(EnvConfig.ServerEnvironment.LIST[i])) {
                selectedPosition = i;
                break;
            }
        }

        List<String> envList = new ArrayList<String>(EnvConfig.ServerEnvironment.LIST.length);
        for (EnvConfig.ServerEnvironment env : EnvConfig.ServerEnvironment.LIST) {
            envList.add(env.getName());
        }

        CustomDialog.SingleChoiceDialog dialog = new CustomDialog.SingleChoiceDialog(context,
                CustomDialog.SingleChoiceDialog.buildItems(envList, selectedPosition),
                new EnvSelectListener(this));
        dialog.setTitle("切换工程环境");
        dialog.show();
    }



    /**
     * Releases the application, asks the system to start the package's launch activity with
     * CLEAR_TOP, and then kills its own process. The start request is issued before the kill, so a
     * fresh process comes up.
     */
    private void restartApp() {
        BDApplication.instance().release();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //********************************* 清除工具 *********************************
    public static class CacheCleaner {

        public static void clearCache(Context context) {
            clearDir(context.getCacheDir());
        }

        /**
         * The databases and shared_prefs paths are built by hand under /data/data/<package name>.
         */
        public static void clearDatabases(Context context) {
            clearDir(new File("/data/data/" + context.getPackageName() + "/databases"));
        }

        public static void clearSharedPrefs(Context context) {
            clearDir(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
        }

        public static void clearFiles(Context context) {
            clearDir(context.getFilesDir());
        }

        public static void clearExternalCache(Context context) {
            // External cache is touched only when external storage reports MEDIA_MOUNTED.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                clearDir(context.getExternalCacheDir());
            }
        }

        public static void clearDir(String fileName) {
            clearDir(new File(fileName));
        }

        /**
         * Deletes everything inside fileDir but keeps fileDir itself. It returns quietly for null,
         * for a path that does not exist and for a plain file.
         */
        private static void clearDir(File fileDir) {
            if (fileDir != null && fileDir.exists() && fileDir.isDirectory()) {
                // Subdirectories are emptied first, since File.delete does not remove a directory
                // that still holds files.
                for (File file : fileDir.listFiles()) {
                    if (file.isDirectory()) {
                        clearDir(file);
                    }
                    file.delete();
                }
            }
        }

        /**
         * Empties the internal cache, external cache, databases, shared preferences and files
         * directories in that order, then each extra path given; with no extra paths the loop does
         * nothing.
         */
        public static void clearAll(Context context, String... dirs) {
            clearCache(context);
            clearExternalCache(context);
            clearDatabases(context);
            clearSharedPrefs(context);
            clearFiles(context);

            for (String s : dirs) {
                clearDir(s);
            }
        }

    }
}
