/*
 * Reports page views to StatService for a fragment, and adds one loading dialog and an activity
 * liveness check. A page starts on the first resume or on any resume while visible, ends on pause
 * while visible, and follows hide and show. The first-resume flag survives recreation through the
 * saved state. The dialog field holds at most one dialog, created on demand and dropped on
 * dismiss.
 */
package com.baidu.nuomi.sale.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.tuan.businesslib.app.BDFragment;

/**
 * 统计专用Fragment
 */
public abstract class TabStatFragmentNew extends BDFragment {
    private Dialog loadingDialog;
    /**
     * True until a resume has reported a page start. It is saved in the instance state, so a
     * recreated fragment does not count its resume as the first.
     */
    private boolean mIsFirstCallOnResume = true;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("is_first_call_on_resume", mIsFirstCallOnResume);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mIsFirstCallOnResume = savedInstanceState.getBoolean("is_first_call_on_resume");
        }
    }

    @Override
    public void onResume() {
        try {
            Activity activity = checkActivity();
            // On the first resume the page starts even when isVisible is false; later resumes
            // start it only when visible, matching the check in onPause.
            if (activity != null && (mIsFirstCallOnResume || isVisible())) {
                mIsFirstCallOnResume = false;
                StatService.onPageStart(activity, getNameForStat());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            Activity activity = checkActivity();
            if (activity != null) {
                if (hidden) {
                    StatService.onPageEnd(activity, getNameForStat());
                } else {
                    StatService.onPageStart(activity, getNameForStat());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        try {
            Activity activity = checkActivity();
            if (activity != null && isVisible()) {
                StatService.onPageEnd(activity, getNameForStat());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * 显示loadingDialog
     * 
     * 此方法默认是cancelable的，onCancelListener不为null的时候会对dialog设置监听
     */
    public void showLoadingDialog(DialogInterface.OnCancelListener onCancelListener) {
        showLoadingDialog(true, onCancelListener);
    }

    /**
     * 显示loadingDialog
     * 
     * 如果onCancelListener不为null的时候会对dialog设置监听
     */
    public void showLoadingDialog(boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        FragmentActivity ft = getActivity();
        // A new dialog is made only when none is showing, so repeated calls while one is up do
        // nothing and keep its original listener.
        if (ft != null && (loadingDialog == null || !loadingDialog.isShowing())) {
            // A dialog that exists but is no longer showing is cleared before a new one replaces
            // it.
            if (loadingDialog != null)
                dismissLoadingDialog();
            loadingDialog = UiUtils.createProgressDialog(ft);
            // cancelable is applied only to touches outside the dialog.
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            if (onCancelListener != null) {
                loadingDialog.setOnCancelListener(onCancelListener);
            }
            loadingDialog.show();
        }
    }

    /**
     * 让loadingDialog消失
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next show always
        // builds a fresh dialog.
        loadingDialog = null;
    }

    public void tj(String eventCategory, String itemName) {
        Activity activity = checkActivity();
        if (activity != null) {
            // Each call records one occurrence of the event; nothing is sent without a live
            // activity.
            StatUtils.onEvent(activity, eventCategory, itemName, 1);
        }
    }

    public void tj(int labelId, int itemId) {
        Activity activity = checkActivity();
        if (activity != null) {
            StatUtils.onEventRes(activity, labelId, itemId, 1);
        }
    }

    /**
     * @return 当前Fragement上报的pageName
     */
    public String getNameForStat() {
        return getClass().getSimpleName();
    }

    /**
     * 返回当前绑定的Activity，返回null则代表当前不可用
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Activity checkActivity() {
        Activity activity = getActivity();
        // Returns null when UiUtils.isActivityAlive rejects the activity, so the callers here skip
        // statistics and finishing rather than use that activity.
        if (!UiUtils.isActivityAlive(activity)) {
            return null;
        } else {
            return activity;
        }
    }

    protected void finishAttachedActivity() {
        Activity activity = checkActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
