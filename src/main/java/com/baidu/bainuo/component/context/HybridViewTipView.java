/*
 * TipView for a HybridView that passes each call on to the view's mPageTipView and does nothing
 * when that field is null. The field is read on every call, so a page tip view set later is picked
 * up. showError also records the error text on the view's page-landed monitor.
 */
package com.baidu.bainuo.component.context;

import android.view.View;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.view.TipView;

final class HybridViewTipView implements TipView {
    final HybridView hybridView;

    HybridViewTipView(HybridView hybridView) {
        this.hybridView = hybridView;
    }

    public final void showLoading() {
        if (this.hybridView.mPageTipView != null) {
            this.hybridView.mPageTipView.showLoading();
        }
    }

    public final void showProgressBar() {
        if (this.hybridView.mPageTipView != null) {
            this.hybridView.mPageTipView.showProgressLoading();
        }
    }

    public final void publishProcess(int percent, long timestamp) {
        if (this.hybridView.mPageTipView != null) {
            this.hybridView.mPageTipView.publishProcess(percent, timestamp);
        }
    }

    /**
     * The component and page are not passed on; only the click listener reaches the page tip view.
     */
    public final void showOldCompEntrance(Component component, CompPage page, View.OnClickListener listener) {
        if (this.hybridView.mPageTipView != null) {
            this.hybridView.mPageTipView.showOldCompEntrance(listener);
        }
    }

    public final void hide(int state) {
        if (this.hybridView.mPageTipView != null) {
            this.hybridView.mPageTipView.hide(state);
        }
    }

    /**
     * retryType 0 shows the error with no retry listener; any other value attaches a
     * RetryClickListener that reloads the view.
     */
    public final void showError(String errorText, int retryType, int delay) {
        if (this.hybridView.mPageTipView != null) {
            this.hybridView.mPageTipView.showError(errorText, retryType == 0 ? null : new RetryClickListener(this), delay);
        }
        // The marker is added even when there is no page tip view.
        if (this.hybridView.pageLandedMonitor != null) {
            this.hybridView.pageLandedMonitor.addMarker(errorText);
        }
    }

    public final void initZero() {
        if (this.hybridView.mPageTipView != null) {
            this.hybridView.mPageTipView.initZero();
        }
    }
}
