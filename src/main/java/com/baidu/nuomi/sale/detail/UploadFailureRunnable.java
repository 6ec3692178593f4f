/*
 * Runs on the fragment's handler after an image upload fails: closes the loading dialog, shows an
 * upload failure toast and logs a debug line.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;

class UploadFailureRunnable implements Runnable {

    final UploadImagesCallback callback;

    UploadFailureRunnable(UploadImagesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.fragment.dismissLoadingDialog();
        UiUtils.showToastById(R.string.msg_upload_img_fail);
        callback.task.fragment.logger.debug("doUploadImages - onFailure");
    }
}
