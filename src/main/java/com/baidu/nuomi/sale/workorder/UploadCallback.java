/*
 * Receives MultipartUploader's outcome on the upload thread and posts it to the fragment's
 * main-thread handler. The response text goes to UploadImageCallback, and a failure goes to
 * UploadFailedNotifier.
 */
package com.baidu.nuomi.sale.workorder;

import com.baidu.nuomi.sale.common.MultipartUploader;

class UploadCallback implements MultipartUploader.UploadListener {

    final UploadTask uploadTask;

    UploadCallback(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onProgress(int current, int total) {

    }

    @Override
    public void onSuccess(int statusCode, String result) {
        uploadTask.fragment.handler.post(new UploadImageCallback(this, result));
    }

    @Override
    public void onError(int statusCode, Throwable error) {
        uploadTask.fragment.handler.post(new UploadFailedNotifier(this));
    }
}
