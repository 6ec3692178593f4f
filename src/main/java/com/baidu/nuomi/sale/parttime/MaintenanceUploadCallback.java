/*
 * Receives multipart upload outcomes and posts each one to the fragment's handler as a Runnable.
 * The follow-up UI work therefore runs on the handler's thread instead of inside the uploader
 * callback.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.common.MultipartUploader;

class MaintenanceUploadCallback implements MultipartUploader.UploadListener {
    final MaintenanceUploadTask task;

    MaintenanceUploadCallback(MaintenanceUploadTask task) {
        this.task = task;
    }

    @Override
    public void onError(int statusCode, Throwable error) {
        // The status code and error are not passed on; the failure task only dismisses the dialog
        // and shows a toast.
        task.fragment.handler.post(new MaintenanceUploadFailureTask(this));
    }

    @Override
    public void onSuccess(final int statusCode, final String content) {
        // Only the response body is forwarded; statusCode is not used by the success task.
        task.fragment.handler.post(new MaintenanceUploadSuccessTask(this, content));
    }

    @Override
    public void onProgress(int completed, int total) {

    }
}
