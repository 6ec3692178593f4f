/*
 * Runs on the main thread after a failed upload: it removes the loading dialog and shows the
 * upload-failed message.
 */
package com.baidu.nuomi.sale.workorder;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;

class UploadFailedNotifier implements Runnable {

    final UploadCallback callback;

    UploadFailedNotifier(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.uploadTask.fragment.dismissLoadingDialog();
        UiUtils.showToastById(R.string.msg_upload_img_fail);
    }
}
