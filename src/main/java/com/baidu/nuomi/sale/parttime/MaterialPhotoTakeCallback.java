/*
 * After resizing, builds an ImageItem from the resized file path, stores it in currentResizedImg
 * and opens the preview. MaterialPhotoLocationListener later reads that field to add the image to
 * mAdapter. Without mAdapter the result is dropped and resizeTask is kept.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment;
import com.baidu.nuomi.sale.visit.model.ImageItem;

class MaterialPhotoTakeCallback implements VisitTakePhotoFragment.ResizeFinishedListener {
    final String imagePath;
    final MaterialMaintainPhotoFragment fragment;

    MaterialPhotoTakeCallback(MaterialMaintainPhotoFragment fragment, String imagePath) {
        this.fragment = fragment;
        this.imagePath = imagePath;
    }

    @Override
    public void onResizeFinished() {
        if (fragment.mAdapter != null) {
            fragment.currentResizedImg = new ImageItem();
            fragment.currentResizedImg.imageURI = imagePath;
            fragment.currentResizedImg.setImageURI(imagePath);
            fragment.jumpToPreview(fragment.currentResizedImg);
            // The finished resize task is cancelled and cleared.
            if (fragment.resizeTask != null) {
                fragment.resizeTask.cancel(true);
                fragment.resizeTask = null;
            }
        }
    }
}
