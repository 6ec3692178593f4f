/*
 * Click handler that opens the given local component page: it marks the load state as
 * update-cancelled, resets and shows the loading tip, loads the local page, records the load time
 * and reports the page-landed monitor.
 */
package com.baidu.bainuo.component.context;

import android.view.View;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;

final class LoadOldCompClickListener implements View.OnClickListener {
    final CompLoadHandler holder;
    final Component component;
    final CompPage page;

    LoadOldCompClickListener(CompLoadHandler compLoadHandler, Component component, CompPage compPage) {
        this.holder = compLoadHandler;
        this.component = component;
        this.page = compPage;
    }

    public final void onClick(View v) {
        // ORs in the cancel-update bit, keeping any state bits already set.
        this.holder.hybridView.loadStatetatistics = this.holder.hybridView.loadStatetatistics | HybridView.LoadState.STATE_CANCEL_UPDATE;
        this.holder.hybridView.getTipView().initZero();
        this.holder.hybridView.getTipView().showLoading();
        this.holder.hybridView.loadLocalCompDone(this.component, this.page);
        // Load time in milliseconds, measured from the view's startLoadComp.
        this.holder.hybridView.loadCompStatistics(System.currentTimeMillis() - this.holder.hybridView.startLoadComp);
        this.holder.loaded = true;
        // The detail is appended and the report sent last, after the local load has started.
        this.holder.hybridView.pageLandedMonitor.appendDetail(false, "[loadComp enter old version]");
        this.holder.hybridView.pageLandedMonitor.report();
    }
}
