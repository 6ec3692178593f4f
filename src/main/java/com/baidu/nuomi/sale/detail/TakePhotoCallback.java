/*
 * Once a captured photo at the given path has been resized, adds it to the fragment's grid as a
 * local storefront image and refreshes the grid.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment;

import java.io.File;

class TakePhotoCallback implements VisitTakePhotoFragment.ResizeFinishedListener{

    final CreateOrEditFragment fragment;
    final String path;

    TakePhotoCallback(CreateOrEditFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onResizeFinished() {
        File file = new File(path);
        if (fragment.myGridViewAdapter != null) {
            LocalImageItem item = new LocalImageItem();
            item.isLocal = true;
            item.file = file;
            fragment.myGridViewAdapter.addStoreFrontImage(item);
            fragment.myGridViewAdapter.notifyDataSetChanged();
            // Detaching and clearing the finished resize task releases its hold on the fragment;
            // when no adapter exists, the task is kept.
            if (fragment.resizeTask != null) {
                fragment.resizeTask.detachFragment();
                fragment.resizeTask = null;
            }
        }
    }
}
