/*
 * Reacts to the end of an autofocus run. On success it re-applies the activity's camera setup and
 * cancels autofocus; a failed focus leaves the camera untouched.
 */
package com.baidu.nuomi.sale.app;

import android.hardware.Camera;

class CameraAutoFocusCallback implements Camera.AutoFocusCallback { //自动对焦回调
    final CameraSurfaceCallback surfaceCallback;

    CameraAutoFocusCallback(CameraSurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            surfaceCallback.activity.initCamera();
            camera.cancelAutoFocus();
        }
    }
}
