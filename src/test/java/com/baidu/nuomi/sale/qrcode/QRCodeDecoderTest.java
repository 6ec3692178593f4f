/*
 * Draws a QR code made by ZXing's writer into a bitmap and checks that QRCodeDecoder reads the
 * same text back. It then checks that the decoder returns null once the bitmap is blank. Native
 * graphics mode is set so the bitmap holds real pixels for the decoder to read.
 */
package com.baidu.nuomi.sale.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.baidu.nuomi.sale.qrcode.decode.QRCodeDecoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The material scan reads a code from a picked photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeDecoderTest {

    @Test
    public void readsTheCodeInAPictureAndNothingFromABlankOne() throws Exception {
        // The matrix is 300 by 300, the same size as the bitmap, so each matrix cell maps to one
        // pixel.
        BitMatrix matrix = new QRCodeWriter().encode("MATERIAL-50001-0007", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set cell becomes a black pixel, and all others white.
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        QRCodeDecoder decoder = new QRCodeDecoder(RuntimeEnvironment.getApplication());
        assertEquals("MATERIAL-50001-0007", decoder.decode(picture).getText());

        // eraseColor blanks the same bitmap, so the second decode sees no code at all and returns
        // null rather than throwing.
        picture.eraseColor(Color.WHITE);
        assertNull(decoder.decode(picture));
    }
}
