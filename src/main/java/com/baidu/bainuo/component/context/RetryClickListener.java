/*
 * Retry handler for an error tip: logs the click, shows the loading tip, then reloads the hybrid
 * view that the tip view belongs to.
 */
package com.baidu.bainuo.component.context;

import android.view.View;

import com.baidu.tuan.core.util.Log;

final class RetryClickListener implements View.OnClickListener {
    final HybridViewTipView tipView;

    RetryClickListener(HybridViewTipView hybridViewTipView) {
        this.tipView = hybridViewTipView;
    }

    public final void onClick(View v) {
        Log.d(HybridView.TAG, "set click retry");
        this.tipView.showLoading();
        this.tipView.hybridView.reload();
    }
}
