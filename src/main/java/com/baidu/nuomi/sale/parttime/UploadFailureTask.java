/*
 * Posted to the fragment's handler after an upload error. It hides the loading dialog, shows the
 * upload-failed toast and logs the failure, reaching the fragment through the callback's task.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;

class UploadFailureTask implements Runnable {
    final UploadImagesCallback task;
    UploadFailureTask(UploadImagesCallback task) {
        this.task = task;
    }

    public void run() {
        task.task.fragment.dismissLoadingDialog();
        UiUtils.showToastById(R.string.msg_upload_img_fail);
        task.task.fragment.logger.debug("doUploadImages - onFailure");
    }
}
