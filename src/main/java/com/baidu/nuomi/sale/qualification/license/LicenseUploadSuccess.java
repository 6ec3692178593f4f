/*
 * Handles a license upload response on the UI thread. It dismisses the loading dialog and parses
 * the response as a PicListResult. When the code is 0 and a first entry exists, it stores that URL
 * in imageUrl and in currentImage, adds currentImage to the adapter, and deletes the temp photo
 * file in the background.
 */
package com.baidu.nuomi.sale.qualification.license;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUFragment;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.action.task.FileDeleteTask;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.PicListResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LicenseUploadSuccess implements Runnable {
	final LicenseImageUploadCallback callback;
	final String response;
	
	LicenseUploadSuccess(LicenseImageUploadCallback callback, String response) {
		this.callback = callback;
		this.response = response;
	}
	
	public void run() {
        ((BUFragment) callback.task.view.fragment).dismissLoadingDialog();
        PicListResult picListResult = CommonUtils.fromJson(PicListResult.class, response);

        // An unparseable response gives a system-error toast. The isAdded check guards getString,
        // which needs an attached fragment.
        if (picListResult == null) {
            if (callback.task.view.fragment.isAdded()) {
                UiUtils.showToast(callback.task.view.fragment.getString(R.string.tip_sys_error));
            }
        } else {
            // Any nonzero code counts as a failed upload. A code of 0 with a null or empty data
            // array changes nothing but is still logged.
            if (picListResult.code != 0) {
                if (callback.task.view.fragment.isAdded()) {
                    UiUtils.showToast(callback.task.view.fragment.getString(R.string.msg_upload_img_fail));
                }
            } else if ((picListResult.data != null) && (picListResult.data.length > 0)
                    && (picListResult.data[0] != null)) {
            	callback.task.view.imageUrl = picListResult.data[0].picUrl;
            	// currentImage switches from the local path to the server URL, so buildImageUrls
            	// later sends the URL.
            	callback.task.view.currentImage.imageURI = callback.task.view.imageUrl;
            	callback.task.view.imageAdapter.addGeneralImage(callback.task.view.currentImage);
                List files = new ArrayList(1);
                // The temp file is resolved before the photo file name is cleared, so the order
                // matters.
                File imageFile = AppUtils.getTempFile(callback.task.view.imageAdapter.getPhotoFileName());
                files.add(imageFile);
                callback.task.view.imageAdapter.setPhotoFileName(null);
                FileDeleteTask fileDeleteTask = new FileDeleteTask(null);
                fileDeleteTask.execute(files);
            }
            callback.task.view.logger.info(response);
        }
	}
}
