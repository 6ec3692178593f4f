/*
 * Ties the camera's life to the preview surface. It opens and starts the camera when the surface
 * appears, triggers autofocus on each surface change, and stops and releases the camera when the
 * surface goes away.
 */
package com.baidu.nuomi.sale.app;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

class CameraSurfaceCallback implements SurfaceHolder.Callback {
    final CameraActivity activity;

    CameraSurfaceCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 打开相机
        if (activity.camera == null) {
            activity.camera = Camera.open();
            try {
                activity.camera.setPreviewDisplay(holder);
                activity.initCamera();
                activity.camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //设置聚焦模式
        activity.camera.autoFocus(new CameraAutoFocusCallback(this));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        activity.camera.stopPreview();
        activity.camera.release();
        // Clearing the reference lets the next surfaceCreated open the camera again instead of
        // reusing the released one.
        activity.camera = null;
    }
}
