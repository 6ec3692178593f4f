/*
 * Writes and checks a fingerprint for an installed component's directory. The fingerprint is a
 * file named dcpscompfingerprint inside the install directory that holds the string
 * NativeTool.fileMd5 returns for that directory. writeFingerprint replaces any existing file, and
 * verifyFingerprint recomputes the value and compares it with the stored text. verifyComponent
 * requires three checks in turn: the directory exists, the component's validate() passes, and the
 * fingerprint matches; each check runs only if the one before it passed.
 */
package com.baidu.bainuo.component.compmanager.utils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.NativeTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ComponentIntegrity {
    public ComponentIntegrity() {
    }

    // comp: generate the fingerprint file
    public static void writeFingerprint(Component component) {
        File compFile = new File(component.getInstallDir());
        File fingerprintFile = new File(compFile, "dcpscompfingerprint");

        // comp: delete the old one.
        if (fingerprintFile.exists()) {
            FileUtils.delete(fingerprintFile);
        }
        FileOutputStream stream = null;

        try {
            // comp: when create fingerprint file failed.
            if (!fingerprintFile.createNewFile()) {
                // createNewFile returns false when a file with that name is still present. In that
                // case the method leaves the file as it is and writes nothing.
                return;
            }

            // comp: generate a md5 value for the dir of this component.
            String md5Str = NativeTool.fileMd5(compFile.getAbsolutePath());
            Log.d("comp_integrity", "generateFingerprint:" + md5Str);

            // comp: save the md5 to file.
            stream = new FileOutputStream(fingerprintFile);
            byte[] bytes = md5Str.getBytes();
            stream.write(bytes);
            stream.flush();
            stream.close();
        } catch (Throwable e) {
            // Any failure, including a native library error, deletes the partial file.
            // Verification then finds no fingerprint and treats the directory as valid.
            if (fingerprintFile.exists()) {
                fingerprintFile.delete();
            }
        } finally {
            // Covers the paths that threw before the explicit close.
            StreamUtils.closeQuietly(stream);
        }

    }

    public static boolean verifyComponent(Component comp) {
        boolean valid = false;
        // A missing install directory returns false before validate() is ever called.
        File installDir = new File(comp.getInstallDir());
        if(installDir.exists()) {
            valid = comp.validate();
            if(valid) {
                valid = verifyFingerprint(installDir);
            }
        }

        return valid;
    }

    /**
     * Verifies the fingerprint of a component directory against its md5.
     * A missing fingerprint file counts as valid.
     */
    public static boolean verifyFingerprint(File file) {
        boolean ret = false;
        File fingerprintFile = new File(file, "dcpscompfingerprint");
        // A missing directory yields false. A directory with no regular fingerprint file yields
        // true.
        if(file.exists()) {
            if(!fingerprintFile.exists() || !fingerprintFile.isFile()) {
                return true;
            }

            FileInputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;


            try {
                inputStream = new FileInputStream(fingerprintFile);
                byte[] buffer = new byte[1024];
                outputStream = new ByteArrayOutputStream();

                // Reads the whole file into memory in 1024-byte chunks. The comparison runs once
                // read returns -1 at end of file.
                while(true) {
                    int read = inputStream.read(buffer);
                    if(read == -1) {
                        byte[] content = outputStream.toByteArray();
                        // Decodes with the platform default charset, the same charset getBytes()
                        // uses in writeFingerprint.
                        String oldMd5 = new String(content);
                        String newMd5 = NativeTool.fileMd5(file.getAbsolutePath());
                        if(oldMd5.toString().equals(newMd5)) {
                            ret = true;
                        } else {
                            Log.d("comp_integrity", "fingerprint error: old:" + oldMd5 + " new:" + newMd5);
                        }
                        break;
                    }

                    outputStream.write(buffer, 0, read);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                // If the native hashing library cannot be linked, the check is skipped and the
                // directory counts as valid. Every other error leaves the result false.
                e.printStackTrace();
                ret = true;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(inputStream);
                StreamUtils.closeQuietly(outputStream);
            }
        }

        return ret;
    }
}
