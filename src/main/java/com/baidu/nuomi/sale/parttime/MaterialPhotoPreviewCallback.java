/*
 * After resizing, wraps the resized file path in an ImageItem, stores it in currentResizedImg and
 * opens the preview for it. currentResizedImg is the same field MaterialPhotoLocationListener
 * reads when adding the image to mAdapter. Nothing happens if mAdapter is null.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment;
import com.baidu.nuomi.sale.visit.model.ImageItem;

class MaterialPhotoPreviewCallback implements VisitTakePhotoFragment.ResizeFinishedListener {
    final MaterialMaintainPhotoFragment fragment;
    final String imagePath;

    MaterialPhotoPreviewCallback(MaterialMaintainPhotoFragment fragment, String imagePath) {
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
            if (fragment.resizeTask != null) {
                // The completed resize task is cancelled and cleared so the fragment drops its
                // reference to it.
                fragment.resizeTask.cancel(true);
                fragment.resizeTask = null;
            }
        }
    }
}
