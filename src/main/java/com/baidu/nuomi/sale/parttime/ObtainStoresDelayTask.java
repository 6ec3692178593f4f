/*
 * Sleeps for two seconds on whatever thread runs this task, then sets the fragment's mEditable
 * flag to false. If the sleep is interrupted, the flag is left unchanged.
 */
package com.baidu.nuomi.sale.parttime;

class ObtainStoresDelayTask implements Runnable {
    final ObtainRelatedStoresFragment fragment;

    ObtainStoresDelayTask(ObtainRelatedStoresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            fragment.mEditable = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
