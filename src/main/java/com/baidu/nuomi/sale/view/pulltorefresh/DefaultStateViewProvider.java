/*
 * Builds the tip view for a list's empty, error or loading state through PageTipViews and keeps
 * the last view it built.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.view.PageTipViews;

/**
 * StateViewProvider的默认实现
 */
public class DefaultStateViewProvider implements StateViewProvider {

    private View currentView;
    private Activity activity;

    public DefaultStateViewProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getStateView(ViewState viewState, ViewGroup parent) {
        // Each call makes a new view; any state not listed falls to the error tip.
        switch (viewState) {
            case EMPTY:
                currentView = PageTipViews.createErrorTipByResId(activity, 0, R.string.tip_no_data);
                break;
            case ERROR:
                currentView = PageTipViews.createErrorTipByResId(activity, 0, R.string.tip_sys_error);
                break;
            // UNDISPLAY keeps currentView, so the view from the previous call is returned, or null
            // if none was built yet.
            case UNDISPLAY:
                break;
            case LOADING:
                currentView = PageTipViews.createLoadingTipByResId(activity, R.string.tip_loading);
                break;
            default:
                currentView = PageTipViews.createErrorTipByResId(activity, 0, R.string.tip_sys_error);
                break;
        }
        if (currentView != null) {
            // 要不然会出现loading的时候穿透
            currentView.setClickable(true);
        }
        return currentView;
    }

    @Override
    public int getViewTypeCount() {
        // Three matches the view type ids 0 to 2 of EMPTY, ERROR and LOADING.
        return 3;
    }

}
