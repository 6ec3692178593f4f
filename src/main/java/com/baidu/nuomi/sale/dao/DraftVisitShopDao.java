/*
 * Stores unfinished shop-visit drafts as JSON in one SQLite table and reads them back, keyed by
 * plan id, firm id, record id, an editable flag and the signed-in user. Saves go through
 * buildValues, which stamps the current time and user, then through a replace step that deletes
 * the matching row and inserts the new one in a single transaction. Lookups either decode the
 * first matching row or scan all rows and apply a record-id and same-day check. Every public
 * method is static, and most are synchronized on the class, so callers on different threads are
 * serialized.
 */
package com.baidu.nuomi.sale.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.util.ConfigHelper;
import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.visit.shopinside.data.ShopVisit;

import java.util.LinkedList;

public class DraftVisitShopDao {

    /**
     * Table name shared by the CREATE, ALTER, query, delete and insert statements below.
     */
    private static final String TABLE = "draft_visit_shop";

    /**
     * Column names for the draft table; the row id comes from BaseColumns._ID.
     */
    public static final class Columns implements BaseColumns {
        static final String CREATE_TIME = "create_time";
        static final String FIRM_ID = "firm_id";
        static final String PLAN_ID = "plan_id";
        static final String MERCHANT_NAME = "merchant_name";
        static final String RECORD_ID = "record_id";
        static final String JSON = "json";
        static final String EDITABLE = "editable";
        static final String USER_ID = "user_id";
        static final String USER_ACCESS_ID = "user_access_id";
        static final String DRAFT_FROM = "draft_from";

        /**
         * Projection used by the find methods; it includes JSON, RECORD_ID and CREATE_TIME, which
         * firstDraftFromCursor and todayDraftFromCursor read by name, but leaves out USER_ID,
         * USER_ACCESS_ID and DRAFT_FROM.
         */
        static final String[] COLUMNS = { CREATE_TIME, MERCHANT_NAME, PLAN_ID, RECORD_ID, FIRM_ID, JSON,
                EDITABLE };
    }

    /**
     * Builds the CREATE TABLE statement; IF NOT EXISTS makes it a no-op on an existing table.
     * Defaults: create_time -1, editable 1, draft_from 0.
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE).append(" (").append(BaseColumns._ID)
                .append(" integer primary key autoincrement,").append(Columns.CREATE_TIME)
                .append(" integer default(-1),").append(Columns.MERCHANT_NAME).append(" text,")
                .append(Columns.PLAN_ID).append(" integer,").append(Columns.FIRM_ID).append(" integer,")
                .append(Columns.RECORD_ID).append(" integer,").append(Columns.EDITABLE)
                .append(" integer default(1),").append(Columns.USER_ID).append(" text,")
                .append(Columns.USER_ACCESS_ID).append(" integer,").append(Columns.DRAFT_FROM)
                .append(" integer default(0),").append(Columns.JSON).append(" text);");

        return sb.toString();
    }

    /**
     * Adds the editable column with default 1 to a table that lacks it; SQLite rejects ADD COLUMN
     * when the column already exists, so it only suits tables built without that column.
     */
    public static String addEditableColumnSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE ").append(TABLE).append(" ADD COLUMN ")
                .append(Columns.EDITABLE).append(" integer default(1)");

