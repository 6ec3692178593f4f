/*
 * Callback contract for one draft upload: step notices, byte progress for a group, and per-step
 * success or failure with a status code; in the shown callers the group argument carries the draft
 * name.
 */
package com.baidu.nuomi.sale.draft.offline;

public interface UploadListener<T> {
    public void onStep(final int step, final String stepName);

    public void onProgress(final String group, final int bytesWritten, final int totalSize);

    public void onSuccess(final String group, final int step, final int statusCode, final T response);

    public void onFailure(final String group, final int step, final int statusCode, final Throwable t);
}
