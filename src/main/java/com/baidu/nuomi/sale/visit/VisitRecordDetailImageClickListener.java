/*
 * Handles a tap on one photo in the record detail grid. Once the image view reports a finished
 * retrieval, a tap on the error placeholder reloads the image. Otherwise it opens the photo
 * browser at this photo's position.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.tuan.businesslib.widget.NetworkImageView;

import java.util.ArrayList;

class VisitRecordDetailImageClickListener implements View.OnClickListener {
    VisitRecordDetailFragment.PhotoAdapter outerListener;
    NetworkImageView imageView;
    int position;
    
    VisitRecordDetailImageClickListener(VisitRecordDetailFragment.PhotoAdapter outerListener,
            NetworkImageView imageView, int position) {
        this.outerListener = outerListener;
        this.imageView = imageView;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        // Taps made before retrieval reports TRUE are ignored.
        if (imageView.isImageRetrieved() == Boolean.TRUE) {

            // 重载
            if (imageView.getCurrentShowPlaceHoler() == imageView.placeholderError) {
                imageView.requery();
            } else {
                // A new ArrayList is built from photoUrls, so the browser gets its own list rather
                // than the adapter's.
                ArrayList<String> photoUrls = new ArrayList<String>(outerListener.photoUrls);
                VisitRecordDetailFragment.startBrowseImageFragment(v.getContext(), "拍照标注", photoUrls, position);
            }
        }   
    }
    
}
