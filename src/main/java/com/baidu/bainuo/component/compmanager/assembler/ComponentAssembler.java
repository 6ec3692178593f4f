/*
 * Installs component packages by unpacking a zip into a randomly named temporary directory under
 * the configured comp_tmp_dir and then renaming that directory onto the component's install dir.
 * assemble first builds the zip by joining a preset's asset files. install unpacks a given zip
 * into an empty directory. deltaUpdate first copies a fingerprint-verified base version into the
 * temp directory and unpacks the zip over it. Each path checks entry paths with checkZipEntries,
 * tries NativeTool.unzip and falls back to ZipUtils.unzip in a fresh directory, then removes the
 * temp directory, and on failure the install dir too. deltaUpdate, install and clearOldVersions
 * are synchronized on the instance; assemble is not.
 */
package com.baidu.bainuo.component.compmanager.assembler;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.repository.PresetComponent;
import com.baidu.bainuo.component.compmanager.utils.ComponentIntegrity;
import com.baidu.bainuo.component.config.CompConfig;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.bainuo.component.utils.ZipUtils;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.NativeTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ComponentAssembler {
    private static String TAG = "comp_assembler";
    private Context context;
    /**
     * Parent directory for both the joined zip and the temporary unpack directories, read from the
     * comp_tmp_dir config key.
     */
    private File externalInstallDir;


    ComponentAssembler(Context mContext, CompConfig config) {
        context = mContext;
        externalInstallDir = new File(config.getString("comp_tmp_dir"));

    }

    /**
     * Returns the install directory only when unpacking, renaming and component.validate() all
     * succeed, otherwise null; a preset with no preset files returns null before touching any
     * file.
     */
    public final File assemble(PresetComponent component) {

        if (component == null) {
            throw new IllegalArgumentException();
        }
        long start = System.nanoTime();
        String ID = null;
        String version = null;
        // Asset names whose contents are appended in array order into one zip file, so together
        // they must form a single archive for the unzip below to work.
        String[] bigify = component.getPresetFiles();
        if (null == bigify || bigify.length <= 0) {
            Log.i(TAG, "assemble cost " + (System.nanoTime() - start) / 1000000f + " ms");
            return null;
        }
        ID = component.getID();
        version = component.getVersion();
        // nextInt(0xF000) + 0x1000 lies in 0x1000..0xFFFF, so the suffix is always four hex
        // digits, e.g. 0x2A3F gives the name ID.2a3f.
        String rand = Integer.toHexString(new Random(System.currentTimeMillis()).nextInt(0xF000) + 0x1000);
        File zip = new File(externalInstallDir, ID + "." + rand);
        File installRoot = ComponentAssembler.getInstallFile(component);
        File tmp = createTempDir(ID, version);
        // Any leftover directory with the same name is removed so unpacking starts from an empty
        // tree.
        FileUtils.delete(tmp);
        tmp.mkdirs();

        // An existing install dir is removed so the later rename has no target in its way;
        // otherwise its parent is created so the rename has a directory to land in.
        if (installRoot.exists()) {
            FileUtils.delete(installRoot);
        } else {
            File installRootP = installRoot.getParentFile();
            if (installRootP != null) {
                installRootP.mkdirs();
            }
        }


        InputStream is = null;
        OutputStream os = null;
        try {
            os = new FileOutputStream(zip);
            // One buffer is reused for every asset copy.
            byte[] buff = new byte[4096];
            for (String fileName : bigify) {
                is = context.getAssets().open(fileName);
                StreamUtils.copyStream(is, os, buff);
                os.flush();
                // Each asset stream is closed right after its copy and set to null so the finally
                // block does not close it a second time.
                StreamUtils.closeQuietly(is);
                is = null;
            }

        } catch (IOException e) {
            FileUtils.delete(zip);
            FileUtils.delete(installRoot);
            FileUtils.delete(tmp);
            Log.e(TAG, "read big file to temp dir failed", e);
        } finally {
            StreamUtils.closeQuietly(os);
            StreamUtils.closeQuietly(is);
        }


        boolean succ = false;
        try {
            // Entry paths are checked before anything is unpacked; an entry resolving outside tmp
            // throws IOException, which the outer catch turns into deleting the install dir.
            checkZipEntries(zip, tmp);
            try {
                // Native unzip is tried first; any Exception or Error it throws is only printed
                // and leaves succ false, which selects the Java fallback.
                succ = NativeTool.unzip(zip.getAbsolutePath(), tmp.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
            if (!succ) {
                // The fallback starts from an empty directory so files half-written by the native
                // attempt do not remain in the package.
                FileUtils.delete(tmp);
                tmp.mkdirs();
                ZipUtils.unzip(zip.getAbsolutePath(), tmp.getAbsolutePath());
            }

            // Only a successful rename followed by a passing validate returns installRoot; every
            // other outcome deletes the install dir and falls through to return null.
            if (tmp.renameTo(installRoot)) {
                Log.i(TAG, "unzip and rename preset comp package: " +
                        ID + "(" + version + ") success");
                if (component.validate()) {
                    Log.i(TAG, "validate comp package: " + ID + "(" + version + ") success");
                    return installRoot;
                }
                Log.w(TAG, "unzip and rename succeed, but validate: " +
                        ID + "(" + version + ") failed");
                FileUtils.delete(installRoot);
            } else {
                Log.w(TAG, "unzip succeed, but rename comp package: " +
                        ID + "(" + version + ") failed");
                FileUtils.delete(installRoot);
            }
        } catch (Exception e) {
            FileUtils.delete(installRoot);
            Log.e(TAG, "unzip failed", e);
        } finally {
            // The finally block also runs after the successful return, so the temp dir and the
            // joined zip are removed in every case.
            Log.i(TAG, "delete temp file: " + tmp.getAbsolutePath());
            FileUtils.delete(tmp);
            Log.i(TAG, "delete temp file: " + zip.getAbsolutePath());
            FileUtils.delete(zip);
        }


        long end = System.nanoTime();
        Log.i(TAG, "assemble cost " + (end - start) / 1000000f + " ms");
        return null;
    }


    /**
     * 增量更新
     */
    public synchronized boolean deltaUpdate(File zip, Component component)
            throws IllegalStateException, IOException {
        // A delta update needs a zip, a component flagged as a delta update and a non-empty
        // dependency version; anything else is an IllegalArgumentException.
        if (zip == null || component == null ||
                !component.isDeltaUpdate() ||
                TextUtils.isEmpty(component.getDepversion())) {
            throw new IllegalArgumentException();
        }

        File oldBaseDir = null;
        if (component != null && !TextUtils.isEmpty(component.getDepversion())) {

            String oldVersion = component.getDepversion();

            // The base version sits in a directory named by the dependency version under the
            // component's install root, e.g. root/1.2.0 for depversion 1.2.0.
            oldBaseDir = new File(component.getInstallRootDir() + File.separator + oldVersion);

        }

        // The base must pass its fingerprint check before the temp and install dirs are touched,
        // otherwise IllegalStateException is thrown naming the target ID and version.
        if(!ComponentIntegrity.verifyFingerprint(oldBaseDir)){
            throw new IllegalStateException("fail to delta update. base version is miss or invalide."
                    + component.getID() + "(" + component.getVersion() + ") ");

        }

        String ID = component.getID();
        String version = component.getVersion();
        File tmp = createTempDir(ID, version);
        FileUtils.delete(tmp);
        tmp.mkdirs();


        File installRoot = getInstallFile(component);


        if (installRoot.exists()) {
            FileUtils.delete(installRoot);
        } else {
            File installRootP = installRoot.getParentFile();
            if (installRootP != null) {
                installRootP.mkdirs();
            }
        }
        boolean succ = false;

        try {
            // The base is copied and its copy verified again, so the zip's entries are then
            // written over a complete, checked tree.
            succ = FileUtils.copy(oldBaseDir, tmp);
            if(!succ){
                throw new IllegalStateException("delta update:copy failed");
            }
            succ = ComponentIntegrity.verifyFingerprint(tmp);
            if (!succ) {
                throw new IllegalStateException("delta update:integrityChecker failed on copy baseversion");
            }

            checkZipEntries(zip, tmp);
            boolean unzipped = false;
            try {
                unzipped = NativeTool.unzip(zip.getAbsolutePath(), tmp.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
            // The fallback rebuilds tmp from the base and verifies it again, because the native
            // attempt may have left the copy partly overwritten.
            if (!unzipped) {
                FileUtils.delete(tmp);
                tmp.mkdirs();
                succ = FileUtils.copy(oldBaseDir, tmp);
                if(!succ){
                    throw new IllegalStateException("delta update:copy failed");
                }
                succ = ComponentIntegrity.verifyFingerprint(tmp);
                if (!succ) {
                    throw new IllegalStateException("delta update:integrityChecker failed on copy baseversion");
                }

                ZipUtils.unzip(zip.getAbsolutePath(), tmp.getAbsolutePath());
            }
            Log.i(TAG, "unzip delta comp package: " + ID + "(" +
                    version + ") success");

            // A failed rename throws IOException, which leaves succ unset by validate so the
            // finally block cleans up.
            if (tmp.renameTo(installRoot)) {
                Log.i(TAG, "rename " + tmp.getAbsolutePath() +
                        " --> " + installRoot.getAbsolutePath() + " succeed");
            } else {
                throw new IOException("rename " + tmp.getAbsolutePath() +
                        " --> " + installRoot.getAbsolutePath() + " failed");
            }

            // Returns true or throws: a failing validate is turned into IllegalStateException
            // rather than a false result.
            succ = component.validate();
            if (!succ) {
                throw new IllegalStateException("config.json miss");
            }

        } finally {
            // The temp dir is always removed; the install dir only when succ is false at this
            // point.
            FileUtils.delete(tmp);
            if (!succ) {
                FileUtils.delete(installRoot);
            }

        }
        return succ;
    }

    /**
     * Same check, unpack, rename and validate sequence as deltaUpdate but starting from an empty
     * temp dir; it returns true or throws, and on failure the install dir is deleted in the
     * finally block.
     */
    public synchronized boolean install(File zip, Component component) throws IOException {
        if (zip == null || component == null) {
            throw new IllegalArgumentException();
        }
        String ID = component.getID();
        String version = component.getVersion();
        File installRoot = getInstallFile(component);

        if (installRoot.exists()) {
            FileUtils.delete(installRoot);
        } else {
            File installRootP = installRoot.getParentFile();
            if (installRootP != null) {
                installRootP.mkdirs();
            }
        }

        File tmp = createTempDir(ID, version);
        FileUtils.delete(tmp);
        tmp.mkdirs();

        boolean succ = false;
        try {
            checkZipEntries(zip, tmp);
            boolean unzipped = false;
            try {
                unzipped = NativeTool.unzip(zip.getAbsolutePath(), tmp.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
            if (!unzipped) {
                FileUtils.delete(tmp);
                tmp.mkdirs();
                ZipUtils.unzip(zip.getAbsolutePath(), tmp.getAbsolutePath());
            }
            Log.i(TAG, "unzip comp package: " + component.getID() + "(" +
                    component.getVersion() + ") success");

            if (tmp.renameTo(installRoot)) {
                Log.i(TAG, "rename from " + tmp.getAbsolutePath() +
                        " --> " + installRoot.getAbsolutePath() + " succeed");
            } else {
                throw new IOException("rename " + tmp.getAbsolutePath() +
                        " --> " + installRoot.getAbsolutePath() + " failed");
            }

            succ = component.validate();
            if (!succ) {
                throw new IllegalStateException("config.json miss");
            }

        } finally {
            FileUtils.delete(tmp);
            if (!succ) {
                FileUtils.delete(installRoot);
            }

        }
        return succ;
    }

    /**
     * Sorts the entries of the install root with the BizareaInfo comparator, keeps the first two,
     * and deletes each later entry unless its name equals the component's current version; with
     * two or fewer entries nothing is removed.
     */
    public synchronized void clearOldVersions(Component component) {
        if (component == null) {
            return;
        }
        File parent = null;
        if (null != component) {
            parent = new File(component.getInstallRootDir());
        }

        File[] files = parent.listFiles();
        if (files == null || files.length <= 2) {
            return;
        }
        Arrays.sort(files, new BizareaInfo(this));
        for (int i = 2; i < files.length; i++) {
            File f = files[i];
            if (TextUtils.isEmpty(component.getVersion()) ||
                    !component.getVersion().equals(f.getName())) {
                Log.d(TAG, " clear old version " + f.getName());
                FileUtils.delete(f);
            }
        }
    }

    /**
     * Builds ID.version.xxxx with the same four-hex-digit suffix rule as assemble's zip name;
     * callers delete any existing directory of that name before use.
     */
    private File createTempDir(String ID, String version) {
        Random rand = new Random(System.currentTimeMillis());
        return new File(externalInstallDir, ID + "." +
                version + "." + Integer.toHexString(rand.nextInt(0xF000) + 0x1000));
    }

    /**
     * Null in, null out; otherwise the component's install dir as a File.
     */
    private static File getInstallFile(Component component) {
        return component == null ? null : new File(component.getInstallDir());
    }

    /**
     * Throws IOException for the first entry whose resolved path is neither destDir itself nor
     * below it; the zip is closed whether or not an entry fails.
     */
    private static void checkZipEntries(File zip, File destDir) throws IOException {
        String basePath = destDir.getCanonicalPath();
        // Appending the separator stops a sibling such as /tmp/a.1000x from passing the prefix
        // test for /tmp/a.1000.
        String base = basePath + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Canonical resolution folds ".." segments, so an entry named ../x resolves to
                // destDir's parent and fails the test.
                String path = new File(destDir, entry.getName()).getCanonicalPath();
                if (!path.equals(basePath) && !path.startsWith(base)) {
                    throw new IOException("invalid zip entry: " + entry.getName());
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
