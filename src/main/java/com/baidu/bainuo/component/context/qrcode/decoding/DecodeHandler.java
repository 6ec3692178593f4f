/*
 * Runs on the decode thread. Each DECODE message carries a preview frame, with width in arg1 and
 * height in arg2. The frame is cropped to the scan rect by CameraManager, decoded with ZXing and
 * answered with one message to the fragment's handler. QUIT ends the thread's looper.
 */
package com.baidu.bainuo.component.context.qrcode.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.bainuo.component.context.qrcode.camera.CameraManager;
import com.baidu.bainuo.component.context.qrcode.fragment.QRCodeFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * 在解码线程上识别预览帧，把结果发给页面的CaptureHandler。
 */
final class DecodeHandler extends Handler {

    private final QRCodeFragment fragment;
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(QRCodeFragment fragment, Hashtable hints) {
        this.fragment = fragment;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == CaptureHandler.QUIT) {
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        try {
            // Any exception means no code was found in this frame and is treated as a failure.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // nothing found in this frame
        } finally {
            // Runs after every attempt, so no state carries over to the next frame.
            reader.reset();
        }
        Handler handler = fragment.getHandler();
        if (handler == null) {
            // With no fragment handler no reply is sent, which ends the frame loop.
            return;
        }
        if (result != null) {
            // A thumbnail of the cropped area travels with the result as a bitmap.
            int[] pixels = source.renderThumbnail();
            Bitmap bitmap = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
                    Bitmap.Config.ARGB_8888);
            Message message = Message.obtain(handler, CaptureHandler.DECODE_SUCCEEDED, result);
            message.getData().putParcelable("barcode_bitmap", bitmap);
            message.sendToTarget();
        } else {
            // The failure reply makes CaptureHandler request the next frame.
            Message.obtain(handler, CaptureHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
