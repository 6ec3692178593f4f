/*
 * Buffers StatData records in memory and writes them in batches, one file per batch, under
 * files/statistics. push writes the current batch once maxCount records are held; read hands out
 * the oldest file, flushing first if there are none; delete removes a file after use. The
 * constructor reloads files left from earlier runs. The records list's monitor guards both the
 * records and the file list.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import android.content.Context;
import android.util.Base64;

import com.baidu.tuan.core.statisticsservice.bean.StatData;
import com.baidu.tuan.core.statisticsservice.bean.StatDataSuite;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.util.TripleDes;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 统计记录的缓存：内存中的记录满了就打包成一个文件（Gson、3DES加密、Base64），等待上传。
 */
public class StatisticsCacheHelper {

    protected final Context context;
    private final int maxCount;
    private final List<StatData> records = new ArrayList<StatData>();
    private final List<File> files = new ArrayList<File>();

    public StatisticsCacheHelper(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        File[] stored = getStoreDir().listFiles();
        if (stored != null) {
            files.addAll(Arrays.asList(stored));
            // File names are millisecond timestamps, so for names of equal length, name order is
            // creation order and files.get(0) is the oldest file.
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return a.getName().compareTo(b.getName());
                }
            });
        }
    }

    protected File getStoreDir() {
        File dir = new File(context.getFilesDir(), "statistics");
        // A plain file occupying the path is deleted so the directory can be created; this check
        // runs on every save.
        if (!dir.isDirectory()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 加入一条记录，返回内存中的记录数；记录已满时先把已有记录存成文件。
     */
    public int push(StatData data) {
        synchronized (records) {
            // With maxCount 3, the fourth push saves the three held records and returns 1; if that
            // save fails, they stay in memory and the call returns 4.
            if (records.size() >= maxCount) {
                localFlush();
            }
            records.add(data);
            return records.size();
        }
    }

    /**
     * 把内存中的记录存成一个文件；存失败时记录留在内存中。
     */
    public void localFlush() {
        synchronized (records) {
            StatDataSuite suite = createSuite();
            if (suite != null && save(suite)) {
                records.clear();
            }
        }
    }

    protected StatDataSuite createSuite() {
        // Returning null when empty makes localFlush a no-op, so no empty files are written; only
        // logdata is set here.
        if (records.isEmpty()) {
            return null;
        }
        StatDataSuite suite = new StatDataSuite();
        suite.logdata = records.toArray(new StatData[records.size()]);
        return suite;
    }

    private boolean save(StatDataSuite suite) {
        File file = new File(getStoreDir(), String.valueOf(System.currentTimeMillis()));
        FileOutputStream out = null;
        try {
            // Two saves in the same millisecond collide on the file name; the second returns false
            // and its records stay in memory.
            if (!file.createNewFile()) {
                return false;
            }
            out = new FileOutputStream(file);
            out.write(Base64.encode(TripleDes.encrypt(new Gson().toJson(suite).getBytes("UTF-8")), Base64.DEFAULT));
            files.add(file);
            return true;
        } catch (Exception e) {
            Log.e("statistics", "fail to save statistics", e);
            // A partly written file is removed, so read never returns it.
            file.delete();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public int count() {
        synchronized (records) {
            return records.size();
        }
    }

    public int fileCount() {
        synchronized (records) {
            return files.size();
        }
    }

    /**
     * 最早的缓存文件；没有文件时先把内存中的记录存成文件。
     */
    public File read() {
        synchronized (records) {
            if (files.isEmpty()) {
                localFlush();
            }
            // The file stays listed until delete is called, so repeated reads return the same
            // file.
            return files.isEmpty() ? null : files.get(0);
        }
    }

    public boolean delete(File file) {
        synchronized (records) {
            // A file not in the list is left on disk, because the short-circuit skips
            // file.delete().
            return files.remove(file) && file.delete();
        }
    }
}
