/*
 * Ties one photo's progress bar to its network image load. The bar is shown when loading starts
 * and hidden on success, failure or cancellation, so every end state clears it.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;
import android.widget.ProgressBar;

import com.baidu.tuan.businesslib.widget.NetworkImageView;

class VisitRecordDetailImageLoadCallback implements NetworkImageView.OnImageLoadListener {
    VisitRecordDetailFragment.PhotoAdapter outerListener;
    ProgressBar progressBar;
    
    VisitRecordDetailImageLoadCallback(VisitRecordDetailFragment.PhotoAdapter outerListener, ProgressBar progressBar) {
        this.outerListener = outerListener;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        // A failed load still hides the bar, so a spinner never stays over an error image.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadCancelled() {
        progressBar.setVisibility(View.GONE);
    } 
}
