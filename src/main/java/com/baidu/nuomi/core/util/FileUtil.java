/*
 * Static helpers for files in the app's storage. createTempFile builds a path in the temp
 * directory that AppUtils supplies, and writeStringToFile stores a string there or under the app's
 * files directory. readFileToString reads a file back as a string, and getPath turns a file or
 * content Uri into a filesystem path. The writer, the reader and the path lookup return null on
 * failure instead of throwing.
 */
package com.baidu.nuomi.core.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.tuan.core.util.Base64Utils;
import com.baidu.tuan.core.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件辅助方法：临时文件、把大字符串存成文件再读回、把相册的Uri转成文件路径。
 */
public class FileUtil {

    /**
     * 新的临时文件的路径，扩展名为ext。
     */
    public static String createTempFile(String ext) {
        // The name is the current time in milliseconds plus the extension, e.g. ext "png" gives
        // "<millis>.png".
        return AppUtils.getTempFile(System.currentTimeMillis() + "." + ext).getAbsolutePath();
    }

    /**
     * 把content存成文件，返回文件路径；temp为true时存在临时目录，否则存在应用的文件目录。失败时返回null。
     * jpg文件的content是图片字节的Base64（应用缓存图片的方式），存的是解码后的图片。
     */
    public static String writeStringToFile(String content, String ext, boolean temp) {
        File file;
        if (temp) {
            file = new File(createTempFile(ext));
        } else {
            File dir = new File(BUApplication.getInstance().getFilesDir(), "cache_strings");
            dir.mkdirs();
            file = new File(dir, System.currentTimeMillis() + "." + ext);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Any exception from the decode or the write lands in the catch and returns null; the
            // stream is closed either way.
            out.write("jpg".equals(ext) ? Base64Utils.decode(content) : content.getBytes("UTF-8"));
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    public static String readFileToString(Uri uri) {
        InputStream in = null;
        try {
            in = new FileInputStream(new File(uri.getPath()));
            // Returns null when the file can't be opened or read, and the stream is closed in
            // every case.
            return StreamUtils.copyStreamToString(in);
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    /**
     * 相册等返回的Uri对应的文件路径：file://直接取路径，content://从媒体库查询。
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null,
                    null);
            // Only the first row's DATA column is used. An empty result, a null cursor or a query
            // exception all fall through to null, and finally closes the cursor even after the
            // early return.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
