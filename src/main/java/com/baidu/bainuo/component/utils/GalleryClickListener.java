/*
 * Click handler for the gallery button; it holds the dialog plus the callback and image limits
 * that the dialog was given.
 */
package com.baidu.bainuo.component.utils;

import android.view.View;

import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction.AsyncCallback;

final class GalleryClickListener implements View.OnClickListener {
    final AlbumSelectDialog dialog;
    final HybridContainer container;
    final AsyncCallback callback;
    final int maxWidth;
    final int maxHeight;
    final int compressPercent;

    GalleryClickListener(AlbumSelectDialog dialog, HybridContainer container, AsyncCallback callback, int maxWidth, int maxHeight, int compressPercent) {
        this.dialog = dialog;
        this.container = container;
        this.callback = callback;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.compressPercent = compressPercent;
    }

    @Override
    public final void onClick(View it) {
        // The pick starts before the dialog closes. The limits reach GalleryResultListener through
        // PhotoUtils.pickPhoto.
        PhotoUtils.pickPhoto(this.container, this.callback, this.maxWidth, this.maxHeight, this.compressPercent);
        this.dialog.dismiss();
    }
}
