/*
 * Cancel listener for the resize loading dialog. It keeps a reference to the resize task, but its
 * onCancel body is empty, so cancelling the dialog does not stop the task.
 */
package com.baidu.nuomi.sale.workorder.adapter;

import android.content.DialogInterface;

class ResizeCancelListener implements android.content.DialogInterface.OnCancelListener {
    final WorkOrderPicAdapter.ResizeImageTask task;

    ResizeCancelListener(WorkOrderPicAdapter.ResizeImageTask resizeimagetask) {
        task = resizeimagetask;
    }

    public void onCancel(DialogInterface dialoginterface) {
    }
}
