/*
 * Routes one draft's upload callbacks back to its queue. Each event is logged and posted as a
 * DraftEvent through the manager. A successful final step deletes the draft and moves the queue
 * on. A failure only saves the draft offline and does not advance the queue.
 */
package com.baidu.nuomi.sale.draft.offline;

import java.text.MessageFormat;
import java.util.Arrays;

class QueueUploadListener implements UploadListener<String> {
    final DraftUploadTaskQueue queue;
    final Draft task;

    QueueUploadListener(DraftUploadTaskQueue queue, final Draft task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void onStep(final int step, final String stepName) {
        String message = MessageFormat.format("===step==>> {0}, stepName==>> {1}", step, stepName);
        queue.log("onStep", message);
        queue.manager.postEvent(new DraftManager.DraftEvent("onStep", message));
    }

    @Override
    public void onProgress(final String group, final int bytesWritten, final int totalSize) {
        String message = MessageFormat.format("===group==>> {0}, bytesWritten==>> {1}, totalSize==>> {2}",
                group, bytesWritten, totalSize);
        queue.log("onUploadFileProgress", message);
        queue.manager.postEvent(new DraftManager.DraftEvent("onUploadFileProgress", message));
    }

    @Override
    public void onSuccess(String group, final int step, final int statusCode, final String response) {
        String message = MessageFormat.format("===group==>> {0}, step==>> {1}, statusCode==>> {2}, result==>> {3}",
                group, step, statusCode, response);
        queue.log("onSuccess", message);
        // Step-2 location reports and other successes are only logged; if deleteDraft returns
        // false, the draft stays waiting and the queue does not advance.
        if (step == 3 && queue.manager.deleteDraft(task)) {
            queue.moveToFinished(task);
            queue.manager.postEvent(new DraftManager.DraftEvent("onSuccess", message));
            if (!queue.queuedTasks.isEmpty()) {
                // Passes the new head's name, so that draft is reset to IDLE if it had FAILED
                // before startNext builds its task.
                queue.finishTask(queue.queuedTasks.peek().draftName);
            }
        }
    }

    @Override
    public void onFailure(final String group, final int step, final int statusCode, final Throwable t) {
        String message = MessageFormat.format("===group==>> {0}, step==>> {1},statusCode==>> {2}, throwable==>> {3}",
                group, step, statusCode, Arrays.toString(t.getStackTrace()));
        queue.log("onFailure", message);
        // The failure event is posted only when saveOffline reports true.
        if (queue.manager.saveOffline(task)) {
            queue.manager.postEvent(new DraftManager.DraftEvent("onFailure", message));
        }
    }
}
