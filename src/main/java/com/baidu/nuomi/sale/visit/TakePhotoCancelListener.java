/*
 * Receives the cancel event of a dialog shown while an image resize runs, and holds a reference to
 * that resize task.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;

class TakePhotoCancelListener implements DialogInterface.OnCancelListener {

    final VisitTakePhotoFragment.ResizeImageTask callback;

    TakePhotoCancelListener(VisitTakePhotoFragment.ResizeImageTask callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // 当前不支持取消
    }
}
