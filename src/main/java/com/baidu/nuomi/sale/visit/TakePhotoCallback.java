/*
 * Runs when a photo resize ends. It wraps the photo path in an ImageItem, adds it to the
 * fragment's adapter, then detaches and clears the fragment's resize task.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.visit.model.ImageItem;

class TakePhotoCallback implements VisitTakePhotoFragment.ResizeFinishedListener {

    final VisitTakePhotoFragment fragment;
    final String photoPath;

    TakePhotoCallback(VisitTakePhotoFragment fragment, String photoPath) {
        this.fragment = fragment;
        this.photoPath = photoPath;
    }

    @Override
    public void onResizeFinished() {
        // With no adapter, nothing is added and the resize task reference is left in place.
        if (fragment.mAdapter != null) {
            ImageItem item = new ImageItem();
            item.imageURI = photoPath;
            item.setImageURI(photoPath);
            fragment.mAdapter.addGeneralImage(item);
            if (fragment.resizeTask != null) {
                fragment.resizeTask.detachFragment();
                fragment.resizeTask = null;
            }
        }
    }
}
