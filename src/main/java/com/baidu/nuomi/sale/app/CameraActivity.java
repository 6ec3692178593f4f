/*
 * Drives a camera preview with on-screen buttons; the surface callback, button listener and
 * picture callback are separate classes that act on the package-visible camera, isPreview and
 * isLightOn fields. initUI shows the shutter while isPreview is false and the confirm button while
 * it is true, so it must run after each change of that flag.
 */
package com.baidu.nuomi.sale.app;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.baidu.nuomi.sale.R;

/**
 * 拍照页面：预览、自动对焦、闪光灯、前后摄像头切换；拍照后可重拍或确认（结果码1）。
 */
public class CameraActivity extends Activity {

    Camera camera;
    boolean isPreview;
    boolean isLightOn;
    final Camera.PictureCallback jpeg = new PictureTakenCallback(this);
    private int cameraId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ((SurfaceView) findViewById(R.id.camera_preview)).getHolder().addCallback(new CameraSurfaceCallback(this));
        CameraButtonListener listener = new CameraButtonListener(this);
        for (int id : new int[] {R.id.camera_light, R.id.camera_position, R.id.camera_cancel_or_retry,
                R.id.camera_shutter, R.id.camera_confirm}) {
            findViewById(id).setOnClickListener(listener);
        }
        // isPreview starts false, so the screen opens with the shutter shown and the confirm
        // button hidden.
        initUI();
    }

    /**
     * 预览方向和对焦方式。
     */
    void initCamera() {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
        // Continuous-picture focus is set only if the device lists it; otherwise the default focus
        // mode stays.
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        // Rotates only the preview by 90 degrees, not the saved picture.
        camera.setDisplayOrientation(90);
    }

    /**
     * 拍照前显示快门，拍照后显示确认和重拍。
     */
    void initUI() {
        findViewById(R.id.camera_shutter).setVisibility(isPreview ? View.GONE : View.VISIBLE);
        findViewById(R.id.camera_confirm).setVisibility(isPreview ? View.VISIBLE : View.GONE);
    }

    void retry() {
        isPreview = false;
        camera.startPreview();
        initUI();
    }

    void switchCamera() {
        if (Camera.getNumberOfCameras() < 2 || camera == null) {
            return;
        }
        // Cycles through camera ids, e.g. with two cameras 0 becomes 1 and 1 becomes 0. The old
        // camera is stopped and released first so the device is free before the next one opens.
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        camera.stopPreview();
        camera.release();
        camera = Camera.open(cameraId);
        try {
            camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.camera_preview)).getHolder());
            // The newly opened camera has default parameters, so format, focus and orientation are
            // applied again before its preview starts.
            initCamera();
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void turnLightOn(Camera camera) {
        // Torch mode keeps the light on steadily instead of firing only with the picture.
        setFlash(camera, Camera.Parameters.FLASH_MODE_TORCH);
        isLightOn = true;
    }

    void turnLightOff(Camera camera) {
        setFlash(camera, Camera.Parameters.FLASH_MODE_OFF);
        isLightOn = false;
    }

    private static void setFlash(Camera camera, String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
