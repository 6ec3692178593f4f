/*
 * Exposes the local draft table through a content provider. The matcher maps "draft" to code 1 for
 * the whole table and "draft/<number>" to code 2 for a single row. Query, delete and update turn
 * the code into the table name and a WHERE clause, then run against the shared SaleDatabaseHelper
 * database; the writes notify observers of the URI. Insert accepts only the table URI. Unmatched
 * URIs make query, getType and insert return null, and make delete and update return -1.
 */
package com.baidu.nuomi.sale.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class SaleContentProvider extends ContentProvider{
    /**
     * The "#" pattern matches only numeric path segments, so "draft/abc" falls through to
     * NO_MATCH.
     */
    public static final UriMatcher sUriMatcher;
    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI("com.baidu.nuomi.sale", "draft", 1);
        sUriMatcher.addURI("com.baidu.nuomi.sale", "draft/#", 2);
    }
    @Override
    public boolean onCreate() {
        // Creates the singleton helper early so later calls reuse it; SQLiteOpenHelper opens the
        // database file only on the first getReadableDatabase or getWritableDatabase call.
        SaleDatabaseHelper.getInstance(getContext());
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // 指定查询的表名
        String table = null;
        // 指定查询某一个记录
        String where = null;
        int code = sUriMatcher.match(uri);
        switch (code) {
        case 1:// 如果是要操作表
            table = "draft";
            where = selection;
            break;
        case 2:// 如果是要操作表中的某个记录
            table = "draft";
            where = buildSelection("_id", selection, uri.getPathSegments().get(1));
            break;
        }
        if(table != null) {
            // 开启只读性数据库
            SQLiteDatabase db = SaleDatabaseHelper.getInstance(
                    getContext()).getReadableDatabase();
            // 进行查询
            Cursor cursor = db.query(table, projection, where, selectionArgs,
                    null, null, sortOrder);
            // Registering the URI lets this cursor's observers hear the notifyChange calls that
            // the write methods make for it.
            if(cursor != null) {
                // 将Cursor注册给ContentResolver
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
            return cursor;
        }
        return null;
    }
    
    @Override
    public String getType(Uri uri) {
        int code = sUriMatcher.match(uri);
        switch (code) {
        case 1:// 如果是要操作表
            return "vnd.android.cursor.dir/vnd.com.baidu.nuomi.sale";
        case 2:
            return "vnd.android.cursor.item/vnd.com.baidu.nuomi.sale";
        }
        return null;
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        int code = sUriMatcher.match(uri);
        long row = -1;
        switch (code) {
        case 1:// 如果是要操作表
            // The returned URI is built from the contract's content URI; a row URI such as
            // "draft/5" never reaches this branch and yields null.
            insertUri = DraftDao.DraftContract.contentUri;
            row = SaleDatabaseHelper.getInstance(getContext())
                    .getWritableDatabase().insert("draft", null, values);
            break;
        }
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and sends
        // no notification.
        if (row != -1 && insertUri != null) {
            //如果row不等于-1说明插入成功
            Uri uri2 = ContentUris.withAppendedId(insertUri, row);
            // 通知所有注册到这个Uri的数据观察者数据发生了变化,参数为要通知的Uri（只能指定具体某一个Uri）
            getContext().getContentResolver().notifyChange(uri2, null);
            return uri2;
        }
        return null;
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // 指定操作的表名
        String table = null;
        // 指定操作数据的条件
        String where = null;
        int code = sUriMatcher.match(uri);
        switch (code) {
        case 1:// 如果是要操作表
            table = "draft";
            where = selection;
            break;
        case 2:// 如果是要操作表中的某个记录
            table = "draft";
            where = buildSelection("_id", selection, uri.getPathSegments().get(1));
            break;
        }
        int delByRows = -1;
        if(table != null) {
            delByRows = SaleDatabaseHelper.getInstance(
                    getContext()).getWritableDatabase()
                    .delete(table, where, selectionArgs);
            // Observers are notified even when no rows were deleted.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return delByRows;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        String table = null;
        String where = null;
        int code = sUriMatcher.match(uri);
        // 判断是哪一个表
        switch (code) {
        case 1:// 如果是要操作表
            table = "draft";
            where = selection;
            break;
        case 2:// 如果是要操作表中的某个记录
            table = "draft";
            where = buildSelection("_id", selection, uri.getPathSegments().get(1));
            break;
        }
        // Stays -1 only for unmatched URIs; a matched update that changes nothing returns 0.
        int updateByRows = -1;
        if (table != null) {
            updateByRows = SaleDatabaseHelper.getInstance(getContext())
                    .getWritableDatabase()
                    .update(table, values, where, selectionArgs);
            // 通知所有注册到这个Uri的数据观察者数据发生了变化,参数为要通知的Uri
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return updateByRows;
    }
    
    /**
     * With id "5" and no selection this gives "_id = 5"; with selection "name = ?" it gives "(_id
     * = 5) and (name = ?)". The parentheses keep an OR in the caller's clause from bypassing the
     * id check.
     */
    private static String buildSelection(final String columnName, final String selection, final String id) {
        final StringBuilder where = new StringBuilder();
        if(TextUtils.isEmpty(selection)) {
            where.append(columnName).append(" = ").append(id);
        }else {
            where.append("(").append(columnName).append(" = ").append(id).append(") and (");
            where.append(selection).append(")");
        }
        where.trimToSize();
        return where.toString();
    }
}
