/*
 * Base fragment that wraps each subclass view in a shared root holding a title bar and a tip
 * layout. Both are built once and reused when the view is recreated. onCreateView inflates the
 * root, registers the fragment as its own title-bar listener, then inserts the content from
 * doCreateView ahead of the tip layout. onStart pushes getTitleBarParam into the title bar through
 * that weakly held listener. showTipView swaps between the tip layout and the content; the loading
 * dialog lives in one field and is dismissed with the view, while BULoaderActivity calls the back
 * and result hooks.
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
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.TitleBarHolder;
import com.baidu.nuomi.sale.view.TitleBarModel;
import com.baidu.nuomi.sale.view.TitleBarProvider;
import com.baidu.nuomi.sale.view.TitleBarProvider.TitleBarChangeListener;
import com.baidu.tuan.businesslib.app.BDFragment;

import java.lang.ref.WeakReference;

public abstract class BUFragment extends BDFragment implements TitleBarProvider, TitleBarChangeListener {

    /** 父视图 */
    private ViewGroup rootView;
    /** 提示布局根视图 */
    private RelativeLayout tipLayout;
    /** 内容布局根视图 */
    protected View contentView;

    /** titlebar组件 */
    private TitleBarHolder titleBar;

    /** titlebar变化监听接口的引用 */
    protected WeakReference<TitleBarChangeListener> titleBarChangeListenerRef = null;
    /**
     * Kept so a second show call while it is visible does nothing, and so onDestroyView can
     * dismiss it.
     */
    private Dialog loadingDialog;

    /**
     * The default null makes onTitleBarChange hide the title bar; subclasses return a model to
     * show and bind it.
     */
    public TitleBarModel getTitleBarParam() {
        return null;
    }

    @Override
    public void onStart() {
        // Runs before super.onStart so the title bar follows getTitleBarParam each time the
        // fragment starts; until onCreateView sets a listener, this call does nothing.
        notifyTitleBarChange();
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so a loading dialog cannot stay on screen after the fragment's view is
        // gone.
        dismissLoadingDialog();
        super.onDestroyView();
    }

    /**
     * Called only while contentView is null, so subclasses build their content once per fragment
     * instance; returning null makes onCreateView return null.
     */
    protected abstract View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root survives view recreation; on reuse it is first detached from its old parent,
        // because a view that still has a parent cannot be added to the new container.
        if (rootView == null) {
            // 根View只创建一次
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_base, container, false);

            /* 配置titlebar */
            titleBar = new TitleBarHolder(rootView);
            // Always true because this class implements TitleBarProvider, so the fragment becomes
            // its own title-bar listener.
            if (TitleBarProvider.class.isInstance(this)) {
                setTitleBarChangeListener(this);
            }

            // ---------------------------- 配置不同视图的布局属性

            tipLayout = (RelativeLayout) rootView.findViewById(R.id.tip_layout);
            // Stays hidden until showTipView passes a view.
            tipLayout.setVisibility(View.GONE);
        } else {
            // 已创建过的root先从原父布局中移除
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }

        if (contentView == null) {
            // 子类的内容区域只创建一次
            contentView = doCreateView(inflater, container, savedInstanceState);
            if (contentView == null) {
                return null;
            }
            // The content takes the tip layout's layout params, so both get the same placement
            // settings inside the root.
            ViewGroup.LayoutParams params = tipLayout.getLayoutParams();

            // 内容放到提示布局之前，找不到时放在最后
            int index = rootView.getChildCount();
            for (int i = 0; i < rootView.getChildCount(); i++) {
                if (tipLayout == rootView.getChildAt(i)) {
                    index = i;
                    break;
                }
            }
            rootView.addView(contentView, index, params);
        }

        return rootView;
    }

    /**
     * 显示可点击外部取消的加载框
     */
    public void showLoadingDialog(DialogInterface.OnCancelListener listener) {
        showLoadingDialog(true, listener);
    }

    /**
     * Acts only while attached and with no dialog showing; a leftover non-showing dialog is
     * cleared first, then a fresh one is made, and a null from createProgressDialog leaves nothing
     * shown.
     */
    public void showLoadingDialog(boolean canceledOnTouchOutside, DialogInterface.OnCancelListener listener) {
        FragmentActivity activity = getActivity();
        if (activity != null && (loadingDialog == null || !loadingDialog.isShowing())) {
            if (loadingDialog != null) {
                dismissLoadingDialog();
            }
            loadingDialog = UiUtils.createProgressDialog(activity);
            if (loadingDialog != null) {
                loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                if (listener != null) {
                    loadingDialog.setOnCancelListener(listener);
                }
                loadingDialog.show();
            }
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Always cleared, so the next show call creates a new dialog.
        loadingDialog = null;
    }

    public void setTitleBarChangeListener(TitleBarChangeListener listener) {
        // Held weakly, so this registration alone does not keep the listener alive; once it is
        // collected, notifyTitleBarChange does nothing.
        titleBarChangeListenerRef = new WeakReference<TitleBarChangeListener>(listener);
    }

    public void notifyTitleBarChange() {
        if (titleBarChangeListenerRef != null) {
            TitleBarChangeListener listener = titleBarChangeListenerRef.get();
            if (listener != null) {
                listener.onTitleBarChange(this);
            }
        }
    }

    @Override
    public void onTitleBarChange(TitleBarProvider provider) {
        // Reads the model from the given provider, which need not be this fragment; rootView must
        // already exist, as it does once onCreateView has run.
        if (provider != null) {
            TitleBarModel param = provider.getTitleBarParam();
            if (param == null) {
                rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
                titleBar.bind(param);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Activity checkActivity() {
        FragmentActivity activity = getActivity();
        // Returns null when UiUtils reports the activity as not alive, so finishAttachedActivity
        // and the stat methods skip their work.
        return !UiUtils.isActivityAlive(activity) ? null : activity;
    }

    public void finishAttachedActivity() {
        Activity activity = checkActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void back() {
        finishAttachedActivity();
    }

    /**
     * Called by BULoaderActivity.onKeyDown for the back key; returning true consumes the key and
     * skips the activity's default handling.
     */
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Hook that BULoaderActivity calls just before finishing itself when its top-left image is
     * clicked.
     */
    protected void onBackButtonPressed() {
    }

    public final void hideSoftInput() {
        hideSoftInput(null);
    }

    /**
     * Uses the given view's window token, or the fragment's own view when none is given, and
     * returns quietly if the fragment has no view yet; HIDE_NOT_ALWAYS leaves a keyboard shown
     * with SHOW_FORCED open.
     */
    public final void hideSoftInput(View focusView) {
        InputMethodManager imm = (InputMethodManager) BUApplication.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        IBinder token = null;
        if (focusView != null) {
            token = focusView.getWindowToken();
        } else {
            View rootView = getView();
            if (rootView == null) {
                return;
            }
            token = rootView.getWindowToken();
        }

        if (token != null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected final void showSoftInput(View focusView) {
        InputMethodManager imm = (InputMethodManager) BUApplication.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made explicitly by the user, so a later
        // HIDE_IMPLICIT_ONLY hide may close it.
        imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
    }

    protected String getPageName() {
        // Uses the runtime class, so each subclass reports its own simple name without overriding.
        return getClass().getSimpleName();
    }

    /**
     * Null brings the content back and hides the tip layout; any other view replaces whatever the
     * tip layout held, sits centered in it, and hides the content.
     */
    public void showTipView(View v) {
        if (v == null) {
            tipLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            return;
        }
        tipLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, View.NO_ID);
        tipLayout.addView(v, params);
        tipLayout.setVisibility(View.VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * BULoaderActivity.onActivityResult calls this for every result except request code 2002 with
     * RESULT_OK.
     */
    protected void processResultData(int requestCode, int resultCode, Intent data) {
    }
    
    /**
     * BULoaderActivity.onActivityResult calls this only for request code 2002 with RESULT_OK.
     */
    protected void processImageIntent(Intent data) {
        
    }
}
