/*
 * Once the photo at path has finished resizing, wraps the file as a local image item and adds it
 * to the storefront images of the fragment's grid adapter, then refreshes the grid. Nothing is
 * added if the adapter is null.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment;

import java.io.File;

class PhotoTakenCallback implements VisitTakePhotoFragment.ResizeFinishedListener {

    final CreateOrEditFragment fragment;

    final String path;

    PhotoTakenCallback(CreateOrEditFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onResizeFinished() {
        File file = new File(path);
        if (fragment.myGridViewAdapter != null) {
            LocalImageItem localImageItem = new LocalImageItem();
            // Marking the item local tells the adapter it is backed by the file set here.
            localImageItem.isLocal = true;
            localImageItem.file = file;
            fragment.myGridViewAdapter.addStoreFrontImage(localImageItem);
            fragment.myGridViewAdapter.notifyDataSetChanged();
        }
    }
}
