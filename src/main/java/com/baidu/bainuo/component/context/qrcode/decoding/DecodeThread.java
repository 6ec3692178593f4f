/*
 * Runs barcode decoding on its own thread with its own Looper and a DecodeHandler built from
 * decode hints. The constructor fills the hints: the allowed formats, an optional character set
 * and a callback for result points. run() creates the handler on the new thread and then opens the
 * latch. getHandler() blocks callers until that happens, so start() must be called before
 * getHandler(), or the caller waits for good.
 */
package com.baidu.bainuo.component.context.qrcode.decoding;

import android.os.Handler;
import android.os.Looper;

import com.baidu.bainuo.component.context.qrcode.fragment.QRCodeFragment;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

    private final QRCodeFragment fragment;
    private final Hashtable hints;
    private Handler handler;
    private final CountDownLatch handlerInitLatch;

    DecodeThread(QRCodeFragment activity, Vector decodeFormats, String characterSet,
            ResultPointCallback resultPointCallback) {

        this.fragment = activity;
        handlerInitLatch = new CountDownLatch(1);

        hints = new Hashtable(3);

        // Without explicit formats, decode all supported ones.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // A null or empty request is replaced by a new vector of every one-dimensional, QR and
            // Data Matrix format; the caller's vector is left untouched.
            decodeFormats = new Vector();
            decodeFormats.addAll(BarcodeFormats.oneDFormats);
            decodeFormats.addAll(BarcodeFormats.qrCodeFormats);
            decodeFormats.addAll(BarcodeFormats.dataMatrixFormats);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Hashtable rejects null values, so resultPointCallback must be non-null or this put
        // throws NullPointerException.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    final Handler getHandler() {
        try {
            // Waits until run() has assigned the handler; an interrupt is swallowed and the
            // current field value is returned.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public final void run() {
        Looper.prepare();
        handler = new DecodeHandler(fragment, hints);
        // The countdown comes after the assignment, so a thread released from await() sees the
        // handler.
        handlerInitLatch.countDown();
        // Blocks this thread, processing messages for the handler, until its Looper quits.
        Looper.loop();
    }
}
