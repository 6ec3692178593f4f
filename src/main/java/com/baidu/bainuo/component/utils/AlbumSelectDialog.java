/*
 * Builds a bottom-anchored picker dialog whose three buttons start a camera capture, start a
 * gallery pick, or just close it. The constructor receives the container, the result callback and
 * the image limits, and passes them unchanged to the capture and gallery listeners. Those
 * listeners forward them to PhotoUtils. Each listener also keeps this dialog so it can dismiss it
 * after starting its flow.
 */
package com.baidu.bainuo.component.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction.AsyncCallback;

public class AlbumSelectDialog extends Dialog {
    public AlbumSelectDialog(HybridContainer container, AsyncCallback callback,
        int maxWidth,
        int maxHeight,
        int compressPercent) {
        // The dialog theme is resolved at runtime from its resource name through EnvManager.
        super(container.getActivityContext(), EnvManager.getResourceId(
            "AlbumCustomPhotoDialog", "style"));
        initViews(container, callback, maxWidth, maxHeight, compressPercent);
    }

    private void initViews(final HybridContainer container, final AsyncCallback callback,
        final int maxWidth,
        final int maxHeight,
        final int compressPercent) {
        // 生成View实例
        LinearLayout layout = (LinearLayout) container.getActivityContext().getLayoutInflater()
            .inflate(EnvManager.getResourceId("component_album_selector_dialog", "layout"), null);
        // A minimum width far above any screen width makes the layout stretch across the whole
        // dialog window.
        layout.setMinimumWidth(10000);

        Button captureButton = (Button) layout.findViewById(EnvManager.getResourceId
            ("comp_select_capture", "id"));

        captureButton.setOnClickListener(new CaptureClickListener(this, container, callback, maxWidth,
            maxHeight,
            compressPercent));

        Button galleryButton = (Button) layout.findViewById(EnvManager.getResourceId
            ("comp_select_gallery", "id"));
        galleryButton.setOnClickListener(new GalleryClickListener(this, container, callback, maxWidth,
            maxHeight,
            compressPercent));

        Button cancelButton = (Button) layout.findViewById(EnvManager.getResourceId
            ("comp_select_cancel", "id"));
        cancelButton.setOnClickListener(new CancelClickListener(this));

        // 定义Dialog布局和参数
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With Gravity BOTTOM, the window offsets count from the bottom edge. x is 0, so the
        // dialog is not shifted sideways.
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;

        // The edited attributes are pushed back to the window before the content view is set.
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
        setContentView(layout);
    }

}
