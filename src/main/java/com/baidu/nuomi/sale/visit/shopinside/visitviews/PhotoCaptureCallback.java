/*
 * Runs after a captured photo has been resized. It wraps the stored path in a local image item and
 * adds it to the owner's photo adapter. Nothing happens when the adapter is null.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import com.baidu.nuomi.sale.detail.LocalImageItem;
import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class PhotoCaptureCallback implements VisitTakePhotoFragment.ResizeFinishedListener {
    final VisitPhotoViews owner;
    final String photoPath;

    PhotoCaptureCallback(VisitPhotoViews owner, String photoPath) {
        this.owner = owner;
        this.photoPath = photoPath;
    }

    @Override
    public void onResizeFinished() {
        if (owner.photoAdapter != null) {
            File file = new File(photoPath);
            LocalImageItem item = new LocalImageItem();
            item.isLocal = true;
            item.file = file;
            // 在集合大小是0时才设置拍照时间：拍一次照
            if (owner.photoAdapter.getStoreFrontImageList().size() == 0) {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String phototime = sdf.format(date);
                owner.putLocationParam("phototime", phototime);
            }
            owner.photoAdapter.addStoreFrontImage(item);
        }
    }
}
