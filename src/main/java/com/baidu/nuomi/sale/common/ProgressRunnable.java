/*
 * One scheduled progress-bar step: it sets the bar to its value and hides the bar when that value
 * is 100.
 */
package com.baidu.nuomi.sale.common;

import android.view.View;

class ProgressRunnable implements Runnable {
    final ProgressChromeClient host;
    final int progress;

    ProgressRunnable(ProgressChromeClient host, int progress) {
        this.host = host;
        this.progress = progress;
    }

    @Override
    public void run() {
        host.progressBar.setProgress(progress);
        if (progress == 100) {
            host.progressBar.setVisibility(View.GONE);
        }
    }
}
