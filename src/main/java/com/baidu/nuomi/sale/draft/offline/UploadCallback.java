/*
 * Turns the submit request's outcome into the task's final state and a step-3 callback. Success
 * sets DONE and reports code 200 with the response text. An error sets FAILED and reports code 500
 * with an Error holding the response error text, or an empty message when there is none.
 */
package com.baidu.nuomi.sale.draft.offline;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * 提交结果回调
 */
class UploadCallback implements ApiRequest.ResultCallback<String> {
    final DraftUploadTask task;

    UploadCallback(final DraftUploadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String result) {
        // The state must change before the callback: the callback can reach the queue's
        // buildNextTask, which starts nothing while this task still reads RUNNING.
        task.setState(DraftUploadTask.TaskState.DONE);
        task.callback.onSuccess(task.draft.draftName, 3, 200, result);
    }

    @Override
    public void onError(MApiRequest omRequest, MApiResponse omResponse) {
        task.setState(DraftUploadTask.TaskState.FAILED);
        String errorMsg = "";
        if (omResponse != null && omResponse.error() != null) {
            errorMsg = omResponse.error().toString();
        }
        task.callback.onFailure(task.draft.draftName, 3, 500, new Error(errorMsg));
    }
}
