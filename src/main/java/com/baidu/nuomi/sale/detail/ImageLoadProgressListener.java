/*
 * Drives a per-image ProgressBar from NetworkImageView load events: the bar shows when a load
 * starts and hides on success, failure or cancellation.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;
import android.widget.ProgressBar;

import com.baidu.tuan.businesslib.widget.NetworkImageView;

class ImageLoadProgressListener implements NetworkImageView.OnImageLoadListener {

    final DetailFragment.StoreFrontImageAdapter imageGroup;
    final ProgressBar progressBar;

    ImageLoadProgressListener(DetailFragment.StoreFrontImageAdapter ig, ProgressBar pb) {
        imageGroup = ig;
        progressBar = pb;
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
        // Failed and cancelled loads hide the bar too, so it does not stay visible after any of
        // the three terminal events.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadCancelled() {
        progressBar.setVisibility(View.GONE);
    }

}
