/*
 * Passes a camera preview frame to a Handler as a single message: what is messageId, arg1 and arg2
 * are the camera resolution's x and y, and obj is the raw frame bytes. The handler reference is
 * cleared after each send, so setHandler must be called again before the next frame is delivered.
 * Frames that arrive while no handler is set are only logged.
 */
package com.baidu.bainuo.component.context.qrcode.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

import com.baidu.tuan.core.util.Log;

final class PreviewFrameCallback implements Camera.PreviewCallback {
    private static final String TAG = PreviewFrameCallback.class.getSimpleName();
    private final CameraConfigManager cameraConfig;
    private Handler handler;
    private int messageId;
    private final boolean oneShot;

    PreviewFrameCallback(CameraConfigManager configManager, boolean oneShot) {
        this.cameraConfig = configManager;
        this.oneShot = oneShot;
    }

    final void setHandler(Handler handler, int messageId) {
        this.handler = handler;
        this.messageId = messageId;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = this.cameraConfig.getCameraResolution();
        if (!this.oneShot) {
            camera.setPreviewCallback(null);
        }
        if (this.handler != null) {
            // Clearing the handler after sending limits delivery to one frame per setHandler call.
            this.handler.obtainMessage(this.messageId, resolution.x, resolution.y, data).sendToTarget();
            this.handler = null;
            return;
        }
        Log.d(TAG, "Got preview callback, but no handler for it");
    }
}
