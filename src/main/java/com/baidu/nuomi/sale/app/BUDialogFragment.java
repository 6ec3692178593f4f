/*
 * Abstract base for dialog fragments. Subclasses supply their content through doCreateView, and
 * the base wraps it once in a reusable root container. The base also fixes a no-title Holo dialog
 * theme and a 300 by 400 dp window. It manages one loading dialog at a time, finishes the host
 * activity while it is still alive, and shows or hides the soft keyboard through the application's
 * input method service.
 */
package com.baidu.nuomi.sale.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.tuan.businesslib.app.BDDialogFragment;

public abstract class BUDialogFragment extends BDDialogFragment {

    /**
     * Created once by doCreateView and kept, so recreating the view reuses the same content.
     */
    protected View               contentView;
    private Dialog               loadingDialog;

    /**
     * Reused when the view is recreated; it is detached from its old parent first, because Android
     * refuses to add a view that already has a parent.
     */
    private ViewGroup            rootView;

    /**
     * Sets the no-title Holo light dialog style in onCreate, before the dialog is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 默认使用系统主题
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the 300 by 400 dp window size on every resume.
        getDialog().getWindow().setLayout(CommonUtils.dpToPx(getActivity(), 300.0F),
                CommonUtils.dpToPx(getActivity(), 400.0F));
    }

    @Override
    public void onDestroyView() {
        // Dismisses the loading dialog before the view is destroyed so that it is not left
        // showing.
        dismissLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_base_dialog, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        if (contentView == null) {
            // If the subclass returns null, null is returned with no content and contentView stays
            // null, so the next onCreateView asks again.
            contentView = doCreateView(inflater, container, savedInstanceState);
            if (contentView == null)
                return null;
            rootView.addView(contentView);
        }
        return rootView;
    }

    /**
     * 显示等待框，点击外部可取消
     * 
     * @param cancelListener
     */
    public void showLoadingDialog(final DialogInterface.OnCancelListener cancelListener) {
        // In this variant, tapping outside cancels the dialog.
        showLoadingDialog(true, cancelListener);
    }

    /**
     * 显示等待框，可中断或者可取消
     * 
     */
    public void showLoadingDialog(final boolean cancelable,
            final DialogInterface.OnCancelListener cancelListener) {
        FragmentActivity ac = getActivity();
        // Does nothing when the fragment is detached or a loading dialog is already showing; a
        // stale dialog that is not showing is released first.
        if (ac == null || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }

        if (loadingDialog != null) {
            dismissLoadingDialog();
        }

        loadingDialog = UiUtils.createProgressDialog(ac);
        if (loadingDialog != null) {
            // cancelable only controls cancelling by a touch outside the dialog.
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            if (cancelListener != null) {
                loadingDialog.setOnCancelListener(cancelListener);
            }
            loadingDialog.show();
        }
    }

    /**
     * 关闭等待框
     */
    public void dismissLoadingDialog() {
        // The reference is cleared even when the dialog was not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Activity checkActivity() {
        FragmentActivity ac = getActivity();
        if (!UiUtils.isActivityAlive(ac)) {
            return null;
        }
        return ac;
    }

    /**
     * 结束&#160;{@code Fragment}&#160;绑定的&#160;{@code Activity}&#160
     * ;，目前仅仅调用<code>Activity.finish()</code> 。
     */
    public void finishAttachedActivity() {
        Activity ac = checkActivity();

        if (ac != null) {
            ac.finish();
        }
    }

    /**
     * 结束当前页面
     * */
    public void back() {
        finishAttachedActivity();
    }

    /**
     * 监听物理按键
     * 
     * @param KeyCode
     * @param event
     * @return
     */
    public boolean onBackKeyDown(int KeyCode, KeyEvent event) {
        // The base returns false; subclasses override it to handle key presses.
        return false;
    }

    /**
     * 返回键被按下
     */
    public void onBackButtonPressed() {

    }

    /**
     * 隐藏软键盘
     * 
     */
    public final void hideSoftInput() {
        hideSoftInput(null);
    }

    /**
     * 从某个view隐藏软键盘
     * 
     * @param view
     */
    public final void hideSoftInput(final View view) {
        // With a null view, the fragment's root view supplies the window token; without a view or
        // token the call does nothing. HIDE_NOT_ALWAYS leaves a keyboard that was shown with
        // SHOW_FORCED open.
        InputMethodManager inputManager = (InputMethodManager) BUApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder iBinder = null;
        if (view == null) {
            View v = getView();
            if (v == null) {
                return;
            }
            iBinder = v.getWindowToken();
        } else {
            iBinder = view.getWindowToken();
        }
        if (iBinder != null) {
            inputManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示软键盘
     */
    protected final void showSoftInput(final View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) BUApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as one the user did not explicitly make.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    protected abstract View doCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    /**
     * Defaults to the runtime class's simple name.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Empty hook for subclasses to override, like processResultData below.
     */
    protected void processImageIntent(Intent imageIntent) {

    }

    protected void processResultData(int requestCode, int resultCode, Intent data) {

    }

}
