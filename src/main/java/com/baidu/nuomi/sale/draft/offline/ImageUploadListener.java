/*
 * Handles the multipart image upload for step 1 of a DraftUploadTask and forwards progress and
 * results to the task's callback.
 */
package com.baidu.nuomi.sale.draft.offline;

import com.baidu.nuomi.sale.common.MultipartUploader;

/**
 * 图片上传请求的回调
 */
class ImageUploadListener implements MultipartUploader.UploadListener {
    final DraftUploadTask task;

    ImageUploadListener(DraftUploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress, int max) {
        task.setState(DraftUploadTask.TaskState.RUNNING);
        task.callback.onProgress(task.draft.draftName, progress,  max);
    }

    @Override
    public void onError(int statusCode, Throwable error) {
        // A transport error fails the task at step 1 with the HTTP status.
        task.setState(DraftUploadTask.TaskState.FAILED);
        task.callback.onFailure(task.draft.draftName, 1, statusCode, error);
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        // An HTTP success is not enough: the response body must also carry code 0. Only then are
        // the image results merged into the draft data, and step 2 starts.
        if (task.isSuccessResponse(response)) {
            task.setState(DraftUploadTask.TaskState.RUNNING);
            task.callback.onSuccess(task.draft.draftName, 1, statusCode, response);
            DraftUtils.handleImageUploadResult(response, task.draft.data);
            task.requestLocation();
        } else {
            task.setState(DraftUploadTask.TaskState.FAILED);
            task.callback.onFailure(task.draft.draftName, 1, statusCode, new Error(response));
        }
    }
}
