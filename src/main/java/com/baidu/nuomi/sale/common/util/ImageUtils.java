/*
 * Bitmap helpers for loading image files downsampled to a size limit, center-cropping, rotating by
 * EXIF orientation and encoding to JPEG bytes, plus URL classification and recursive file
 * deletion. Each decode follows the same two-pass pattern: a bounds-only pass reads the
 * dimensions, a sample size is computed from them, then the real decode runs. fixRotation chains
 * decodeFileToScreen, rotateBitmap and JPEG compression to rewrite a file upright in place.
 * Several methods recycle the bitmap they are given, so a caller must not use that bitmap
 * afterwards.
 */
package com.baidu.nuomi.sale.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.tuan.util.Logger;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    /**
     * Decodes at a power-of-two sample size from computeSampleSize, and chooses RGB_565 (2 bytes
     * per pixel) over ARGB_8888 when the estimated size exceeds the runtime's current free memory.
     */
    public static Bitmap decodeFileScaled(int inputMaxLength, String srcFilePath) {
        Bitmap dstBmp;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(srcFilePath, options);
        System.gc();
        int maxLength = inputMaxLength;
        options.inSampleSize = computeSampleSize(options, maxLength);
        Logger.error("inSampleSize:" + options.inSampleSize);
        // Estimate at 4 bytes per pixel: 4000x3000 with a sample size of 4 gives 1000*750*4 =
        // 3,000,000 bytes.
        long neededMemory = (long) ((options.outWidth / options.inSampleSize) * (options.outHeight / options.inSampleSize) * 4);
        long dalvik_free = Runtime.getRuntime().freeMemory();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = neededMemory > dalvik_free ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        dstBmp = BitmapFactory.decodeFile(srcFilePath, options);
        return dstBmp;
    }
    
    /**
     * Doubles the sample size while both halved dimensions stay at or above maxLength, so the
     * shorter side never drops below it. Example: 4000x3000 with maxLength 1000 halves once to
     * 2000x1500, then stops because 750 < 1000, returning 2. maxLength must be positive; with 0 or
     * less, the loop never returns once the dimensions reach 0.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int maxLength) {
        int w = options.outWidth;
        int h = options.outHeight;

        int sampleSize = 1;
        while (true) {
            if ((w / 2) < maxLength || (h / 2) < maxLength) {
                return sampleSize;
            } else {
                w /= 2;
                h /= 2;
                sampleSize *= 2;
            }
        }
    }

    public static Bitmap centerCrop(Matrix m, Bitmap src, int dstWidth, int dstHeight,
                                    boolean recycle) {
        int deltaX = src.getWidth() - dstWidth;
        int deltaY = src.getHeight() - dstHeight;
        // When the source is smaller than the target in either dimension and recycling is off, it
        // is drawn unscaled and centered on a new target-sized bitmap, leaving transparent
        // borders. Example: a 100x300 source into 200x200 takes rows 50 to 250 and draws them at x
        // 50 to 150.
        if (!recycle && (deltaX < 0 || deltaY < 0)) {
            Bitmap b2 = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b2);

            int deltaXHalf = Math.max(0, deltaX / 2);
            int deltaYHalf = Math.max(0, deltaY / 2);
            Rect src1 = new Rect(deltaXHalf, deltaYHalf, deltaXHalf
                    + Math.min(dstWidth, src.getWidth()), deltaYHalf
                    + Math.min(dstHeight, src.getHeight()));
            int dstX = (dstWidth - src1.width()) / 2;
            int dstY = (dstHeight - src1.height()) / 2;
            Rect dst1 = new Rect(dstX, dstY, dstWidth - dstX, dstHeight - dstY);
            c.drawBitmap(src, src1, dst1, null);
            return b2;
        }
        float bmpWidth = src.getWidth(), bmpHeight = src.getHeight();
        // Otherwise the image is scaled to cover the target: a relatively wider source is fitted
        // to the target height, any other to the target width. Example: 400x200 into 100x100
        // scales by 0.5 to 200x100.
        if (bmpWidth / bmpHeight > (float) dstWidth / dstHeight) {
            float ratio = (float) dstHeight / bmpHeight;
            // postScale appends to whatever transform m already holds. With a null matrix there is
            // no scaling, and the crop is taken from the original.
            if (m != null) {
                m.postScale(ratio, ratio);
            }
        } else {
            float ratio = (float) dstWidth / bmpWidth;
            if (m != null) {
                m.postScale(ratio, ratio);
            }
        }
        Bitmap b1;
        if (m != null) {
            b1 = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        } else {
            b1 = src;
        }

        // On this path the source is recycled whenever a scaled copy was made, whatever the
        // recycle argument.
        if (b1 != src) {
            src.recycle();
        }

        int dx1 = Math.max(0, b1.getWidth() - dstWidth);
        // The offsets center the crop window. In the 200x100 example, dx1 is 100, so the crop
        // starts at x 50.
        int dy1 = Math.max(0, b1.getHeight() - dstHeight);

        Bitmap b2 = Bitmap.createBitmap(b1, dx1 / 2, dy1 / 2, dstWidth, dstHeight);

        // The intermediate scaled bitmap is freed once the crop is a separate bitmap. The original
        // was already handled above.
        if (b2 != b1) {
            if (b1 != src) {
                b1.recycle();
            }
        }
        if (b2 != b1 && b1 != src) {
            System.gc();
        }
        return b2;
    }

    /**
     * Deletes children depth-first before their directory, since File.delete fails on a non-empty
     * directory. Failed deletes are ignored. If listFiles returns null, it still tries to delete
     * the directory itself.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * -1: url不存在，0：本地地址，1：url合法
     */
    public static int getUrlType(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if ((url.startsWith("http://") || url.startsWith("https://") || url
                .startsWith("ftp://"))) {
            return 1;
        }
        return 0;
    }

    /**
     * Synchronized on the class, so only one such decode runs at a time across all threads.
     */
    public static synchronized Bitmap decodeFileSized(String srcFilePath, int maxWidth, int maxHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(srcFilePath, options);

        options.inSampleSize = calculateSampleSize(options, maxWidth, maxHeight);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(srcFilePath, options);
    }

    public static Bitmap decodeFileToScreen(String srcFilePath) {

        // Uses the device width and height from the application's common helper as the size
        // limits.
        return decodeFileSized(srcFilePath,
                BUApplication.getCommonHelper().getDeviceWidth(),
                BUApplication.getCommonHelper().getDeviceHeight());

    }

    public static int calculateSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        // Uses the image loader's FIT_INSIDE calculation without forcing powers of two.
        // BitmapFactory may still round the value down to a power of two when decoding.
        return ImageSizeUtils.computeImageSampleSize(new ImageSize(options.outWidth, options.outHeight),
                new ImageSize(maxWidth, maxHeight), ViewScaleType.FIT_INSIDE, false);
    }

    /**
     * Decodes an image from byte array.
     */
    public static Bitmap decodeByteArray(byte[] bmpByteArray) {
        // A null array gives null, and data BitmapFactory cannot decode also yields null.
        if (bmpByteArray == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(bmpByteArray, 0, bmpByteArray.length, options);
    }

    /**
     * Gets the compressed result of a Bitmap.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap, boolean isRecycle) {
        byte[] data = null;
        if (bitmap != null) {
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                // Quality 100 gives the largest, least lossy JPEG. Recycling only after compress
                // is required, because the bitmap's pixels must still be valid while encoding.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                if(isRecycle){
                    bitmap.recycle();
                }
                data = bos.toByteArray();
            } catch (Exception e) {
                // Any failure is printed and the method returns null.
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return data;
    }
    

    /**
     * Rewrites a JPEG upright according to its EXIF orientation. Files tagged as normal, flipped
     * or transposed are left untouched.
     */
    public static void fixRotation(String filePath) {
        int orientation = 0;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                ExifInterface exif = new ExifInterface(filePath);
                orientation = exif
                        .getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90: {
                        orientation = 90;
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_180: {
                        orientation = 180;
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_270: {
                        orientation = 270;
                        break;
                    }
                    default: {
                        orientation = 0;
                        break;
                    }
                }
                if (orientation != 0) {
                    // The image is downsampled to at most screen size, so the rewritten file can
                    // have a lower resolution than the original.
                    Bitmap bmp = decodeFileToScreen(filePath);
                    bmp = rotateBitmap(bmp, orientation, true);
                    if (bmp != null) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Encoding goes to memory first, so the file is opened for writing only
                        // after compression succeeded.
                        boolean compressed = bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bmp.recycle();
                        if (compressed) {
                            FileOutputStream fos = new FileOutputStream(filePath);
                            try {
                                fos.write(bos.toByteArray());
                            } finally {
                                fos.close();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Unreadable EXIF or any I/O error is printed and swallowed, so callers get no
                // failure signal.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the input itself for a null bitmap, a recycled bitmap or a zero angle. Otherwise it
     * returns a new bitmap rotated about the center, and recycles the source when isRecycle is
     * true. At 90 or 270 degrees the width and height swap, because createBitmap sizes the result
     * to the transformed bounds.
     */
    public static Bitmap rotateBitmap(Bitmap src, int orientation,
            boolean isRecycle) {
        if (src == null || src.isRecycled() || orientation == 0 ) {
            return src;
        }
        Matrix m = new Matrix();
        m.setRotate(orientation, src.getWidth() / 2, src.getHeight() / 2);
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), m, true);
        if (isRecycle) {
            src.recycle();
        }
        return bmp;
    }

}
