/*
 * Static file helpers for copying files or whole directory trees, deleting them recursively, and
 * checking external storage. copy walks a source tree: it calls itself for each child and uses
 * delete to clear targets in the way. copyFileBytes moves the bytes of a single file.
 */
package com.baidu.bainuo.component.utils;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    /**
     * Reads the source into one buffer sized by available() and writes it to the target in one
     * call. It returns true or throws, and both streams are closed in every case.
     */
    private static boolean copyFileBytes(File source, File target)
        throws IOException {

        if (source == null || target == null || source.isDirectory() || target.isDirectory()) {
            throw new IllegalArgumentException();
        }

        DataInputStream dis = null;
        DataOutputStream dos = null;
        byte[] copyBuff = null;
        try {
            dis = new DataInputStream(new BufferedInputStream(
                new FileInputStream(source)));
            int nsize = dis.available();
            copyBuff = new byte[nsize];
            dis.read(copyBuff);
            dos = new DataOutputStream(new BufferedOutputStream(
                new FileOutputStream(target)));
            dos.write(copyBuff);
        } finally {
            StreamUtils.closeQuietly((Closeable) dis);
            StreamUtils.closeQuietly(dos);
        }
        return true;
    }
    
    /**
     * 拷贝文件/文件夹到指定目录
     *
     * @param source 源文件/文件夹
     * @param target 拷贝目标文件/文件夹
     * @throws java.io.IOException 读写失败（如磁盘满）时抛出异常
     */
    public static boolean copy(File source, File target) throws IOException {
        boolean success = true;
        boolean exists = true;
        // A null argument or a missing source is rejected before anything is touched.
        if (source == null || target == null || !source.exists()) {
            throw new IllegalArgumentException();
        }

        try {
            if (source.isDirectory()) {
                // A plain file sitting where the target directory should go is deleted first.
                if (target.exists() && target.isDirectory() == false) {
                    FileUtils.delete(target);
                }
                if (!target.exists()) {
                    target.mkdirs();
                    // exists records that this call created the target directory, so only a
                    // directory made here is removed on failure.
                    exists = false;
                }
                for (File file : source.listFiles()) {
                    File targetChild = new File(target, file.getName());
                    success = copy(file, targetChild);
                    if (success == false) {
                        break;
                    }
                }
            } else {
                // Any existing target is deleted and its parent directories are created before the
                // bytes are written, so a file copy always overwrites.
                FileUtils.delete(target);
                target.getParentFile().mkdirs();
                target.createNewFile();
                success = FileUtils.copyFileBytes(source, target);
            }
        } catch (IOException e) {
            success = false;
            throw e;
        } finally {
            // Cleanup runs only for a directory created in this call. A failed single-file copy
            // leaves its target in place.
            if (!exists && !success && target.exists()) {
                FileUtils.delete(target);
            }
        }

        return success;
    }

    /**
     * 递归删除文件或文件夹(如果存在目录，会连目录一起删除)
     *
     * @param file 待删除文件或目录
     */
    public static void delete(File file) {
        if (file == null || file.exists() == false) {
            return;
        }

        // Files are removed directly. A directory is emptied child by child through recursion and
        // then removed itself.
        if (file.isFile()) {
            file.delete();
        } else {
            String[] children = file.list();
            if (children == null || children.length == 0) {
                file.delete();
            } else {
                File[] childFiles = file.listFiles();
                if (childFiles == null) {
                    file.delete();
                } else {
                    for (int i = 0; i < childFiles.length; i++) {
                        delete(childFiles[i]);
                        childFiles[i].delete();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * 检查外部存储是否已经挂载
     *
     * @return 外部存储是否已经挂载
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);
    }
}
