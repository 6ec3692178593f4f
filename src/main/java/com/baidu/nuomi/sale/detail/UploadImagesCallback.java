/*
 * Relays upload outcomes to the fragment's handler as runnables, so dialog and toast work runs on
 * that handler's thread; progress updates are ignored.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.MultipartUploader;

//本地图片转存门店
class UploadImagesCallback implements MultipartUploader.UploadListener{

    final UploadImagesTask task;

    UploadImagesCallback(UploadImagesTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress, int max) {

    }

    @Override
    public void onError(int statusCode, Throwable error) {
        task.fragment.handler.post(new UploadFailureRunnable(this));
    }

    @Override
    public void onSuccess(int code, String response) {
        task.fragment.handler.post(new UploadSuccessRunnable(this, response));
    }
}
