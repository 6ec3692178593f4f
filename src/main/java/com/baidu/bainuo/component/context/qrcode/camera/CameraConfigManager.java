/*
 * Reads the screen size from display metrics and picks the supported preview size closest to it,
 * then applies that size with a 90-degree display rotation. initFromCameraParameters must run
 * first: setDesiredCameraParameters reads the chosen size, and both getters return null until
 * then.
 */
package com.baidu.bainuo.component.context.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 选择相机的预览尺寸：与屏幕比例最接近的一个。
 */
final class CameraConfigManager {

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;

    CameraConfigManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Starts from the current preview size, so if the camera lists no sizes that size is kept.
        Camera.Size best = parameters.getPreviewSize();
        if (sizes != null) {
            // The preview is landscape, so the screen's long side is compared with the width.
            int longSide = Math.max(screenResolution.x, screenResolution.y);
            int shortSide = Math.min(screenResolution.x, screenResolution.y);
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // Example: a 1080x1920 screen gives long 1920 and short 1080. Size 1920x1080
                // scores 0 and 1280x720 scores 640+360=1000, so 1920x1080 wins; with strict < the
                // earlier size wins ties.
                long diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        // With no size at all, the screen's long side by short side is used.
        cameraResolution = best == null ? new Point(longSide(), shortSide()) : new Point(best.width, best.height);
    }

    private int longSide() {
        return Math.max(screenResolution.x, screenResolution.y);
    }

    private int shortSide() {
        return Math.min(screenResolution.x, screenResolution.y);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        // Rotates the landscape preview by 90 degrees for the portrait screen.
        camera.setDisplayOrientation(90);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    Point getScreenResolution() {
        return screenResolution;
    }
}
