/*
 * Starts the camera or the gallery through the hybrid container and turns the chosen image into a
 * size-limited JPEG Base64 string. pickPhoto installs a GalleryResultListener and capturePhoto
 * installs a CaptureResultListener, each before launching. They use request codes 1000 and 1001,
 * which those listeners check. capturePhoto stores its output file in the static photoFile, which
 * getPhotoPath later reads, so only the most recent capture can be read back. Both listeners end
 * in compressToBase64, which decodes, scales, rotates and encodes the image.
 */
package com.baidu.bainuo.component.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction.AsyncCallback;
import com.baidu.tuan.core.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class PhotoUtils {
    /** 拍照输出的文件 */
    public static File photoFile = null;

    public static void pickPhoto(HybridContainer container, final AsyncCallback callback, final int maxWidth, final int maxHeight, final int compressPercent) {
        // The listener is installed before the activity starts, so it is in place when the result
        // for request 1000 comes back.
        container.replaceOnActivityResultListener(new GalleryResultListener(callback, container, maxWidth, maxHeight, compressPercent));

        // Uses the PICK action on the external image store, limited to image MIME types.
        Intent it = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        it.setType("image/*");
        container.startActivityForResult(it, 1000);
    }

    public static void capturePhoto(HybridContainer container, final AsyncCallback callback, final int maxWidth, final int maxHeight, final int compressPercent) {
        container.replaceOnActivityResultListener(new CaptureResultListener(callback, maxWidth, maxHeight, compressPercent));
        try {
            // The output goes under /baidu/bainuo on mounted external storage, and otherwise into
            // the app cache directory. The current time in milliseconds names the file.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File dir = new File(Environment.getExternalStorageDirectory(),
                        "/baidu/bainuo");
                if (!dir.exists()) {
                    dir.mkdirs();
                } else if (!dir.isDirectory()) {
                    dir.delete();
                    dir.mkdirs();
                }

                photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
            } else {
                photoFile = new File(EnvManager.getContext()
                        .getCacheDir(), System.currentTimeMillis() + ".jpg");
            }

            Uri uri = Uri.fromFile(photoFile);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The output extra tells the camera app to write the full image to photoFile instead
            // of returning a thumbnail in the Intent.
            intent.putExtra("output", uri);
            container.startActivityForResult(intent, 1001);
        } catch (ActivityNotFoundException t) {
            t.printStackTrace();
        }

    }

    public static String getPhotoPath() {
        return photoFile == null ? "" : photoFile.getPath();
    }

    /**
     * Reads the _data column from the first row of the query. A null URI or a null cursor gives an
     * empty string.
     */
    public static String getImagePath(Uri uri, ContentResolver resolver) {
        String path = "";
        if (uri != null) {
            String[] projection = new String[]{"_data"};
            Cursor cursor = resolver.query(uri, projection, (String) null, (String[]) null, (String) null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndex(projection[0]));
                } finally {
                    cursor.close();
                }
            } else {
                path = "";
            }
        }

        return path;
    }

    /**
     * 按最大宽高缩放图片，按EXIF方向旋转后压缩为JPEG，返回Base64字符串。
     * 图片无法解码时返回空串，转换失败时返回null。
     */
    public static String compressToBase64(String path, int maxWidth, int maxHeight, int compressPercent) {
        if (!TextUtils.isEmpty(path)) {
            int w0 = maxWidth;
            int h0 = maxHeight;
            int defTargetW = 600;
            int defTargetH = 600;

            // Zero or negative limits fall back to 600, so w0 and h0 are always positive from here
            // on.
            if (w0 <= 0) {
                w0 = defTargetW;
            }

            if (h0 <= 0) {
                h0 = defTargetH;
            }

            int percent = compressPercent;
            // Quality outside 0..100 is replaced by 100, the highest JPEG quality.
            if (compressPercent < 0 || compressPercent > 100) {
                percent = 100;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image dimensions into options, without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int w = options.outWidth;
            int h = options.outHeight;
            int sampleSize = 1;
            int[] shape = new int[2];
            int widthRatio;
            if (w0 > 0 && h0 > 0) {
                // Keeps the aspect ratio and fits within both limits. Example: 4000x3000 into
                // 600x600 gives ratios 6.67 and 5, so w0 stays 600 and h0 becomes 450.
                if ((double) w / w0 > (double) h / h0) {
                    h0 = h * w0 / w;
                } else {
                    w0 = w * h0 / h;
                }

                // The target is clamped to the source size so small images are never scaled up.
                // Example: a 300x200 image with the default limits first becomes 600x400, then is
                // clamped to 300x200.
                if (w0 > w) {
                    w0 = w;
                }

                if (h0 > h) {
                    h0 = h;
                }

                shape = new int[]{w0, h0};
                // Example: 4000 / 600 = 6. BitmapFactory rounds inSampleSize down to a power of
                // two, so the decode is 1000x750.
                sampleSize = w / w0;
                if (sampleSize <= 0) {
                    sampleSize = 1;
                }

                // If the width ratio alone gives no subsampling but the target still exceeds 600
                // on a side, the smaller of the width and height ratios against 600 is used.
                // Example: 1000x800 with 2000x2000 limits gives a 1000x800 target, and both ratios
                // are 1, so the sample size stays 1.
                if (sampleSize == 1 && (shape[0] > defTargetW || shape[1] > defTargetH)) {
                    widthRatio = w / defTargetW;
                    int heightRatio = h / defTargetH;
                    if (widthRatio < heightRatio) {
                        heightRatio = widthRatio;
                    }

                    sampleSize = heightRatio > 0 ? heightRatio : 1;
                }
            } else {
                widthRatio = w / defTargetW;
                int heightRatio = h / defTargetH;
                if (widthRatio > heightRatio) {
                    widthRatio = heightRatio;
                }

                sampleSize = widthRatio > 0 ? widthRatio : 1;
            }

            Bitmap bitmap = null;
            // The second decode reads the pixels, subsampled by sampleSize.
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;

            try {
                bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    return "";
                }
            } catch (Exception decodeError) {
                Log.e("album", "~~~bitmap decode error\n" + decodeError.getMessage());
                return "";
            }

            // extractThumbnail scales and center-crops to the exact target size. Flag 2 is
            // ThumbnailUtils.OPTIONS_RECYCLE_INPUT, so the decoded bitmap is recycled and only the
            // thumbnail is kept.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, shape[0], shape[1], 2);

            ByteArrayOutputStream baos = null;
            String base64 = null;
            try {
                baos = new ByteArrayOutputStream();
                Bitmap rotated = bitmap;
                // Rotation comes after scaling, so the matrix transform works on the smaller
                // bitmap.
                int orientation = readExifRotation(path);
                if (bitmap != null && orientation != 0) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postRotate((float) orientation);
                    rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    // createBitmap can return the same instance, so the source is recycled only
                    // when a new bitmap was made.
                    if (!rotated.equals(bitmap)) {
                        bitmap.recycle();
                    }
                }
                // bitmap is pointed at the result so that the finally block recycles the bitmap
                // that is still live.
                bitmap = rotated;

                rotated.compress(Bitmap.CompressFormat.JPEG, percent, baos);
                baos.flush();
                baos.close();
                // NO_WRAP keeps the Base64 output on one line without newline breaks.
                base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            } catch (Exception convertError) {
                Log.e("album", "~~~bitmap convert base64 error\n" + convertError.getMessage());
                base64 = null;
            } finally {
                try {
                    baos.flush();
                    baos.close();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }

            }

            return base64;
        } else {
            return "";
        }
    }

    /**
     * Maps the EXIF Orientation tag to clockwise degrees: 3 gives 180, 6 gives 90, and 8 gives
     * 270. A missing tag, any other value, or an unreadable file gives 0.
     */
    private static int readExifRotation(String path) {
        int degree = 0;

        try {
            ExifInterface ie = new ExifInterface(path);
            int rotationValue = ie.getAttributeInt("Orientation", -1);
            switch (rotationValue) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
                    break;
                default:
                    degree = 0;
            }
        }
        catch (IOException ignored) {
        }

        return degree;
    }
}
