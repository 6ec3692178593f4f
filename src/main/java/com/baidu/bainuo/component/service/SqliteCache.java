/*
 * Persistent byte-array cache in SQLite, keyed by a key string plus a component ID, with null
 * components stored under the ID url. Each row keeps a last-use time T, which reads refresh and
 * writes set, an expiry E, which these methods always write as 0, and the value blob. Every
 * operation brackets its work with acquireDatabase and release, which count active users in the
 * lock field so close can wait for them. An atomic count mirrors the row total, and trim uses it
 * to evict the least recently used rows, first by row count and then by file size. Compiled
 * statements are pooled in StatementCache slots.
 */
package com.baidu.bainuo.component.service;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public final class SqliteCache {
    /**
     * Serves both as the monitor for opening and closing and as the number of operations currently
     * holding the database; each non-null acquireDatabase must be matched by one release.
     */
    private final AtomicInteger lock;
    private SQLiteDatabase db;
    private final String tableName;
    private boolean closed;
    /**
     * Row count kept in step with inserts and deletes so eviction need not query the table; it is
     * seeded from COUNT(*) at construction.
     */
    private final AtomicInteger count = new AtomicInteger();
    private StatementCache selectStmt;
    private StatementCache deleteStmt;
    private StatementCache touchStmt;
    private StatementCache updateStmt;
    private DatabaseUtils.InsertHelper insertHelper;
    private int timeColumn;
    private int valueColumn;
    private int keyColumn;
    private int expireColumn;
    private int componentColumn;

    /**
     * With a null database the table name stays null and nothing is prepared, so every operation
     * finds no database and does nothing.
     */
    public SqliteCache(SQLiteDatabase db, String tableName) {
        this.db = db;
        this.lock = new AtomicInteger();
        if (db == null) {
            this.tableName = null;
            return;
        }
        // The table under the given name is dropped, and the cache lives in a table whose name
        // gains a leading underscore, so cache becomes _cache.
        db.execSQL(String.format("DROP TABLE IF EXISTS %1$s;", new Object[]{tableName}));

        tableName = "_" + tableName;

        this.tableName = tableName;
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        // K is the key, C the component ID, T the last-use time in milliseconds, E the expiry time
        // with 0 meaning none, and V the value; there is one row per key and component pair.
        db.execSQL(sb.append("K TEXT, C TEXT,").append("T INT8, E INT8,").append("V BLOB, PRIMARY KEY (K, C));").toString());
        sb = new StringBuilder();
        // Rows that have already expired are purged before counting, so count starts from live
        // rows only.
        sb.append("DELETE FROM ").append(tableName).append(" WHERE E>0 AND E<" + System.currentTimeMillis());
        db.execSQL(sb.toString());
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
        try {
            if (cursor.moveToFirst()) {
                this.count.set(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        this.selectStmt = new StatementCache("SELECT T FROM " + tableName + " WHERE K=? and C=?");
        this.deleteStmt = new StatementCache("DELETE FROM " + tableName + " WHERE K=? and C=?");
        this.touchStmt = new StatementCache("UPDATE " + tableName + " SET T=? WHERE K=? and C=?");
        this.updateStmt = new StatementCache("UPDATE " + tableName + " SET T=?,V=?,E=? WHERE K=? and C=?");
        this.insertHelper = new DatabaseUtils.InsertHelper(db, tableName);
        // Column indexes are looked up once so insert can bind values by index.
        this.keyColumn = this.insertHelper.getColumnIndex("K");
        this.timeColumn = this.insertHelper.getColumnIndex("T");
        this.valueColumn = this.insertHelper.getColumnIndex("V");
        this.componentColumn = this.insertHelper.getColumnIndex("C");
        this.expireColumn = this.insertHelper.getColumnIndex("E");
    }

    /**
     * Returns null once close has started; otherwise it registers one more user and returns the
     * database, which may itself be null.
     */
    private SQLiteDatabase acquireDatabase() {
        synchronized (this.lock) {
            if (this.closed) {
                return null;
            }
            this.lock.incrementAndGet();
            return this.db;
        }
    }

    private void release() {
        synchronized (this.lock) {
            this.lock.decrementAndGet();
        }
    }

    /**
     * 关闭数据库：之后的调用都找不到数据库。等正在使用数据库的调用结束后再关闭。
     */
    public final void close() {
        synchronized (this.lock) {
            this.closed = true;
            // Polls every 10 ms until all users have released; if the thread is interrupted while
            // waiting, it returns at once and leaves the statements and database open.
            while (this.lock.get() > 0) {
                try {
                    this.lock.wait(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // Each caller recycles its statement before calling release, so by this point every
            // pooled statement is parked in its slot.
            for (StatementCache cache : new StatementCache[]{this.selectStmt, this.deleteStmt, this.touchStmt, this.updateStmt}) {
                if (cache != null && cache.statement != null) {
                    cache.statement.close();
                    cache.statement = null;
                }
            }
            if (this.insertHelper != null) {
                this.insertHelper.close();
            }
            if (this.db != null) {
                this.db.close();
            }
        }
    }

    /**
     * Returns the row's T, or -1 when no row matches or the query fails, because
     * simpleQueryForLong throws when there is no row; put uses -1 to choose insert over update.
     */
    private long queryTimestamp(String key, Component comp) {
        long timestamp = -1;
        if (acquireDatabase() != null) {
            SQLiteStatement stmt = null;

            try {
                stmt = this.selectStmt.acquire();
                stmt.bindString(1, key);
                stmt.bindString(2, comp == null ? "url" : comp.getID());
                timestamp = stmt.simpleQueryForLong();
            } catch (Exception e) {
            } finally {
                if (stmt != null) {
                    this.selectStmt.recycle(stmt);
                }

                release();
            }
        }


        return timestamp;
    }

    /**
     * Returns the stored bytes and sets T to now so the row counts as recently used; an expired
     * row yields null but stays in the table, and any error is logged and yields null.
     */
    public final Object get(String key, Component comp) {
        byte[] data = null;
        SQLiteDatabase db = acquireDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.rawQuery("SELECT V, E FROM " + this.tableName + " WHERE K=? and C=?",
                        new String[]{key, comp == null ? "url" : comp.getID()});
                if (cursor.moveToFirst()) {
                    data = cursor.getBlob(0);
                    long expire = cursor.getLong(1);
                    cursor.close();
                    if (expire > 0 && expire < System.currentTimeMillis()) {
                        return null;
                    }
                    SQLiteStatement stmt = this.touchStmt.acquire();
                    try {
                        stmt.bindLong(1, System.currentTimeMillis());
                        stmt.bindString(2, key);
                        stmt.bindString(3, comp == null ? "url" : comp.getID());
                        stmt.executeInsert();
                    } finally {
                        this.touchStmt.recycle(stmt);
                    }
                    return data;
                }
                cursor.close();
            } catch (Exception e) {
                Log.e("111", e.getMessage());
            } finally {
                release();
            }
            return null;
        }
        return null;
    }

    public final void remove(String key, Component comp) {
        SQLiteDatabase db = acquireDatabase();
        if (db != null) {
            SQLiteStatement stmt = null;
            try {
                stmt = this.deleteStmt.acquire();
                stmt.bindString(1, key);
                stmt.bindString(2, comp == null ? "url" : comp.getID());
                // count drops only when a row was actually deleted, so removing a missing key
                // leaves it unchanged.
                if (stmt.executeUpdateDelete() > 0) {
                    this.count.decrementAndGet();
                }
            } catch (Exception e) {
                Log.e("111", e.getMessage());
            } finally {
                if (stmt != null) {
                    this.deleteStmt.recycle(stmt);
                }
                release();
            }
        }
    }

    private boolean insert(String key, Component comp, byte[] value, long time) {
        if (acquireDatabase() == null) {
            return false;
        }
        try {
            // The insert helper keeps bound values between prepareForInsert and execute, so
            // inserts are serialized on it; E is written as 0, and count grows only on success.
            synchronized (this.insertHelper) {
                this.insertHelper.prepareForInsert();

                this.insertHelper.bind(this.keyColumn, key);
                this.insertHelper.bind(this.timeColumn, time);
                this.insertHelper.bind(this.valueColumn, value);
                this.insertHelper.bind(this.componentColumn, comp == null ? "url" : comp.getID());
                this.insertHelper.bind(this.expireColumn, 0L);

                if (this.insertHelper.execute() < 0) {
                    return false;
                }

                this.count.incrementAndGet();
            }
        } catch (Exception e) {
            Log.e("111", e.getMessage());
            return false;
        } finally {
            release();
        }

        return true;
    }

    /**
     * Only byte arrays are stored, and any other value returns false without touching the table; a
     * new key and component pair is inserted, while an existing one gets its time and value
     * replaced and its expiry reset to 0.
     */
    public final boolean put(String key, Component comp, Object value, long time) {
        long expire = 0;
        boolean success = false;
        if (value instanceof byte[]) {
            if (expire > 0 && expire < System.currentTimeMillis()) {
                remove(key, comp);
            } else if (queryTimestamp(key, comp) < 0) {
                success = insert(key, comp, (byte[]) value, time);
            } else if (acquireDatabase() != null) {
                SQLiteStatement stmt = null;

                try {
                    stmt = this.updateStmt.acquire();
                    stmt.bindLong(1, time);
                    stmt.bindBlob(2, (byte[]) value);
                    stmt.bindLong(3, 0);
                    stmt.bindString(4, key);
                    stmt.bindString(5, comp == null ? "url" : comp.getID());


                    long lNum = stmt.executeInsert();

                    success = lNum < 0 ? false : true;
                } catch (Exception e) {
                    Log.e("111", e.getMessage());
                } finally {
                    if (stmt != null) {
                        this.updateStmt.recycle(stmt);
                    }
                    release();
                }
            }
        }
        return success;
    }

    /**
     * Deletes the rows whose T is below the (excess+1)-th oldest time. For example, with count 250
     * and maxCount 200 it reads the 51st oldest T and removes the 50 rows before it when all times
     * differ. Rows sharing that time survive, so a few more than maxCount can remain.
     */
    private synchronized int evictBeyond(int maxCount) {
        SQLiteDatabase db = null;
        db = acquireDatabase();
        if (db != null) {
            int excess = this.count.get() - maxCount;
            if (excess > 0) {
                long timestamp;
                try {
                    Cursor cursor = db.rawQuery("SELECT T FROM " + this.tableName + " ORDER BY T ASC LIMIT 1 OFFSET " + excess, null);
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        return 0;
                    }
                    timestamp = cursor.getLong(0);
                    cursor.close();
                } catch (Exception e) {
                    Log.e("111", e.getMessage());
                    return 0;
                } finally {
                    // The database is released before deleteOlderThan, which acquires it again on
                    // its own.
                    release();
                }
                return deleteOlderThan(timestamp);
            }
            release();
        }

        return 0;
    }

    /**
     * Removes every row with T below the given time and subtracts the number deleted from count;
     * returns 0 when nothing is deleted or an error occurs.
     */
    private synchronized int deleteOlderThan(long timestamp) {
        SQLiteDatabase db = null;
        db = acquireDatabase();
        if (db != null) {
            try {
                int n = db.delete(this.tableName, "T < " + timestamp, null);
                if (n > 0) {
                    this.count.addAndGet(n * -1);
                    return n;
                }
            } catch (Exception e) {
                Log.e("111", e.getMessage());
            } finally {
                release();
            }
        }
        return 0;
    }

    /**
     * Halves the number of entries until the database file fits the size limit;
     * with a single entry left, the whole table is cleared.
     */
    private synchronized void enforceSizeLimit() {
        // The limit is 5 MiB of database file, that is 5 * 1024 * 1024 bytes.
        long sizeLimit = 5242880;
        if (sizeLimit <= 0) {
            return;
        }
        SQLiteDatabase db = null;
        // This first acquire only checks that the cache is open; each pass below acquires again to
        // read the file size.
        if (acquireDatabase() != null) {
            release();
            // n halves on each pass. Starting from 200 it checks at 200, 100, 50, 25, 12, 6, 3 and
            // 1, and each pass that is still too large evicts down to n/2 rows before the next
            // check.
            for (int n = this.count.get(); n > 0; n /= 2) {
                db = acquireDatabase();
                long size = 0;
                if (db == null) {
                    // A closed cache or a missing file gives -1 and an empty cache gives 0, and
                    // both end the loop as within the limit.
                    size = -1;
                } else if (this.count.get() == 0) {
                    release();
                    size = 0;
                } else {
                    File dbFile = new File(db.getPath());
                    if (!dbFile.isFile()) {
                        release();
                        size = -1;
                    } else {
                        size = dbFile.length();
                        release();
                    }
                }
                if (size <= sizeLimit) {
                    return;
                } else if (n == 1) {
                    db = acquireDatabase();
                    if (db != null) {
                        try {
                            db.delete(this.tableName, null, null);
                            this.count.set(0);
                        } catch (Exception e) {
                            Log.e("111", e.getMessage());
                        } finally {
                            release();
                        }
                    }
                    return;
                }
                evictBeyond(n / 2);
            }
        }
    }

    /**
     * Caps the cache at 200 rows first, then shrinks it further if the file still exceeds the size
     * limit; the nested synchronized calls re-enter this object's monitor.
     */
    public final synchronized void trim() {
        evictBeyond(200);
        enforceSizeLimit();
    }

    /**
     * Pool holding at most one idle compiled statement for one SQL text, so concurrent callers
     * each get their own statement.
     */
    private final class StatementCache {
        private final String sql;
        private SQLiteStatement statement;

        public StatementCache(String sql) {
            this.sql = sql;
        }

        /**
         * Hands out the parked statement and empties the slot, or compiles a new one when the slot
         * is empty.
         */
        public final SQLiteStatement acquire() {
            synchronized (this) {
                if (this.statement != null) {
                    SQLiteStatement stmt = this.statement;
                    this.statement = null;
                    return stmt;
                }
            }
            return SqliteCache.this.db.compileStatement(this.sql);
        }

        /**
         * Parks the statement if the slot is free; a statement returned while the slot is already
         * full is closed instead.
         */
        public final void recycle(SQLiteStatement stmt) {
            synchronized (this) {
                if (this.statement == null) {
                    this.statement = stmt;
                } else {
                    stmt.close();
                }
            }
        }
    }
}
