/*
 * Main-thread task posted when the district-area request is cancelled; it closes the loading
 * dialog only while the fragment is attached to an activity.
 */
package com.baidu.nuomi.sale.waithandle;

class DismissLoadingRunnable implements Runnable {
    DismissLoadingRunnable(DistributeAreaResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if(this.outer.fragment.isAdded() && this.outer.fragment.getActivity() != null) {
            this.outer.fragment.dismissLoadingDialog();
        }

    }

    final DistributeAreaResponseHandler outer;
}
