/*
 * Runs on the fragment's handler after an upload succeeds at the transport level and interprets
 * the server's PicListResult. When code is 0, the first returned picture URL becomes
 * currentImgUrl. If a resized image and a photosAdapter exist, that image's imageURI is switched
 * from the local path to the remote URL and the image is added to the adapter.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.PicListResult;
import com.baidu.tuan.util.Logger;

class MaintenanceUploadSuccessTask implements Runnable {
    final MaintenanceUploadCallback callback;
    final String response;

    MaintenanceUploadSuccessTask(MaintenanceUploadCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // The dialog is dismissed first, so it closes whichever branch follows.
        callback.task.fragment.dismissLoadingDialog();
        PicListResult picListObject = CommonUtils.fromJson(PicListResult.class, response);
        // An unparseable body shows the system error toast, but only while the fragment is
        // attached.
        if (picListObject == null) {
            if (callback.task.fragment.isAdded()) {
                UiUtils.showToast(callback.task.fragment.getString(R.string.tip_sys_error));
            }
        } else {
            if (picListObject.code == 0) {
                // Only data[0] is used. An empty or null data array leaves currentImgUrl
                // unchanged, adds nothing and shows no toast.
                if (picListObject.data != null && picListObject.data.length > 0) {
                    if (picListObject.data[0] != null) {
                        callback.task.fragment.currentImgUrl = picListObject.data[0].picUrl;
                        if (callback.task.fragment.currentResizedImg != null && callback.task.fragment.photosAdapter != null) {
                            callback.task.fragment.currentResizedImg.imageURI = callback.task.fragment.currentImgUrl;
                            callback.task.fragment.photosAdapter.addGeneralImage(callback.task.fragment.currentResizedImg);
                        }
                    }
                }
            } else {
                // Any non-zero code is treated as an upload failure.
                if (callback.task.fragment.isAdded()) {
                    UiUtils.showToast(callback.task.fragment.getString(R.string.msg_upload_img_fail));
                }
            }
            // The raw response is logged only when it parsed into a PicListResult.
            Logger.info(response);
        }
    }
}
