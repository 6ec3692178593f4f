/*
 * Owns the local "sale" SQLite database at schema version 8 through one process-wide helper
 * instance. onCreate builds the draft table and the visit-shop draft table. onUpgrade picks one
 * migration branch from the old and new version pair and runs it inside a transaction, so a
 * failure leaves the schema as it was. SQL for the visit-shop table and the added draft columns
 * comes from the DAO classes, and the content provider reaches the database through getInstance.
 */
package com.baidu.nuomi.sale.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.tuan.util.Logger;

public class SaleDatabaseHelper extends SQLiteOpenHelper {
    
    private static SaleDatabaseHelper instance;
    
    /**
     * The method itself is synchronized, so only one caller can create the instance, and only the
     * context from the first call is used to build the helper.
     */
    public static synchronized SaleDatabaseHelper getInstance(Context context) {
        if(instance == null) {
            synchronized(SaleDatabaseHelper.class) {
                instance = new SaleDatabaseHelper(context);
            }
        }
        return instance;
    }
    
    private SaleDatabaseHelper(Context context) {
        // Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
        // next open; a fresh install calls onCreate instead and starts directly at this version.
        super(context, "sale", null, 8);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        final StringBuilder sbSql = new StringBuilder("create table ");
        // Lets onCreate run again from onUpgrade on a database where draft may already exist.
        sbSql.append("if not exists ");
        
        sbSql.append("draft")
             .append("(")
             .append("_id").append(" integer primary key autoincrement,")
             .append("create_time").append(" integer default(-1),")
             .append("last_modify_time").append(" integer default(-1),")
             .append("merchant_name").append(" text,")
             .append("subbranch_name").append(" text,")
             .append("firm_type").append(" integer,")
             .append("firm_id").append(" integer,")
             .append("user_id").append(" text,")
             .append("clue_id").append(" text,")
             .append("poi_firm_id").append(" text,")
             .append("json").append(" text);");
        sbSql.trimToSize();
        
        db.execSQL(sbSql.toString()); //创建草稿表
        db.execSQL(DraftVisitShopDao.createTableSql()); // 创建拜访客户草稿表
       
        sbSql.setLength(0);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {//处理升级,用事务执行，如果报错回滚操作
            db.beginTransaction();
            
            try {
                // Branches are tested in order and only the first match runs, so the version pairs
                // must stay in this sequence. For example, 5 to 8 fails every earlier test and
                // lands in the oldVersion < 7 branch.
                if(newVersion < 4) { //版本1,2,3
                    //添加拜访客户草稿表
                    db.execSQL(DraftVisitShopDao.createTableSql());
                } else if(newVersion == 4) { //版本4
                    //重建draft表
                    StringBuilder sbSql = new StringBuilder("drop table ");
                    sbSql.append("draft").append(";");
                    sbSql.trimToSize();
                    db.execSQL(sbSql.toString());
                    
                    onCreate(db);
                } else if (oldVersion == 4 && newVersion == 5) { //4升级到5
                    db.execSQL(DraftVisitShopDao.addEditableColumnSql());
                } else if (oldVersion == 5 && newVersion == 6) { // 5升级到6
                    //重建draft_visit_shop表
                    StringBuilder sbSql = new StringBuilder("drop table ");
                    sbSql.append("draft_visit_shop").append(";");
                    sbSql.trimToSize();
                    db.execSQL(sbSql.toString());
                    
                    db.execSQL(DraftVisitShopDao.createTableSql());
                } else if (oldVersion == 4 && newVersion == 6) { //4升级到6
                    //重建draft_visit_shop表
                    StringBuilder sbSql = new StringBuilder("drop table ");
                    sbSql.append("draft_visit_shop").append(";");
                    sbSql.trimToSize();
                    db.execSQL(sbSql.toString());
                    
                    db.execSQL(DraftVisitShopDao.createTableSql());
                } else if(oldVersion <= 3 && newVersion == 6) {
                    //丢弃所有表
                    final StringBuilder sbSql = new StringBuilder("drop table ");
                    sbSql.append("draft").append(";");
                    sbSql.trimToSize();
                    db.execSQL(sbSql.toString());
                    sbSql.setLength(0);
                    
                    sbSql.append("drop table ");
                    sbSql.append("draft_visit_shop").append(";");
                    sbSql.trimToSize();
                    db.execSQL(sbSql.toString());
                    
                    onCreate(db);
                } else if (oldVersion > 3 && newVersion == 7) { // 3版本之后的升级到版本7
                    final StringBuilder sbSql = new StringBuilder(DraftDao.alterTableAddClueId());
                    db.execSQL(sbSql.toString());
                } else if (oldVersion <= 3 && newVersion == 7) {
                    final StringBuilder sbSql = new StringBuilder("drop table ");
                    sbSql.append("draft").append(";");
                    sbSql.trimToSize();
                    db.execSQL(sbSql.toString());
                    
                    onCreate(db);
                } else if (oldVersion <= 3 && newVersion == 8) {
                    //丢弃所有表
                    db.execSQL("drop table if exists draft;");
                    db.execSQL("drop table if exists draft_visit_shop;");
                    
                    onCreate(db);
                } else if (oldVersion < 7 && newVersion == 8) {
                    if (oldVersion < 6) {
                        //重建draft_visit_shop表
                        db.execSQL("drop table if exists draft_visit_shop;");
                        db.execSQL(DraftVisitShopDao.createTableSql());
                    }
                    db.execSQL(DraftDao.alterTableAddClueId());
                    db.execSQL(DraftDao.alterTableAddPoiFirmId());
                } else if (oldVersion == 7 && newVersion == 8) {
                    db.execSQL(DraftDao.alterTableAddPoiFirmId());
                }
                
                // Reached only if every statement succeeded; without it, endTransaction rolls back
                // everything above.
                db.setTransactionSuccessful();
            } catch(Throwable e) {
                // The error is logged and not rethrown, so the caller opening the database gets no
                // exception from here.
                e.printStackTrace();
                Logger.error("Sqlite upgrade failed...");
            } finally {
                db.endTransaction();
            }
        }
    }
    
}
