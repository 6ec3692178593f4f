/*
 * After a shot, stops the preview and marks the activity as holding a taken picture, so its UI and
 * cancel button switch to that state; errors are only logged.
 */
package com.baidu.nuomi.sale.app;

import android.hardware.Camera;

class PictureTakenCallback implements Camera.PictureCallback {
    final CameraActivity activity;

    PictureTakenCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            camera.stopPreview();
            activity.isPreview = true;
            activity.initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
