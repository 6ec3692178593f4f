/*
 * Runs when ResizeImageTask finishes and moves the resized photo paths into the fragment's grid
 * adapter, each tagged with whether it is a camera temp file.
 */
package com.baidu.nuomi.sale.workorder;

import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment;
import com.baidu.nuomi.sale.workorder.model.WorkOrderImage;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class PickedPhotosCallback implements VisitTakePhotoFragment.ResizeFinishedListener {

    final CreateWorkOrderFragment fragment;

    final List paths;
    final boolean isTemporary;

    PickedPhotosCallback(CreateWorkOrderFragment fragment, List paths, boolean isTemporary) {
        this.fragment = fragment;
        this.paths = paths;
        this.isTemporary = isTemporary;
    }

    @Override
    public void onResizeFinished() {
        // A null task means no resize is pending for the fragment, so the paths are not added.
        if (fragment.task != null) {
            Iterator<String> iterator = paths.iterator();
            while (iterator.hasNext()) {
                String s = iterator.next();
                WorkOrderImage image = new WorkOrderImage();
                image.file = new File(s);
                // The image's uploaded flag carries isTemporary; doUploadImages uses it to pick
                // the files that CreateOrderCallback deletes.
                image.uploaded = isTemporary;
                fragment.mAdapter.addImage(image);
                fragment.mAdapter.addImagePath(s);

            }
            fragment.mAdapter.notifyDataSetChanged();
            // Clearing the task after the adapter refresh makes the guard above skip any later
            // call, so the same paths are never added twice.
            fragment.task.detach();
            fragment.task = null;
        }
    }
}
