/*
 * Persists components in a SQLite database through ComponentDbHelper and keeps the components it
 * loads in the store inherited from ComponentStore. The database name comes from the comp_db_name
 * config key. Reads check that store first and query the database only on a miss, then put the
 * results back into the store. Deletes and purges remove the matching IDs from the store after the
 * database changes. loadAllComponents and saveComponent throw checked exceptions, while
 * getComponent, listComponents and trySaveComponent swallow them and return null or false.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.bainuo.component.config.CompConfig;

import java.util.ArrayList;
import java.util.List;

public final class DbComponentRepository extends ComponentStore {
    private static String TABLE_NAME = "comp_repo";
    private Context context = null;
    private String dbName = null;
    private ComponentDbHelper dbHelper = null;
    private CompConfig config;
    /**
     * Records that a full table read finished, which lets later calls return the store's list. It
     * is volatile so a load finished on one thread is visible on others, and it is set only after
     * putComponents runs.
     */
    private volatile boolean allLoaded = false;

    public DbComponentRepository(Context context, CompConfig config) {
        this.context = context;
        String name = config.getString("comp_db_name");
        this.dbName = name;
        ComponentDbHelper helper = new ComponentDbHelper(this.dbName, this.context);
        this.dbHelper = helper;
        this.config = config;
    }

    @Override
    public final Component loadComponent(String id) throws CompConvertException {
        // A component already found in the store skips the database entirely.
        Component component = this.findComponent(id);
        if(component != null) {
            return component;
        } else {
            // comp: DbComponentRepository.loadComponent from a sqlite db.
            Cursor cursor = null;

            Component result;
            try {
                SQLiteDatabase database = this.dbHelper.getReadableDatabase();
                StringBuilder builder = new StringBuilder("SELECT * FROM ");
                String tableName = this.dbName;
                // Builds SELECT * FROM <dbName> WHERE id=?, with the id bound as a query parameter
                // instead of being concatenated into the SQL.
                String sql = builder.append(tableName).append(" WHERE id=?").toString();
                String[] args = new String[]{id};
                cursor = database.rawQuery(sql, args);
                // Only the first matching row is parsed. The parsed component is put into the
                // store and returned.
                cursor.moveToFirst();
                component = ComponentDbHelper.parseComponent(cursor);
                this.putComponent(component);
                result = component;
            } catch (Exception e) {
                // Any failure while querying or parsing is rethrown as CompConvertException. The
                // cursor is still closed in finally.
                throw new CompConvertException(e);
            } finally {
                if(cursor != null) {
                    cursor.close();
                }

            }

            return result;
        }
    }

    @Override
    public final Component getComponent(String id) {
        Component component = null;

        try {
            component = this.loadComponent(id);
        } catch (Exception e) {
            ;
        }

        return component;
    }

    @Override
    public final List loadAllComponents() throws CompConvertException {
        Cursor cursor = null;
        List list = this.getAllComponents();
        // The whole table is read again unless a full load already succeeded and the store holds a
        // non-empty list. For example, once allLoaded is set and the store holds three components,
        // those three are returned without a query.
        if(!this.allLoaded || list == null || list.isEmpty()) {
            list = new ArrayList();
            try {
                cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM " + this.dbName, null);
                cursor.moveToFirst();
                // Walks every row from the first and skips rows that
                // ComponentDbHelper.parseComponent turns into null.
                do {
                    Component component = ComponentDbHelper.parseComponent(cursor);
                    if(component != null) {
                        list.add(component);
                    }
                } while(cursor.moveToNext());
                // The store is refreshed and allLoaded is set only after every row was read
                // without an exception.
                this.putComponents(list);
                this.allLoaded = true;
            } catch (Exception e) {
                throw new CompConvertException(e);
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    @Override
    public final boolean deleteById(String id) {
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        String tableName = this.dbName;
        String whereClause = "id=?";
        String[] whereArgs = new String[]{id};
        // delete returns the number of rows removed. The store entry is dropped only when at least
        // one row went away, so an unknown ID leaves the store untouched.
        int deleted = database.delete(tableName, whereClause, whereArgs);
        boolean removed;
        if(deleted > 0) {
            removed = true;
        } else {
            removed = false;
        }

        if(removed) {
            this.removeComponent(id);
        }

        return removed;
    }

    @Override
    public final List listComponents() {
        List list = null;

        try {
            list = this.loadAllComponents();
        } catch (Exception e) {
            ;
        }

        return list;
    }

    /**
     * Synchronized on this repository, so two saves never run their transactions at the same time.
     */
    @Override
    public final synchronized boolean saveComponent(Component component) throws CompPersistenceException {
        boolean saved = false;
        if(component != null) {
            ContentValues values = ComponentDbHelper.toContentValues(component);
            // Null or empty ContentValues leave nothing to write, so false is returned without
            // opening the database.
            if(values != null && values.size() != 0) {
                SQLiteDatabase database = null;

                try {
                    try {
                        database = this.dbHelper.getWritableDatabase();
                        database.beginTransaction();
                        // The replace and the helper record go into one transaction. A row ID of
                        // -1 becomes CompPersistenceException, which skips
                        // setTransactionSuccessful, so endTransaction rolls back.
                        long rowId = database.replaceOrThrow(this.dbName, (String)null, values);
                        // A helper record is inserted only when hasRecord finds none for this
                        // component, inside the same transaction.
                        boolean hasRecord = this.dbHelper.hasRecord(database, component);
                        if(!hasRecord) {
                            ComponentDbHelper helper = this.dbHelper;
                            helper.insertRecord(database, component);
                        }

                        if(rowId == -1L) {
                            throw new CompPersistenceException();
                        }

                        // The store is updated only after the replace has produced a valid row ID.
                        this.putComponent(component);
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        throw new CompPersistenceException(e);
                    } finally {
                        if(database != null) {
                            database.endTransaction();
                        }
                    }
                } catch (Throwable e) {
                    // Anything thrown, including the inner CompPersistenceException, is wrapped
                    // again, so callers see a single exception type.
                    throw new CompPersistenceException(e);
                }

                return true;
            }
        }

        return saved;
    }

    @Override
    public final boolean trySaveComponent(Component component) {
        boolean saved = false;

        try {
            saved = this.saveComponent(component);
        } catch (Exception e) {
            ;
        }

        return saved;
    }

    /**
     * Writes only the helper's record for the component. It uses no transaction, writes no table
     * row and does not update the store; errors are printed and ignored.
     */
    public final void storeComponent(Component component) {
        if(component != null) {
            try {
                SQLiteDatabase database = this.dbHelper.getWritableDatabase();
                ComponentDbHelper helper = this.dbHelper;
                helper.insertRecord(database, component);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Deletes the records chosen by ComponentDbHelper.deleteExpiredRecords for time inside one
     * transaction. It returns the IDs the helper reports, or null if the transaction threw.
     */
    public final ArrayList purgeComponents(long time) {
        ArrayList removedIds = null;
        SQLiteDatabase database = null;

        try {
            database = this.dbHelper.getWritableDatabase();
            database.beginTransaction();
            removedIds = this.dbHelper.deleteExpiredRecords(database, time);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(database != null) {
                database.endTransaction();
            }
        }

        // Store entries are removed only after the transaction has ended, and only when the store
        // returns a list.
        if(removedIds != null && removedIds.size() > 0) {
            List cached = this.getAllComponents();
            if(cached != null) {
                for(String id : (ArrayList<String>) removedIds) {
                    this.removeComponent(id);
                }
            }
        }

        return removedIds;
    }
}
