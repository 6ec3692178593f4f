/*
 * Stores byte arrays in one SQLite table, each row keyed by a text key and stamped with a
 * caller-given time. The constructor creates the table if needed, so any instance can be used at
 * once. get and getTime read single columns, put inserts or overwrites, and deleteOldest trims by
 * time.
 */
package com.baidu.tuan.core.dataservice.cache.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.tuan.core.dataservice.cache.CacheService;

/**
 * SQLite表中的缓存：键、数据和时间。
 */
public class BlobCacheService implements CacheService {

    private final SQLiteDatabase db;
    private final String table;

    public BlobCacheService(SQLiteDatabase db, String table) {
        this.db = db;
        this.table = table;
        // The table name is spliced into SQL directly, so it must be a valid identifier.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (k TEXT PRIMARY KEY, v BLOB, t INTEGER)");
    }

    /**
     * 键对应的数据（byte[]），没有时为null。
     */
    public Object get(String key) {
        Cursor cursor = db.query(table, new String[] {"v"}, "k = ?", new String[] {key}, null, null, null);
        try {
            // A key can match at most one row because k is the primary key.
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 键对应数据的写入时间，没有时为-1。
     */
    public long getTime(String key) {
        Cursor cursor = db.query(table, new String[] {"t"}, "k = ?", new String[] {key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    public boolean put(String key, byte[] value, long time) {
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", value);
        values.put("t", time);
        // replace overwrites an existing row with the same key and returns -1 on failure.
        return db.replace(table, null, values) != -1;
    }

    public void remove(String key) {
        db.delete(table, "k = ?", new String[] {key});
    }

    /**
     * 只保留最新的keepCount条，返回删除的条数。
     */
    public int deleteOldest(int keepCount) {
        // Example: with keepCount 100, every row outside the 100 newest by t is deleted. With
        // keepCount 0, all rows go.
        return db.delete(table, "k NOT IN (SELECT k FROM " + table + " ORDER BY t DESC LIMIT ?)",
                new String[] {String.valueOf(keepCount)});
    }
}
