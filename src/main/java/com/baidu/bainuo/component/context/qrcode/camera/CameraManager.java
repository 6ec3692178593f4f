/*
 * Process-wide singleton: init creates it once from the application context, and get returns null
 * before that. Calls go in order. openDriver opens and configures the camera, and startPreview
 * begins frames. requestPreviewFrame and requestAutoFocus act only while previewing, and
 * stopPreview and closeDriver undo them. The framing rect comes from the screen size
 * CameraConfigManager records and is also used to crop decoded frames.
 */
package com.baidu.bainuo.component.context.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 扫码用的相机：打开、关闭、预览、对焦，以及屏幕上的扫描框。
 */
public final class CameraManager {

    private static CameraManager instance;

    private final CameraConfigManager configManager;
    private final PreviewFrameCallback previewCallback;
    private Camera camera;
    private boolean previewing;
    /**
     * Negative means the framing rect is centred vertically.
     */
    private int topOffset = -1;

    private CameraManager(Context context) {
        configManager = new CameraConfigManager(context);
        previewCallback = new PreviewFrameCallback(configManager, false);
    }

    public static void init(Context context) {
        if (instance == null) {
            // Only the first call creates the manager; later calls with another context are
            // ignored.
            instance = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return instance;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when there is no back-facing camera, which becomes an
            // IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            configManager.initFromCameraParameters(camera);
            configManager.setDesiredCameraParameters(camera);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // release ends any preview, so the flag is reset to match.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The callback and its handler are cleared so no further frames reach a stale handler.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * 下一帧预览数据作为messageId消息发给handler。
     */
    public void requestPreviewFrame(Handler handler, int messageId) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, messageId);
            camera.setPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(final Handler handler, final int messageId) {
        if (camera != null && previewing) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // Whatever the focus outcome, the handler gets messageId after 1.5 s;
                    // CaptureHandler answers AUTO_FOCUS by asking again, so focusing repeats while
                    // previewing.
                    handler.sendEmptyMessageDelayed(messageId, 1500L);
                }
            });
        }
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * 屏幕上的扫描框：居中的正方形，边长为屏幕短边的五分之三；设置了上边距时按上边距放置。
     */
    public Rect getFramingRect() {
        Point screen = configManager.getScreenResolution();
        if (screen == null) {
            // Null until openDriver has recorded the screen size.
            return null;
        }
        // Example: a 1080x1920 screen gives side 1080*3/5=648, left (1080-648)/2=216, and centred
        // top (1920-648)/2=636, so the rect is (216,636)-(864,1284).
        int side = Math.min(screen.x, screen.y) * 3 / 5;
        int left = (screen.x - side) / 2;
        int top = topOffset >= 0 ? topOffset : (screen.y - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * 预览数据中扫描框对应的部分。预览是横向的，而屏幕是竖向的，所以框的坐标要转过来。
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        Point screen = configManager.getScreenResolution();
        if (rect == null || screen == null) {
            // Without a framing rect the whole frame is decoded.
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        // Screen y maps to preview x and screen x to preview y. Example: with a 1920x1080 preview
        // and the rect above, left 636*1920/1920=636 and top 216*1080/1080=216. Width and height
        // are 648 each, clamped to stay inside the frame.
        int left = rect.top * width / screen.y;
        int top = rect.left * height / screen.x;
        int w = Math.min(rect.height() * width / screen.y, width - left);
        int h = Math.min(rect.width() * height / screen.x, height - top);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }
}
