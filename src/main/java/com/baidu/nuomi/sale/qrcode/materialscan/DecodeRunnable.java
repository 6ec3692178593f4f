/*
 * Decodes a QR code from the photo at the fragment's photoPath and reports the outcome to the
 * fragment's handler. The photo is scaled to the screen and decoded. On success, the parsed ZXing
 * result text is sent as message 200. On failure, a message 300 with no payload is sent.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.graphics.Bitmap;
import android.os.Message;

import com.baidu.nuomi.sale.common.util.ImageUtils;
import com.baidu.nuomi.sale.qrcode.decode.QRCodeDecoder;
import com.google.zxing.client.result.ResultParser;

class DecodeRunnable implements Runnable {
    final MaterialQRScanFragment fragment;
    
    DecodeRunnable(MaterialQRScanFragment f) {
        fragment = f;
    }
    
    @Override
    public void run() {
        Bitmap bitmap = ImageUtils.decodeFileToScreen(fragment.photoPath);
        com.google.zxing.Result result = new QRCodeDecoder(fragment.getActivity()).decode(bitmap);
        if (result != null) {//识别成功
            Message msg = fragment.mHandler.obtainMessage();
            msg.what = 200;
            msg.obj = ResultParser.parseResult(result).toString();
            fragment.mHandler.sendMessage(msg);
        } else {
            Message msg = fragment.mHandler.obtainMessage();
            msg.what = 300;
            fragment.mHandler.sendMessage(msg);
        }
        // The loading dialog is dismissed on both paths, after the message has been queued.
        fragment.dismissLoadingDialog();
    }
}
