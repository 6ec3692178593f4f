package com.baidu.nuomi.sale.merchant;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.nuomi.core.util.FileUtil;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.tuan.core.dataservice.cache.impl.BlobCacheService;

import java.io.File;
import java.net.URI;

public class StringCacheManager {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile StringCacheManager instance;

    /**
     * Null when opening the database failed in the constructor; each public method checks it
     * before use.
     */
    private BlobCacheService cacheService;

    private StringCacheManager() {
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(BUApplication.getInstance().getCacheDir(), "mock_comp_cache.db"), null);
            cacheService = new BlobCacheService(db, "comp_cache");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        String result = "";
        try {
            // An empty key and an unavailable cache both give "", the same as an absent entry.
            if (TextUtils.isEmpty(key) || cacheService == null) {
                return result;
            }

            Object obj = cacheService.get(key);
            if (obj == null) {
                return result;
            }

            // A stored object that is not a byte array, or a failure while reading a referenced
            // file, lands in the catch and gives "".
            result = new String((byte[]) obj, "UTF-8");
            result = readFileUri(result);

        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public synchronized void remove(String key) {

        if (cacheService == null) {
            return;
        }
        try {
            Object obj = TextUtils.isEmpty(key) ? null : cacheService.get(key);
            if (obj != null) {
                deleteFileUri(new String((byte[]) obj, "UTF-8"));
            }
            cacheService.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized boolean putString(String key, String value) {

        boolean result = false;
        // Empty keys and values are refused, so "" is never stored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return result;
        }

        if (cacheService == null) {
            return result;
        }
        // Example: a 5000-character value goes to a file and only its URI string is stored, while
        // a value of exactly 3000 characters stays inline.
        value = toFileUriIfLarge(value);
        try {
            cacheService.put(key, value.getBytes("UTF-8"), System.currentTimeMillis());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static StringCacheManager getInstance() {
        // The unlocked check skips the lock once the instance exists, and the locked recheck stops
        // two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (StringCacheManager.class) {
                if (instance == null) {
                    instance = new StringCacheManager();
                }
            }
        }
        return instance;
    }

    public boolean isAvailable() {
        return cacheService != null;
    }

    // Large values are written to a file and only the file:// URI is cached
    private String toFileUriIfLarge(String value) {
        if (TextUtils.isEmpty(value))
            return value;
        if (value.startsWith("file://"))
            return value;

        if (value.length() > 3000) {
            String path = FileUtil.writeStringToFile(value, "txt", true);
            // If writing the file gives no path, the full value is stored inline instead.
            if (!TextUtils.isEmpty(path)) {
                value = Uri.fromFile(new File(path)).toString();
            }
        }
        return value;
    }

    private String readFileUri(String result) {
        if (!TextUtils.isEmpty(result) && result.startsWith("file://")) {
            return FileUtil.readFileToString(Uri.parse(result));
        }
        return result;
    }

    private void deleteFileUri(String value) {
        if (!TextUtils.isEmpty(value) && value.startsWith("file://")) {
            URI uri = URI.create(value);
            File file = new File(uri);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
