/*
 * Computes a file's MD5 as lowercase hex and extracts a zip archive into a directory, both with
 * plain java.io streams read through 8192-byte buffers. Neither method throws; fileMd5 reports
 * failure as null and unzip reports it as false. Both close their input stream through
 * StreamUtils.closeQuietly whether they succeed or fail.
 */
package com.baidu.tuan.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 本地库的辅助方法。本地库不在工程中，isInitialized保持false，ne不可用；
 * fileMd5和unzip用Java实现。
 */
public class NativeTool {

    /**
     * Public and mutable; no code in this class sets it.
     */
    public static boolean isInitialized = false;

    public static native String ne(byte[] data, int flags);

    public static String fileMd5(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as
                // "ff" and not as a sign-extended value, and a byte 10 becomes "0a", keeping every
                // byte at two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing file, a read error and a missing algorithm all end here, so callers cannot
            // tell the causes apart.
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    public static boolean unzip(String zipPath, String destDir) {
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            File root = new File(destDir);
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names resolve under destDir, so an entry "a/b.txt" lands in
                // destDir/a/b.txt.
                File file = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here because an archive may list a file before its
                // directory entry, or have no directory entry at all.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    // The zip stream returns -1 at the end of the current entry, so this loop
                    // copies one entry at a time.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Closed per entry, so a failure in the middle of a copy still releases the
                    // file before the outer catch returns false, while files already extracted
                    // stay on disk.
                    out.close();
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }
}
