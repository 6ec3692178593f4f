/*
 * PullToRefreshCallback posts this on cancel. If the fragment is still attached, it dismisses the
 * loading dialog and then runs the complete and empty handlers, in that order.
 */
package com.baidu.nuomi.sale.app;

class CompleteTask implements Runnable {
    final PullToRefreshCallback outer;

    CompleteTask(PullToRefreshCallback outer) {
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
