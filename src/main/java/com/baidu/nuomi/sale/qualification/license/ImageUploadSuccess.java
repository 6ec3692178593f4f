/*
 * Handles an IndustryView upload response on the UI thread. It first dismisses the loading dialog,
 * then parses the response as a PicListResult. When the code is 0 and a first entry exists, that
 * entry's URL becomes the presenter's uploaded URL and the pending image's URI, and the pending
 * image is added to the adapter. The temp photo file is then deleted in the background.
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

class ImageUploadSuccess implements Runnable {
	final ImageUploadCallback callback;
	final String response;
	
	ImageUploadSuccess(ImageUploadCallback callback, String response) {
		this.callback = callback;
		this.response = response;
	}
	
	public void run() {
        ((BUFragment) callback.task.presenter.fragment).dismissLoadingDialog();
        PicListResult picListResult = CommonUtils.fromJson(PicListResult.class, response);

        // An unparseable response gives a system-error toast. The isAdded check guards getString,
        // which needs an attached fragment.
        if (picListResult == null) {
            if (callback.task.presenter.fragment.isAdded()) {
                UiUtils.showToast(callback.task.presenter.fragment.getString(R.string.tip_sys_error));
            }
        } else {
            // Any nonzero code counts as a failed upload. A code of 0 with a null or empty data
            // array changes nothing, but the response is still logged below.
            if (picListResult.code != 0) {
                if (callback.task.presenter.fragment.isAdded()) {
                    UiUtils.showToast(callback.task.presenter.fragment.getString(R.string.msg_upload_img_fail));
                }
            } else if ((picListResult.data != null) && (picListResult.data.length > 0)
                    && (picListResult.data[0] != null)) {
                // Only the first returned picture is used.
                callback.task.presenter.uploadedImageUrl = picListResult.data[0].picUrl;
                callback.task.presenter.pendingImage.imageURI = callback.task.presenter.uploadedImageUrl;
                callback.task.presenter.imageAdapter.addGeneralImage(callback.task.presenter.pendingImage);
                
                List files = new ArrayList(1);
                // The temp file is resolved from the photo file name before that name is cleared,
                // so these two steps must stay in this order.
                File imageFile = AppUtils.getTempFile(callback.task.presenter.imageAdapter.getPhotoFileName());
                files.add(imageFile);
                callback.task.presenter.imageAdapter.setPhotoFileName(null);
                
                FileDeleteTask fileDeleteTask = new FileDeleteTask(null);
                fileDeleteTask.execute(files);
            }
            // Every parsed response is logged, whatever its code.
            callback.task.presenter.logger.info(response);
        }
	}
}
