/*
 * Runs on the main thread after a failed sync. It maps the installer's failure type to a
 * LoadStatus code, then either reports that code with no component, or reopens the listener's old
 * version. An exception message containing "No space" separates storage failures from other
 * assembly failures.
 */
package com.baidu.bainuo.component.context;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.assembler.ComponentInstaller;
import com.baidu.tuan.core.util.Log;

final class ErrorDispatchRunnable implements Runnable{

    final DownloadListener outer;

    final ComponentInstaller.LoadResult error;

    ErrorDispatchRunnable(final DownloadListener outer, final ComponentInstaller.LoadResult error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public final void run() {
        int status;
        int failureType = error.getFailureType();
        // FAIL_ASSEMBLE and FAIL_PERSISTENCE share one status; for example, FAIL_SERVER_ERR
        // becomes 6 and FAIL_NOT_FOUND becomes 7.
        if (failureType == ComponentInstaller.LoadResult.FailureType.FAIL) {
            status = ComponentLoader.LoadStatus.ERROR_SYNCING_FAIL_DOWNLOAD;
        } else if (failureType == ComponentInstaller.LoadResult.FailureType.FAIL_ASSEMBLE
                || failureType == ComponentInstaller.LoadResult.FailureType.FAIL_PERSISTENCE) {
            Log.i("srcomp", "同步失败了");

            // Each part is null-checked, so a missing exception or message yields plain
            // ERROR_SYNCING_FAIL_ASSEMBLE.
            if (error.getError() != null && !TextUtils.isEmpty(error.getError().getMessage())
                    && error.getError().getMessage().contains("No space")) {
                status = ComponentLoader.LoadStatus.ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE;
            } else {
                status = ComponentLoader.LoadStatus.ERROR_SYNCING_FAIL_ASSEMBLE;
            }
        } else if (failureType == ComponentInstaller.LoadResult.FailureType.FAIL_SERVER_ERR) {
            status = ComponentLoader.LoadStatus.ERROR_SYNCING_SERVER_ERROR;
        } else if (failureType == ComponentInstaller.LoadResult.FailureType.FAIL_NOT_FOUND) {
            status = ComponentLoader.LoadStatus.ERROR_SYNCING_SERVER_COMPUNEXIST;
        } else if (failureType == ComponentInstaller.LoadResult.FailureType.FAIL_AND_RETRY) {
            status = ComponentLoader.LoadStatus.ERROR_SYNCING_FAIL_AND_RETRY;
            Log.i("srcomp", "同步失败了，准备重试");
        } else {
            status = ComponentLoader.LoadStatus.ERROR_SYNCING_FAIL_UNKNOWN;
            Log.i("srcomp", "同步失败了 default");
        }
        // 非重试的同步失败时，若存在可用的历史版本，则打开历史版本
        if (status == ComponentLoader.LoadStatus.ERROR_SYNCING_FAIL_AND_RETRY || (outer.component == null)
                || (outer.page == null) || (!outer.component.validate()) || (!outer.page.validate())) {
            // The old version is used only when the failure is not retryable and both component
            // and page exist and validate; a retry always reports 14 with nulls.
            outer.callback.onResult(
                    null,
                    null,
                    status, -1,
                    -1);
        } else {
            // For example, a download failure (FAIL) with a valid old version reports 15 instead
            // of 11.
            outer.callback.onResult(
                    outer.component,
                    outer.page,
                    ComponentLoader.LoadStatus.ERROR_SYNCING_EXISTOLDVERSION, -1,
                    -1);
        }
    }
}
