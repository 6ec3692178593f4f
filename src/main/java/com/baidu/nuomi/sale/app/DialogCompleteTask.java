/*
 * PullToRefreshDialogCallback posts this when a request is cancelled. It does nothing once the
 * fragment is detached or has no activity; otherwise it dismisses the loading dialog, then calls
 * handleComplete and handleEmpty.
 */
package com.baidu.nuomi.sale.app;

class DialogCompleteTask implements Runnable {
    final PullToRefreshDialogCallback outer;

    DialogCompleteTask(PullToRefreshDialogCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!(outer.fragment.isAdded() && outer.fragment.getActivity() != null)) {
            return;
        }
        outer.fragment.dismissLoadingDialog();
        outer.fragment.handleComplete();
        outer.fragment.handleEmpty();
    }
}
