/*
 * Extracts a zip file into a target directory, creating folders and replacing existing files or
 * plain files that stand where a folder is needed. resolveEntry checks each entry's canonical path
 * against the target directory, so an entry such as "../x" stops the extraction with an
 * IOException. Entries written before that entry remain on disk.
 */
package com.baidu.bainuo.component.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    public static void unzip(String zipPath, String targetDir)
            throws IOException {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath));
        try {
        ZipEntry zipEntry;
        String szName = "";
        String basePath = new File(targetDir + File.separator).getCanonicalPath();

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // Directory names end in "/", and the last character is dropped before resolving.
                szName = szName.substring(0, szName.length() - 1);
                File folder = resolveEntry(basePath, targetDir, szName);
                // A plain file at the folder's path is removed so that mkdirs can create the
                // folder.
                if (folder.exists() && !folder.isDirectory()) {
                    folder.delete();
                }

                folder.mkdirs();
            } else {
                File file = resolveEntry(basePath, targetDir, szName);
                // Parent folders are created here because their directory entries may be absent or
                // may come later in the archive.
                file.getParentFile().mkdirs();
                if (file.exists()) {
                    FileUtils.delete(file);
                }

                file.createNewFile();

                FileOutputStream out = new FileOutputStream(file);
                try {

                int len;
                byte[] buffer = new byte[1024];

                // read on the ZipInputStream stops at the end of the current entry.
                while ((len = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }

                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
    }

    /**
     * Returns the non-canonical File after checking that its canonical path equals basePath or
     * starts with basePath plus a separator. The separator matters: with basePath "/data/out", the
     * path "/data/outside/a" is rejected even though it shares the prefix.
     */
    private static File resolveEntry(String basePath, String targetDir, String name)
            throws IOException {
        File file = new File(targetDir + File.separator + name);
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!path.equals(basePath) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry is outside the target directory: " + name);
        }
        return file;
    }
}
