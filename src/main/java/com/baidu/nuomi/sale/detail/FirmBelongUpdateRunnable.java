/*
 * Posted by FirmBelongLoadCallback.onDataParsed to pass the parsed FirmBelongInfo to the
 * fragment's updateView.
 */
package com.baidu.nuomi.sale.detail;

class FirmBelongUpdateRunnable implements Runnable {

    final FirmBelongLoadCallback owner;
    final FirmBelongDetailFragment.FirmBelongInfo info;

    FirmBelongUpdateRunnable(FirmBelongLoadCallback o, FirmBelongDetailFragment.FirmBelongInfo i) {
        owner = o;
        info = i;
    }

    @Override
    public void run() {
        // A detached fragment is skipped, so a late result is dropped.
        if (owner.fragment.isAdded() == false || owner.fragment.getActivity() == null) {
            return;
        }
        owner.fragment.updateView(info);
    }

}
