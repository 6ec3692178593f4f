/*
 * Writes an 800x400 PNG, runs it through PhotoUtils.compressToBase64 with limits of 200 by 200 and
 * quality 80, and decodes the Base64 result to check the size of the JPEG produced. Native
 * graphics mode gives real pixel encoding and decoding here.
 */
package com.baidu.bainuo.component.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A photo the pages pick is scaled to fit within the limits they give. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUtilsTest {

    @Test
    public void aWidePhotoFitsWithinBothLimits() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the quality value of 100 has no effect on this file.
            Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] jpeg = Base64.decode(PhotoUtils.compressToBase64(photo.getPath(), 200, 200, 80), Base64.NO_WRAP);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Width is the limiting side: 800 divided by 200 gives a factor of 4, so the height of 400
        // becomes 100 and the 2:1 ratio is kept.
        assertEquals(200, sent.getWidth());
        assertEquals(100, sent.getHeight());
    }
}
