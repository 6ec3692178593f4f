/*
 * Forwards uploader events to the fragment's handler so that UI work runs there. An error posts an
 * UploadFailureTask, a success posts an ImageUploadRunnable carrying the server response, and
 * progress is ignored.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.common.MultipartUploader;

class UploadImagesCallback implements MultipartUploader.UploadListener {
    final UploadImagesTask task;
    UploadImagesCallback(UploadImagesTask task) {
        this.task = task;
    }
    public void onError(int key, Throwable error) {
        task.fragment.handler.post(new UploadFailureTask(this));
    }

    public void onProgress(int key, int progress) {
    }

    public void onSuccess(int key, String response) {
        task.fragment.handler.post(new ImageUploadRunnable(this, response));
    }
}
