/*
 * Drives the scan loop with DecodeThread. It asks the camera for a frame addressed to the decode
 * thread's handler, and the decode thread replies with success or failure. A failure asks for the
 * next frame; a success stops the loop and hands the result to the fragment. Auto focus repeats
 * through AUTO_FOCUS messages while previewing. The constructor starts the thread and preview at
 * once, so the camera should already be open, because startPreview does nothing without it.
 */
package com.baidu.bainuo.component.context.qrcode.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.context.qrcode.camera.CameraManager;
import com.baidu.bainuo.component.context.qrcode.fragment.QRCodeFragment;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.Vector;

/**
 * 扫码页面的状态机：开始预览和解码线程，不断取帧、对焦，识别成功后交给页面。
 */
public final class CaptureHandler extends Handler {

    /**
     * Codes shared with DecodeHandler, which handles DECODE and QUIT and replies with the other
     * two.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final int AUTO_FOCUS = 4;
    static final int QUIT = 5;

    private final QRCodeFragment fragment;
    private final DecodeThread decodeThread;
    /**
     * Own flag, separate from the camera's, that gates the focus loop and restarts.
     */
    private boolean previewing;

    public CaptureHandler(final QRCodeFragment fragment, Vector decodeFormats, String characterSet) {
        this.fragment = fragment;
        decodeThread = new DecodeThread(fragment, decodeFormats, characterSet, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                if (fragment.getViewfinderView() != null) {
                    fragment.getViewfinderView().addPossibleResultPoint(point);
                }
            }
        });
        decodeThread.start();
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == AUTO_FOCUS) {
            if (previewing) {
                CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            }
        } else if (message.what == DECODE_SUCCEEDED) {
            // Clearing the flag stops the focus loop and lets a later restart message resume
            // scanning.
            previewing = false;
            Bitmap barcode = message.getData() == null ? null
                    : (Bitmap) message.getData().getParcelable("barcode_bitmap");
            fragment.handleDecode((Result) message.obj, barcode);
        } else if (message.what == DECODE_FAILED) {
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
        } else if (message.what == EnvManager.getResourceId("comp_restart_preview", "id")) {
            restartPreviewAndDecode();
        }
    }

    public void quitSynchronously() {
        previewing = false;
        CameraManager.get().stopPreview();
        // QUIT makes DecodeHandler stop its looper.
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            // Waits at most 500 ms for the thread to end; an interrupt is ignored.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Drops results already queued so none reach the fragment after quitting.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (!previewing) {
            previewing = true;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            fragment.drawViewfinder();
        }
    }
}
