/*
 * Runs when the photo resize finishes. It wraps the resized file path in an ImageItem, stores it
 * as the fragment's currentResizedImg and asks for a fresh location. MaintenanceLocationListener
 * then uploads that image once a fix arrives.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment;
import com.baidu.nuomi.sale.visit.model.ImageItem;

class MaintenancePhotoTakeCallback implements VisitTakePhotoFragment.ResizeFinishedListener {
    final MaintenanceStoreMaterialsFragment fragment;
    final String imagePath;

    MaintenancePhotoTakeCallback(MaintenanceStoreMaterialsFragment fragment, String imagePath) {
        this.fragment = fragment;
        this.imagePath = imagePath;
    }

    @Override
    public void onResizeFinished() {
        // Without a photosAdapter, the result is dropped and resizeTask is left in place.
        if (fragment.photosAdapter != null) {
            fragment.currentResizedImg = new ImageItem();
            fragment.currentResizedImg.imageURI = imagePath;
            // The path is written both to the field and through the setter.
            fragment.currentResizedImg.setImageURI(imagePath);
            fragment.refreshLocation();
            if (fragment.resizeTask != null) {
                // The finished resize task is cancelled and cleared so the fragment no longer
                // holds it.
                fragment.resizeTask.cancel(true);
                fragment.resizeTask = null;
            }
        }
    }
}
