/*
 * Receives component load results for a HybridView and turns each into page feedback: monitor
 * notes, progress updates, an entrance to an older version, the success path into the local page,
 * or an error screen. Results are dropped when the view's lifecycle check fails. They are also
 * dropped after the success branch has run once, because that branch sets the loaded flag.
 */
package com.baidu.bainuo.component.context;

import android.widget.Toast;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;

final class CompLoadHandler implements ComponentLoader.LoadCallback {

    final HybridView hybridView;
    /**
     * Set only by the success branch. Every later callback, such as a late progress report, then
     * returns at once, so the page is never loaded twice.
     */
    boolean loaded;

    CompLoadHandler(HybridView hybridview) {
        loaded = false;
        hybridView = hybridview;
    }

    @Override
    public final void onResult(Component comp, CompPage compPage, int loadResult, int process, long speed) {
        if (!hybridView.checkLifecycle()) {
            return;
        }
        if (loaded) {
            return;
        }

        // Speed samples from a load that did not succeed are discarded before the result is
        // handled.
        if (loadResult != ComponentLoader.LoadStatus.SUCCESS) {
            hybridView.pageSpeedMonitor.clear();
        }

        // loadResult - 1 indexes a lookup table, so result codes start at 1. A code of 0 would
        // throw ArrayIndexOutOfBoundsException.
        switch (WebViewSwitchMaps.compLoadStatusMap[loadResult - 1]) {

        case 1:
            hybridView.pageLandedMonitor.appendDetail(false, "[loadComp fail and retry]");
            break;
        case 2:
            hybridView.pageLandedMonitor.appendDetail(false, "[loadComp refresh manifest]");
            break;
        case 3:
            hybridView.pageLandedMonitor.appendDetail(false, "[loadComp sync fail and exist old version]");
            Toast.makeText(hybridView.getContext(), "更新失败，进入旧版页面...", Toast.LENGTH_SHORT).show();
            break;
        case 4:
            // Load state is a bit set. Each branch ORs in its own flag, so flags set by earlier
            // callbacks stay.
            hybridView.loadStatetatistics |= HybridView.LoadState.STATE_EXIST;
            hybridView.getTipView().initZero();
            hybridView.getTipView().showLoading();
            hybridView.pageLandedMonitor.appendDetail(false, "[loadComp suc]");
            hybridView.loadLocalCompDone(comp, compPage);
            loaded = true;
            // Elapsed load time is measured from startLoadComp, so that field must be set before
            // the load begins.
            hybridView.loadCompStatistics(System.currentTimeMillis() - hybridView.startLoadComp);
            break;
        case 5:
            hybridView.loadStatetatistics |= HybridView.LoadState.STATE_UPDATE;
            hybridView.pageLandedMonitor.appendDetail(false, "[loadComp sync and exist old version]");
            // The listener gets this handler, so a tap can open the older version while the
            // download keeps reporting progress.
            hybridView.getTipView().showOldCompEntrance(comp, compPage, new LoadOldCompClickListener(this, comp, compPage));
            hybridView.getTipView().publishProcess(process, speed);
            break;
        case 6:
            hybridView.pageLandedMonitor.appendDetail(false, "[loadComp sync after refresh manifest]");
            hybridView.getTipView().publishProcess(process, speed);
            break;
        case 7:
            hybridView.getTipView().publishProcess(process, speed);
            hybridView.loadStatetatistics |= HybridView.LoadState.STATE_DOWNLOAD;
            break;
        case 8:
            // The error branches differ only in the code passed, 404 to 412, and in the last
            // argument, which is 0 only here.
            hybridView.showError(404, "页面有些问题，请稍后再试", 0);
            break;
        case 9:
            hybridView.showError(405, "页面有些问题，请稍后再试", 1);
            break;
        case 10:
            hybridView.showError(406, "页面有些问题，请稍后再试", 1);
            break;
        case 11:
            hybridView.loadAssembleNoSpaceErrorStatistics();
            hybridView.showError(407, "页面有些问题，请稍后再试", 1);
            break;
        case 12:
            hybridView.showError(408, "页面有些问题，请稍后再试", 1);
            break;
        case 13:
            hybridView.showError(409, "页面有些问题，请稍后再试", 1);
            break;
        case 14:
            hybridView.showError(410, "页面有些问题，请稍后再试", 1);
            break;
        case 15:
            hybridView.showError(411, "页面有些问题，请稍后再试", 1);
            break;
        default:
            hybridView.showError(412, "页面有些问题，请稍后再试", 1);
            break;
        }

        return;
    }
}
