/*
 * Manages the SQLite database that persists components. One table, named after the database, holds
 * each id with its raw object and config JSON. A comps_records table holds the id, download flag,
 * card flag and a timestamp. The schema is at version 2; upgrading from 1 adds the record table
 * and backfills one record per stored component. deleteExpiredRecords uses these records to find
 * stale entries and removes them from both tables, with callers passing the open database into
 * each record method.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.context.FakeComponent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ComponentDbHelper extends SQLiteOpenHelper {

    public ComponentDbHelper(final String name, Context context) {
        // The file name is name plus ".db", and the component table reuses the same name.
        super(context, name + ".db", null, 2);
        this.dbName = name;
        this.componentTable = name;
        this.recordTable = "comps_records";
    }

    private String dbName;

    private String componentTable;

    private String recordTable;

    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // The column order id, objectJson, configJson matters, because parseComponent reads
        // columns 1 and 2 by index.
        sql.append("CREATE TABLE IF NOT EXISTS ").append(this.componentTable).append(" (").append("id")
                .append(" TEXT PRIMARY KEY NOT NULL").append(", objectJson")
                .append(" TEXT NOT NULL").append(", configJson")
                .append(" TEXT NOT NULL").append(")");

        db.execSQL(sql.toString());

        createRecordTable(db);
    }

    public static ContentValues toContentValues(Component component) {
        ContentValues values = null;
        // Returns null for a null component or one without raw object JSON. getRawConfigJson may
        // read config.json from disk to fill configJson.
        if (component != null && !TextUtils.isEmpty(component.getRawObjectJson())) {
            values = new ContentValues();
            values.put("id", component.getID());
            values.put("objectJson", component.getRawObjectJson());
            values.put("configJson", component.getRawConfigJson());

        }
        return values;
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled. Each existing row gets a record stamped with the
        // upgrade time, so backfilled records start their expiry clock then. An error is printed
        // and ends the loop at the failing row.
        if (oldVersion == 1 && newVersion == 2) {
            createRecordTable(db);
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT * FROM " + this.componentTable, null);
                Component comp = null;
                while (cursor.moveToNext()) {
                    comp = parseComponent(cursor);
                    insertRecord(db, comp);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public static Component parseComponent(Cursor cursor) {
        if (cursor != null) {
            Component com = null;
            int columnCount = cursor.getColumnCount();
            int count = cursor.getCount();
            if (columnCount > 0 && count > 0) {
                // Reads the row the cursor currently points at. JSON that fails to parse gives
                // null, and so does a cursor with no rows or columns.
                String objectJson = cursor.getString(1);
                String configJson = cursor.getString(2);
                try {
                    com = CompUtils.parseToComponent(new JSONObject(objectJson), configJson);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                return com;
            }
        }
        return null;
    }


    public final void insertRecord(SQLiteDatabase db, Component component){
        // Null and FakeComponent instances are never recorded.
        if (component==null||component instanceof FakeComponent) {
            return;//fake component is not a components .
        }
        ContentValues cvs = new ContentValues();
        cvs.put("id", component.getID());
        cvs.put("down", component.getDown());
        cvs.put("isCard", component.isCard());
        cvs.put("time", System.currentTimeMillis());
        // id is the primary key, so replace overwrites an existing record and refreshes its time
        // instead of adding a second row.
        db.replaceOrThrow(recordTable, null, cvs);
    }

    public final boolean hasRecord(SQLiteDatabase db, Component component) {
        if (component != null) {
            boolean hasRecord = false;
            Cursor cursor = null;
            try {
                // Counts the rows for the id. Any query error is printed and reported as false.
                cursor = db.query(recordTable, new String[]{"count(id)"}, "id=?",new String[]{component.getID()},
                        null, null, null);
                if (cursor.moveToNext()) {
                    hasRecord = cursor.getInt(0) > 0;
                }
                return hasRecord;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    public final ArrayList deleteExpiredRecords(SQLiteDatabase db, long time) {
        long now = System.currentTimeMillis();
        ArrayList ids = new ArrayList();
        Cursor cursor = null;
        try {
            // A record expires when its download flag is DOWN_NONE, isCard is 0 and its time is at
            // or before now minus time. For example, time = 86400000 selects records at least one
            // day old. Each match is deleted from both tables and its id returned; an error ends
            // the loop but keeps the ids gathered so far.
            cursor = db.query(recordTable, new String[]{"id"}, "down = ? and isCard=? and time <= ?", new String[]{
                    String.valueOf(Component.DOWN_NONE), "0", String.valueOf(now - time)}, null, null, null);
            String id = null;
            while (cursor.moveToNext()) {
                id = cursor.getString(0);
                db.delete(recordTable, "id=?", new String[]{id});
                db.delete(componentTable, "id=?", new String[]{id});
                ids.add(id);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * IF NOT EXISTS lets both onCreate and onUpgrade call this without clashing.
     */
    private void createRecordTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(recordTable).append(" (").append("id").append(" TEXT PRIMARY KEY NOT NULL")
                .append(", down")
                .append(" INT(3) NOT NULL")
                .append(", isCard")
                .append(" INT(3) NOT NULL")
                .append(", time")
                .append(" INT(10) NOT NULL")
                .append(")");
        db.execSQL(sql.toString());
    }
}