        return sb.toString();
    }

    /**
     * Removes every draft with this plan id and editable flag, for any user; nothing happens if no
     * database is returned.
     */
    public static synchronized void deleteByPlanId(Context context, String planId, String editable) {
        final SQLiteDatabase db = SaleDatabaseHelper.getInstance(context).getReadableDatabase();
        if (db != null) {
            db.delete(TABLE, Columns.PLAN_ID + " =? and " + Columns.EDITABLE
                    + " =?", new String[] { planId, editable });
        }
    }

    /**
     * Same as deleteByPlanId but matched on record id; rows of all users are removed.
     */
    public static synchronized void deleteByRecordId(Context context, String recordId,
            String editable) {
        final SQLiteDatabase db = SaleDatabaseHelper.getInstance(context).getReadableDatabase();
        if (db != null) {
            db.delete(TABLE, Columns.RECORD_ID + " =? and " + Columns.EDITABLE
                    + " =?", new String[] { recordId, editable });
        }
    }

    /**
     * A null context or visit returns silently, so nothing is written and no error reaches the
     * caller.
     */
    public static synchronized void savePlanDraft(Context context, ShopVisit visit) {
        if (context == null || visit == null) {
            return;
        }
        saveByPlanId(context, visit);
    }

    /**
     * Record-keyed counterpart of savePlanDraft, with the same silent return on null input.
     */
    public static synchronized void saveRecordDraft(Context context, ShopVisit visit) {
        if (context == null || visit == null) {
            return;
        }
        saveByRecordId(context, visit);
    }

    /**
     * Decodes the first row for the plan id with no editable or user filter, so it can return
     * another user's draft; null if there is no row or its JSON is blank.
     */
    @Deprecated
    public static synchronized ShopVisit findByPlanId(Context context, String planId) {
        final SQLiteDatabase db = SaleDatabaseHelper.getInstance(context).getReadableDatabase();
        if (db != null) {
            Cursor cursor = db.query(TABLE, Columns.COLUMNS, Columns.PLAN_ID
                    + " =?", new String[] { planId }, null, null, null);
            return firstDraftFromCursor(cursor);
        }
        return null;
    }
    
    /**
     * Like findByPlanId but limited to the editable flag and the current user id; returns the
     * first matching draft or null.
     */
    public static synchronized ShopVisit findByPlanIdAndEditable(Context context, String planId,
            String editable) throws Exception {
        final SQLiteDatabase db = SaleDatabaseHelper.getInstance(context).getReadableDatabase();
        if (db != null) {
            Cursor cursor = db.query(TABLE,
                    Columns.COLUMNS,
                    Columns.PLAN_ID + " =?"
                            + " and " + Columns.EDITABLE
                            + " =?" + " and " + Columns.USER_ID
                            + " =?",
                    new String[] { planId, editable,
                            BUApplication.getCommonHelper().getUserId() }, null, null, null);

            return firstDraftFromCursor(cursor);
        }
        return null;
    }
    
    /**
     * Matches firm id, editable flag, current user and record id, then hands the rows to
     * todayDraftFromCursor, so a draft is returned only when the last matching row was created
     * today and has an accepted record id.
     */
    public static synchronized ShopVisit findByFirmIdAndRecordId(Context context, String firmId,
            String recordId, String editable) throws Exception {
        final SQLiteDatabase db = SaleDatabaseHelper.getInstance(context).getReadableDatabase();
        if (db != null) {
            Cursor cursor = db.query(TABLE,
                    Columns.COLUMNS,
                    Columns.FIRM_ID + " =?" + " and "
                            + Columns.EDITABLE + " =?"
                            + " and " + Columns.USER_ID
                            + " =?" + " and "
                            + Columns.RECORD_ID + " =?",
                    new String[] { firmId, editable,
                            BUApplication.getCommonHelper().getUserId(), recordId },
                    null, null, null);

            return todayDraftFromCursor(cursor);
        }
        return null;
    }

    /**
     * Lists the current user's drafts whose editable flag is "0", in cursor order. Returns an
     * empty list when no rows match, and null when the database or cursor is missing or a row
     * fails to decode.
     */
    public static synchronized LinkedList<ShopVisit> listUserDrafts(Context context) throws Exception {
        final SQLiteDatabase db = SaleDatabaseHelper.getInstance(context).getReadableDatabase();
        if (db != null) {
            Cursor cursor = db
                    .query(TABLE,
                            Columns.COLUMNS,
                            Columns.EDITABLE
                                    + " =?"
                                    + " and "
                                    + Columns.USER_ID
                                    + " =?",
                            new String[] { "0",
                                    BUApplication.getCommonHelper().getUserId() }, null, null, null);

            if (cursor != null) {
                LinkedList<ShopVisit> drafts = new LinkedList<>();
                try {
                    while (cursor.moveToNext()) {
                        String json = cursor.getString(cursor.getColumnIndex(Columns.JSON));
                        // Rows whose JSON is null or blank are skipped instead of being decoded.
                        if (json != null && !"".equals(json.trim())) {
                            ShopVisit sv = JsonUtils.fromJson(json, ShopVisit.class);
                            drafts.add(sv);
                        }
                    }
                    // The finally block still closes the cursor after this return.
                    return drafts;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }

        }

        // Reached when the database or cursor is null, or after an exception was caught and
        // printed above.
        return null;
    }

    /**
     * Reports whether the first row for this plan id and editable flag has a usable record id;
     * later rows are not examined, and any exception yields false.
     */
    public static synchronized boolean existsByPlanId(Context context, String planId, String editable) {
        Cursor cursor = null;
        boolean exists = false;
        SQLiteDatabase db = SaleDatabaseHelper.getInstance(context).getReadableDatabase();
        if (db != null) {
            try {
                cursor = db.query(TABLE, new String[] { Columns.RECORD_ID, Columns.EDITABLE },
                        Columns.PLAN_ID + " =?" + " and "
                                + Columns.EDITABLE
                                + " =?", new String[] { planId,
                                editable }, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int recordId = cursor.getInt(cursor.getColumnIndex(Columns.RECORD_ID));
                        // -16772829 and 0 are not valid record ids
                        exists = recordId != -16772829
                                && recordId != 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return exists;
    }


    /**
     * Record-id counterpart of existsByPlanId; the stored record id must also avoid the same two
     * excluded values, and only the first row counts.
     */
    public static synchronized boolean existsByRecordId(Context context, String recordId, String editable) {
        Cursor cursor = null;
        boolean exists = false;
        SQLiteDatabase db = SaleDatabaseHelper.getInstance(context).getReadableDatabase();
        if (db != null) {
            try {
                cursor = db.query(TABLE, new String[] { Columns.RECORD_ID, Columns.EDITABLE },
                        Columns.RECORD_ID + " =?" + " and "
                                + Columns.EDITABLE
                                + " =?", new String[] { recordId,
                                editable }, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int localRecordId = cursor.getInt(cursor
                                .getColumnIndex(Columns.RECORD_ID));
                        exists = localRecordId != -16772829
                                && localRecordId != 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return exists;
    }
    
    /**
     * Scans the firm's drafts with the given flag for one made today that has no plan (plan id
     * zero or negative) and an accepted record id. Example: record id 5, today's create time and
     * plan id 0 gives true; the same row with plan id 12 is skipped.
     */
    public static synchronized boolean hasTodayUnplannedDraft(Context context, String firmId,
            String editable) {
        SQLiteDatabase db = SaleDatabaseHelper.getInstance(context).getReadableDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                boolean exists = false;
                cursor = db.query(TABLE,
                        new String[] { Columns.RECORD_ID, Columns.EDITABLE, Columns.CREATE_TIME, Columns.PLAN_ID },
                        Columns.FIRM_ID
                                + " =?"
                                + " and "
                                + Columns.EDITABLE
                                + " =?",
                        new String[] { firmId, editable }, null, null, null);
                if (cursor != null) {
                    // The loop stops at the first row that qualifies, so a later non-matching row
                    // cannot reset exists to false.
                    while (cursor.moveToNext()) {
                        int localRecordId = cursor.getInt(cursor.getColumnIndex(Columns.RECORD_ID));
                        long createTime = cursor.getLong(cursor.getColumnIndex(Columns.CREATE_TIME));
                        long planId = cursor.getLong(cursor.getColumnIndex(Columns.PLAN_ID));
                        String dateStr = ConfigHelper.formatDateMillis(createTime);
                        String today = ConfigHelper.getToday();
                        // The day check compares two formatted strings, so it depends on
                        // formatDateMillis and getToday producing the same format; a create_time
                        // left at its default of -1 is formatted like any other value.
                        exists = (localRecordId != -16772829
                                && localRecordId != 0
                                && dateStr.equals(today) && planId <= 0);
                        if (exists) {
                            break;
                        }
                    }
                }
                // An exception skips this return and falls through to false after the cursor is
                // closed.
                return exists;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Converts the numeric plan id to text for the string-based query.
     */
    public static synchronized String findRecordIdByPlanId(Context context, long planId) {
        return findEditableRecordIdByPlanId(context, String.valueOf(planId));
    }
    
    /**
     * Converts the numeric firm id to text and delegates to queryTodayRecordIdByFirmId.
     */
    public static synchronized String findTodayRecordIdByFirmId(Context context, long firmId) {
        return queryTodayRecordIdByFirmId(context, String.valueOf(firmId));
    }

    /**
     * Returns the record id of the first editable ("1") draft for the plan as a string, or null
     * when there is no row, the value is excluded, or the query throws.
     */
    public static synchronized String findEditableRecordIdByPlanId(Context context, String planId) {
        String recordId = null;
        Cursor cursor = null;
        SQLiteDatabase db = SaleDatabaseHelper.getInstance(context).getReadableDatabase();
        try {
            if (db != null) {
                cursor = db.query(TABLE, new String[] { Columns.RECORD_ID },
                        Columns.PLAN_ID
                                + " =?"
                                + " and "
                                + Columns.EDITABLE
                                + " =?", new String[] { planId, "1" },
                        null, null, null);
                // Only the first row is read; if it holds an excluded value, later rows are not
                // tried.
                if (cursor != null && cursor.moveToFirst()) {
                    int localRecordId = cursor.getInt(cursor.getColumnIndex(Columns.RECORD_ID));
                    if (
                    localRecordId != -16772829
                            && localRecordId != 0) {
                        recordId = String.valueOf(localRecordId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordId;
    }

    /**
     * Returns the record id of the firm's first editable draft made today with no plan id, using
     * the same test as hasTodayUnplannedDraft; null when none qualifies.
     */
    public static synchronized String queryTodayRecordIdByFirmId(Context context, String firmId) {
        String recordId = null;
        Cursor cursor = null;
        SQLiteDatabase db = SaleDatabaseHelper.getInstance(context).getReadableDatabase();
        try {
            if (db != null) {
                cursor = db.query(TABLE,
                        new String[] { Columns.RECORD_ID, Columns.CREATE_TIME, Columns.PLAN_ID },
                        Columns.FIRM_ID
                                + " =?"
                                + " and "
                                + Columns.EDITABLE
                                + " =?", new String[] { firmId, "1" },
                        null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int localRecordId = cursor.getInt(cursor
                                .getColumnIndex(Columns.RECORD_ID));
                        long createTime = cursor
                                .getLong(cursor.getColumnIndex(Columns.CREATE_TIME));
                        long planId = cursor.getLong(cursor.getColumnIndex(Columns.PLAN_ID));
                        String dateStr = ConfigHelper.formatDateMillis(createTime);
                        String today = ConfigHelper.getToday();
                        // A row is accepted only if all four conditions hold; the break keeps the
                        // first such record id.
                        if (
                        localRecordId != -16772829
                                && localRecordId != 0
                                && dateStr.equals(today) && planId <= 0) {
                            recordId = String.valueOf(localRecordId);
                            break;
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordId;
    }

    /**
     * Builds the row for a save and has one side effect: it writes the new timestamp into the
     * caller's visit.createTime.
     */
    private static synchronized ContentValues buildValues(ShopVisit visit) {
        ContentValues values = new ContentValues();
        values.put(Columns.MERCHANT_NAME, visit.getMerchantName());
        values.put(Columns.PLAN_ID, visit.getPlanId());
        values.put(Columns.RECORD_ID, visit.getRecordId());
        // Each save stamps the current time, so the same-day checks look at when the draft was
        // last saved, not first created.
        long createTime = System.currentTimeMillis();
        values.put(Columns.CREATE_TIME, createTime);
        visit.createTime = createTime;
        values.put(Columns.FIRM_ID, visit.getMid());

        // The assignment to createTime happens before copy() and serialization, so the JSON is
        // produced from a visit that already carries the new time.
        final ShopVisit newShopVisit = visit.copy();
        values.put(Columns.JSON, JsonUtils.toJson(newShopVisit));
        values.put(Columns.EDITABLE, visit.editable);
        // Owner columns come from the current session, which is what the user filter in the
        // replace delete and the find queries match against.
        values.put(Columns.USER_ID, BUApplication.getCommonHelper().getUserId());
        values.put(Columns.USER_ACCESS_ID, BUApplication.getCommonHelper().getAccessId());
        return values;
    }

    /**
     * Not synchronized itself, but buildValues and replaceByPlanId each lock the class, so another
     * thread can run between them.
     */
    public static void saveByPlanId(Context context, ShopVisit visit) {
        ContentValues values = buildValues(visit);
        replaceByPlanId(context, values);
    }

    /**
     * Replaces the draft with the same plan id, editable flag and user: the delete and insert
     * share a transaction, so either both take effect or neither does.
     */
    private static synchronized void replaceByPlanId(Context context, ContentValues values) {
        SQLiteDatabase database = null;
        try {
            database = SaleDatabaseHelper.getInstance(context).getWritableDatabase();
            String planId = values.getAsString(Columns.PLAN_ID);
            String editable = values.getAsString(Columns.EDITABLE);

            // With a null or blank plan id no transaction is started and the draft is silently not
            // saved.
            if (database != null && planId != null && !"".equals(planId.trim())) {
                database.beginTransaction();
                database.delete(TABLE, Columns.PLAN_ID
                        + " =?"
                        + " and "
                        + Columns.EDITABLE
                        + " =?"
                        + " and " + Columns.USER_ID
                        + " =?", new String[] { planId, editable,
                        values.getAsString(Columns.USER_ID) });
                // If insert or delete throws, setTransactionSuccessful is never called and
                // endTransaction in finally rolls back, keeping the old draft.
                database.insert(TABLE, null, values);
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // inTransaction guards the case where the write was skipped and no transaction was
            // begun.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Record-keyed save; like saveByPlanId it takes the class lock twice rather than once.
     */
    public static void saveByRecordId(Context context, ShopVisit visit) {
        ContentValues values = buildValues(visit);
        replaceByRecordId(context, values);
    }

    /**
     * Replaces the draft with the same firm id, record id, editable flag and user, in one
     * transaction as in replaceByPlanId.
     */
    private static synchronized void replaceByRecordId(Context context, ContentValues values) {
        SQLiteDatabase database = null;
        try {
            database = SaleDatabaseHelper.getInstance(context).getWritableDatabase();
            String firmId = values.getAsString(Columns.FIRM_ID);
            String recordId = values.getAsString(Columns.RECORD_ID);
            String editable = values.getAsString(Columns.EDITABLE);

            // Only the firm id is checked here; a null record id goes into the delete arguments as
            // it is.
            if (database != null && firmId != null && !"".equals(firmId.trim())) {
                database.beginTransaction();
                database.delete(TABLE, Columns.FIRM_ID
                        + " =?"
                        + " and "
                        + Columns.RECORD_ID
                        + " =?"
                        + " and "
                        + Columns.EDITABLE
                        + " =?"
                        + " and "
                        + Columns.USER_ID
                        + " =?",
                        new String[] { firmId, recordId, editable,
                                values.getAsString(Columns.USER_ID) });
                database.insert(TABLE, null, values);
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Decodes only the first row's JSON and always closes the cursor; null on no rows, blank JSON
     * or a decoding exception.
     */
    private static synchronized ShopVisit firstDraftFromCursor(Cursor cursor) {
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String json = cursor.getString(cursor.getColumnIndex(Columns.JSON));
                if (json != null && !"".equals(json.trim())) {
                    ShopVisit sv = JsonUtils.fromJson(json, ShopVisit.class);

                    return sv;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;

    }

    /**
     * Walks all rows and keeps the decoded draft only when the final row has an accepted record id
     * and today's date. Example: rows dated today then yesterday give null; yesterday then today
     * give the second row's draft.
     */
    private static synchronized ShopVisit todayDraftFromCursor(Cursor cursor) {
        ShopVisit draft = null;
        try {
            if (cursor != null) {
                // every row is checked; the last row decides the result
                ShopVisit candidate = null;
                while (cursor.moveToNext()) {
                    int localRecordId = cursor.getInt(cursor
                            .getColumnIndex(Columns.RECORD_ID));
                    long createTime = cursor
                            .getLong(cursor.getColumnIndex(Columns.CREATE_TIME));
                    String dateStr = ConfigHelper.formatDateMillis(createTime);
                    String today = ConfigHelper.getToday();
                    // Unlike the firm-id scans above, this test does not look at plan id, so
                    // plan-linked drafts also qualify.
                    boolean exists = (localRecordId != -16772829
                            && localRecordId != 0 && dateStr
                            .equals(today));

                    if (exists) {
                        String json = cursor.getString(cursor.getColumnIndex(Columns.JSON));
                        candidate = json != null && !"".equals(json.trim())
                                ? JsonUtils.fromJson(json, ShopVisit.class) : null;
                    } else {
                        candidate = null;
                    }
                }
                // If decoding throws, this assignment is skipped and null is returned.
                draft = candidate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return draft;

    }

}
