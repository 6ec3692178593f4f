/*
 * Stores and reads sales drafts through a content provider at DraftContract.contentUri, keeping
 * each draft both as a few columns and as a JSON copy of the whole LocalFileRecord. Writes go
 * through saveDraft, which asks draftExists and then inserts, updates by local row id, or updates
 * by firm id. Reads turn rows into FirmRecord via readRow, or decode the json column back into a
 * LocalFileRecord. Most queries and deletes add a user_id condition taken from BUApplication's
 * common helper, so each signed-in user works only on their own rows. The two ALTER TABLE builders
 * supply upgrade SQL for the clue_id and poi_firm_id columns.
 */
package com.baidu.nuomi.sale.dao;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.dao.entity.FirmRecord;
import com.baidu.nuomi.sale.dao.entity.LocalFileRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

public class DraftDao {
    /**
     * 草稿保存
     * 
     * @param context
     * @param record
     * @return
     */
    public static long saveDraft(Context context, LocalFileRecord record) {
        // result stays 0 on both update paths, so a caller gets a row id only after an insert, -1
        // for a null record or a failed insert, and 0 after any update.
        long result = 0;

        if (null == record) {
            result = -1;
        } else if (!draftExists(context, record.sqliteId, record.firmId)) {
            result = insertDraft(context, record);
        } else if (record.sqliteId != null && record.sqliteId != 0) {
            updateById(context, record);
        } else {
            updateByFirmId(context, record);
        }

        return result;
    }
    
    /**
     * 根据实体删除草稿
     * @param context
     * @param record
     */
    public static void deleteDraft(Context context, LocalFileRecord record) {
        // Without a local id nothing is deleted; the firm, clue and poi firm deletes cover records
        // that never got one.
        if (context != null && record != null && record.sqliteId != null) {
            deleteById(context, record.sqliteId);
        }
    }

