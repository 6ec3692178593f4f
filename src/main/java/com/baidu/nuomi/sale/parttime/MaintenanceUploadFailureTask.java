/*
 * Runs on the fragment's handler after a failed upload. It dismisses the loading dialog, shows the
 * upload failure toast and logs the failure.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;

class MaintenanceUploadFailureTask implements Runnable {
    final MaintenanceUploadCallback callback;

    MaintenanceUploadFailureTask(MaintenanceUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.fragment.dismissLoadingDialog();
        UiUtils.showToastById(R.string.msg_upload_img_fail);
        callback.task.fragment.logger.debug("doUploadImages - onFailure");
    }
}