    /**
     * 根据商户id得到草稿文件
     * 
     * @param context
     * @param firmId
     * @return
     */
    public static LocalFileRecord getDraftByFirmId(Context context, Long firmId) {
        LocalFileRecord record = null;
        // A null or zero firm id counts as absent, so null is returned without a query.
        if (firmId != null && firmId != 0) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                cursor = resolver.query(DraftContract.contentUri, null,
                        "firm_id = ?  and user_id =?",
                        new String[] { String.valueOf(firmId), BUApplication.getCommonHelper().getUserId(), },
                        null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        cursor.moveToFirst();
                        FirmRecord firmRecord = readRow(cursor);
                        // The draft is rebuilt from the json column, which holds the whole
                        // serialized record, not from the separate columns.
                        record = JsonUtils.fromJson(firmRecord.json,
                                LocalFileRecord.class);
                        // insertDraft serializes the record before the provider assigns an id, so
                        // the stored JSON may lack it; copying _id here lets a later saveDraft
                        // take the updateById path.
                        record.sqliteId = firmRecord.sqliteId;
                    }
                }
            } catch (Exception e) {
                // Any failure, including unreadable JSON, is only logged, and null is returned.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return record;
    }

    /**
     * 草稿是否存在
     * 
     * @param context
     * @param sqliteId
     * @param firmId
     * @return
     */
    public static boolean draftExists(Context context, Long sqliteId, Long firmId) {
        // buildSelection returns null when neither id is usable, and then no query is made and
        // false is returned.
        String selection = buildSelection(sqliteId, firmId);
        boolean result = false;
        if (TextUtils.isEmpty(selection) == false) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                // No selection arguments are passed because buildSelection already writes the ids
                // and the user id into the SQL text.
                cursor = resolver.query(DraftContract.contentUri, null, selection,
                        null, null);
                if (cursor != null) {
                    result = cursor.getCount() > 0 ? true : false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 根据本地id删除草稿
     * 
     * @param context
     * @param id 本地DB id
     * @return
     */
    public static int deleteById(Context context, Long id) {

        // -1 means the call was skipped for a null context or id; otherwise the provider's count
        // of deleted rows is returned.
        int delete = -1;
        if (context != null && id != null) {
            // The row is chosen by the id appended to the URI with no selection, so no user_id
            // condition is added here.
            Uri deleteUri = ContentUris.withAppendedId(DraftContract.contentUri, id);
            delete = context.getContentResolver().delete(deleteUri, null, null);
        }
        return delete;
    }

    /**
     * 根据商户id删除草稿
     * 
     * @param context
     * @param firmId
     * @return
     */
    public static int deleteByFirmId(Context context, Long firmId) {
        int delete = -1;
        if (context != null && firmId != null) {
            // Removes every draft of this user for the firm; 0 is returned when none matched.
            delete = context.getContentResolver().delete(DraftContract.contentUri,
                    "firm_id = ?  and user_id =?",
                    new String[] { String.valueOf(firmId), BUApplication.getCommonHelper().getUserId(), });
        }
        return delete;
    }

    /**
     * 根据clueid 删除
     * 
     * @param context
     * @param clueId
     * @return
     */
    public static int deleteByClueId(Context context, Long clueId) {
        int delete = -1;
        if (context != null && clueId != null) {
            // Removes every draft of this user linked to the clue, returning the deleted row
            // count.
            delete = context.getContentResolver().delete(
                    DraftContract.contentUri,
                    "clue_id = ?  and user_id =?",
                    new String[] { String.valueOf(clueId), BUApplication.getCommonHelper().getUserId(), });
        }
        return delete;
    }
    
    /**
     * 根据poiFirmId 删除
     * @param context
     * @param poiFirmId
     * @return
     */
    public static int deleteByPoiFirmId(Context context, Long poiFirmId) {
        int delete = -1;
        if (context != null && poiFirmId != null) {
            // Removes this user's drafts tied to the poi firm id, returning the deleted row count.
            delete = context.getContentResolver().delete(
                    DraftContract.contentUri,
                    "poi_firm_id = ?  and user_id =?",
                    new String[] { String.valueOf(poiFirmId), BUApplication.getCommonHelper().getUserId(), });
        }
        return delete;
    }

    /**
     * 获取本地所有草稿
     * 
     * @param context
     * @return
     * @throws Exception
     */
    public static LinkedList<FirmRecord> getAllDrafts(Context context) throws Exception {
        // Returns null, not an empty list, when the user has no drafts or any row fails to read,
        // because result is set only after the whole loop finishes.
        LinkedList<FirmRecord> result = null;
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(DraftContract.contentUri, null,
                    "user_id =?", new String[] { BUApplication.getCommonHelper().getUserId(), },
                    null);
            // The cursor is closed on every path that reaches here: in the finally block when rows
            // exist, or in the else branch when it is empty.
            if (cursor != null && cursor.getCount() > 0) {
                LinkedList<FirmRecord> drafts = new LinkedList<FirmRecord>();
                try {
                    while (cursor.moveToNext()) {
                        FirmRecord record = readRow(cursor);
                        drafts.add(record);
                    }
                    result = drafts;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Gathers the distinct positive clue ids that have a draft for this user, so callers can test
     * membership; returns null when there are none.
     */
    public static HashSet<Long> getClueIds(Context context) throws Exception {
        HashSet<Long> result = null;
        if (context != null) {

            // Only clue_id is projected, which is enough for readClueId but not for readRow. The
            // filter clue_id > 0 leaves out rows holding 0 or the -1 default set by
            // alterTableAddClueId.
            Cursor cursor = context.getContentResolver().query(DraftContract.contentUri,
                    new String[] { "clue_id" }, "clue_id >?  and user_id =?",
                    new String[] { "0", BUApplication.getCommonHelper().getUserId(), }, null);
            if (cursor != null && cursor.getCount() > 0) {
                HashSet<Long> draftClueIds = new HashSet<Long>();
                // rows read before a failure are still returned
                result = draftClueIds;
                try {
                    while (cursor.moveToNext()) {
                        Long row = readClueId(cursor);
                        draftClueIds.add(row);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据id得到记录
     * 
     * @param context
     * @param id
     * @return
     * @throws Exception
     */
    public static FirmRecord getDraftById(Context context, Long id) throws Exception {
        FirmRecord obj = null;
        if (context != null && id != null) {

            Cursor cursor = context.getContentResolver().query(DraftContract.contentUri, null,
                    "_id = ?  and user_id =?",
                    new String[] { String.valueOf(id), BUApplication.getCommonHelper().getUserId(), },
                    null);
            if (cursor != null) {
                // Unlike the list readers, failures are not caught here: an exception from readRow
                // reaches the caller, while finally still closes the cursor.
                try {
                    // Only the first matching row is read.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        obj = readRow(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return obj;
    }

    /**
     * 根据线索id查草稿
     * 
     * @param context
     * @param clueId
     * @return
     * @throws Exception
     */
    public static ArrayList<FirmRecord> getDraftsByClueId(Context context, Long clueId) throws Exception {
        ArrayList<FirmRecord> result = null;
        if (context != null && clueId != null) {

            Cursor cursor = context.getContentResolver().query(
                    DraftContract.contentUri,
                    null,
                    "clue_id = ?  and user_id =?",
                    new String[] { String.valueOf(clueId), BUApplication.getCommonHelper().getUserId(), },
                    null);
            // Every matching row is returned in cursor order; null when none match.
            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<FirmRecord> drafts = new ArrayList<FirmRecord>();
                // rows read before a failure are still returned
                result = drafts;
                try {
                    while (cursor.moveToNext()) {
                        FirmRecord record = readRow(cursor);
                        drafts.add(record);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据poiFirmId查草稿 一个poiFirmId最多有一份草稿
     * 
     * @param context
     * @param poiFirmId
     * @return
     * @throws Exception
     */
    public static FirmRecord getDraftByPoiFirmId(Context context, Long poiFirmId) throws Exception {
        FirmRecord obj = null;
        if (context != null && poiFirmId != null) {
            Cursor cursor = context.getContentResolver().query(
                    DraftContract.contentUri,
                    null,
                    "poi_firm_id = ?  and user_id =?",
                    new String[] { String.valueOf(poiFirmId), BUApplication.getCommonHelper().getUserId(), },
                    null);
            if (cursor != null) {
                try {
                    // If more than one row matches, only the first is returned and the rest are
                    // ignored.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        obj = readRow(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return obj;
    }

    /**
     * 草稿的sql约束
     */
    public final static class DraftContract implements BaseColumns {
        /**
         * Base URI of the draft provider; appending a row id with ContentUris addresses a single
         * row, as deleteById and updateById do.
         */
        public final static Uri contentUri = Uri.parse("content://com.baidu.nuomi.sale/draft");

    }

    /**
     * 读取草稿数据
     * 
     * @param cursor
     * @return
     */
    public static FirmRecord readRow(Cursor cursor) {
        // Returns null only for a null cursor. The caller must have positioned the cursor on a row
        // and projected all columns, since each getColumnIndex here needs its column present.
        FirmRecord record = null;
        if (cursor != null) {
            record = new FirmRecord();
            record.sqliteId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
            record.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
            record.lastModifyTime = cursor.getLong(cursor.getColumnIndex("last_modify_time"));
            // merchant_name is written from LocalFileRecord.customName by toContentValues and
            // insertDraft, and read back here into merchantName.
            record.merchantName = cursor.getString(cursor.getColumnIndex("merchant_name"));
            record.subbranchName = cursor.getString(cursor.getColumnIndex("subbranch_name"));
            record.firmType = cursor.getInt(cursor.getColumnIndex("firm_type"));
            record.firmId = cursor.getLong(cursor.getColumnIndex("firm_id"));
            record.json = cursor.getString(cursor.getColumnIndex("json"));
            record.clueId = cursor.getLong(cursor.getColumnIndex("clue_id"));
            // Rows that existed before the clue_id or poi_firm_id column was added hold -1, the
            // column default from the ALTER TABLE statements below.
            record.poiFirmId = cursor.getLong(cursor.getColumnIndex("poi_firm_id"));
        }
        return record;
    }

    public static Long readClueId(Cursor cursor) {
        Long result = null;
        if (cursor != null) {
            // Reads only clue_id, so it works with the single-column projection used by
            // getClueIds.
            result = cursor.getLong(cursor.getColumnIndex("clue_id"));
        }
        return result;
    }

    /**
     * 填充草稿操作的数据
     * 
     * @param fileRecord
     * @return
     */
    public static ContentValues toContentValues(LocalFileRecord fileRecord) {
        // Shared by both update paths; _id is written only when the record carries one.
        ContentValues value = new ContentValues();
        if (fileRecord.sqliteId != null) {
            value.put(BaseColumns._ID, fileRecord.sqliteId);
        }
        value.put("create_time", fileRecord.createTime);
        value.put("last_modify_time", fileRecord.lastModifyTime);
        value.put("merchant_name", fileRecord.customName);
        value.put("subbranch_name", fileRecord.subbranchName);
        value.put("firm_type", fileRecord.firmType);
        value.put("firm_id", fileRecord.firmId);
        // The whole record, with its fields as they are now, is stored as JSON so getDraftByFirmId
        // can rebuild it without the other columns.
        value.put("json", JsonUtils.toJson(fileRecord));
        // Each row is tagged with the user signed in at write time, which the user_id filters in
        // the queries depend on.
        value.put("user_id",  BUApplication.getCommonHelper().getUserId());
        value.put("clue_id", fileRecord.clueId);
        value.put("poi_firm_id", fileRecord.poiFirmId);
        return value;
    }

    /**
     * Null and 0 both count as absent. Both ids are Long, so only digits are placed in the SQL
     * text. For example, sqliteId 0 and firmId 7 give "((firm_id = 7)) and user_id=" followed by the
     * current user id; with both absent the result is null.
     */
    private static String buildSelection(Long sqliteId, Long firmId) {
        String result = null;
        StringBuilder sb = null;
        if (sqliteId != null || firmId != null) {
            if (sqliteId != null && sqliteId != 0) {
                sb = new StringBuilder("(");
                sb.append(BaseColumns._ID).append(" = ").append(sqliteId).append(")");
            }

            if (firmId != null && firmId != 0) {
                if (sb == null) {
                    sb = new StringBuilder("(");
                } else {
                    sb.append(" or (");
                }
                sb.append("firm_id").append(" = ").append(firmId).append(")");
            }
            if (sb != null) {
                // The outer parentheses keep the or between the two id tests from binding to the
                // user_id condition; for example sqliteId 5 and firmId 7 give ((_id = 5) or
                // (firm_id = 7)) and user_id= followed by the user id.
                sb.insert(0, "(").append(")");
                sb.append(" and user_id" + "=" + BUApplication.getCommonHelper().getUserId());
                sb.trimToSize();
                result = sb.toString();
            }
        }
        return result;
    }

    private static long insertDraft(Context context, LocalFileRecord fileRecord) {

        long result = -1;
        if (context != null && fileRecord != null) {
            // The same columns as toContentValues but never _id, so the provider chooses the new
            // row id.
            ContentValues cv = new ContentValues();
            cv.put("create_time", fileRecord.createTime);
            cv.put("last_modify_time", fileRecord.lastModifyTime);
            cv.put("merchant_name", fileRecord.customName);
            cv.put("subbranch_name", fileRecord.subbranchName);
            cv.put("firm_type", fileRecord.firmType);
            cv.put("firm_id", fileRecord.firmId);
            cv.put("user_id", BUApplication.getCommonHelper().getUserId());
            // The record is serialized before sqliteId is set below, so the stored JSON holds
            // whatever id the record had at this point.
            cv.put("json", JsonUtils.toJson(fileRecord));
            cv.put("clue_id", fileRecord.clueId);
            cv.put("poi_firm_id", fileRecord.poiFirmId);
            Uri uri = context.getContentResolver().insert(DraftContract.contentUri, cv);
            if (uri != null) {
                // The new id is parsed from the last segment of the returned URI and written back
                // into the caller's record, so saving the same object again updates this row
                // instead of adding another.
                result = ContentUris.parseId(uri);
                fileRecord.sqliteId = result;
            }

        }
        return result;

    }

    /**
     * Updates every row of this user with the record's firm id; returns the provider's row count,
     * or -1 for a null context or record.
     */
    private static int updateByFirmId(Context context, LocalFileRecord fileRecord) {
        int result = -1;
        if (context != null && fileRecord != null) {

            ContentValues cv = toContentValues(fileRecord);
            result = context.getContentResolver().update(DraftContract.contentUri, cv,
                    "firm_id = ? and user_id =?", new String[] { String.valueOf(fileRecord.firmId),
                            BUApplication.getCommonHelper().getUserId(), });

        }
        return result;
    }

    private static int updateById(Context context, LocalFileRecord fileRecord) {
        int result = -1;
        if (context != null && fileRecord != null) {

            ContentValues cv = toContentValues(fileRecord);

            // sqliteId must be non-null here, since withAppendedId takes a primitive long;
            // saveDraft calls this only after checking that it is non-null and non-zero.
            Uri uri = ContentUris.withAppendedId(DraftContract.contentUri, fileRecord.sqliteId);
            result = context.getContentResolver().update(uri, cv, null, null);

        }
        return result;
    }
    
    /**
     * Builds ALTER TABLE draft ADD COLUMN clue_id integer default(-1) for upgrading an older
     * table; existing rows receive -1.
     */
    public static String alterTableAddClueId() {
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE ").append("draft").append(" ADD COLUMN ").append("clue_id")
                .append(" integer default(-1)");
        return sb.toString();
    }

    /**
     * The same upgrade for poi_firm_id; existing rows receive -1, which no positive poi firm id
     * passed to getDraftByPoiFirmId or deleteByPoiFirmId will match.
     */
    public static String alterTableAddPoiFirmId() {
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE ").append("draft").append(" ADD COLUMN ").append("poi_firm_id")
                .append(" integer default(-1)");
        return sb.toString();
    }
}
