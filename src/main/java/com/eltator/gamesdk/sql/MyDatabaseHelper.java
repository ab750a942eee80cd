/*
 * Provides one shared SQLiteOpenHelper for the database file eltator.db. The database holds one
 * order table with an autoincrement id, order id, pay params, type and report-fail flag. The
 * schema is at version 2. New installs get the whole table from CREATE_BOOK, and databases opened
 * from an older version get the two later columns through ALTER statements.
 */
package com.eltator.gamesdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltator.gamesdk.utils.LogUtil;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_ELTATOR = "eltator_order_table";
    public static final String ELTATOR_ID = "id";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_PAYPARAMS = "pay_params";
    public static final String ORDER_TYPE = "type";
    public static final String ORDER_IS_REPORT_FAIL = "is_report_fail";
    /**
     * The created table already has type and is_report_fail, so a new database never needs the
     * upgrade statements.
     */
    public static final String CREATE_BOOK = "create table " + TABLE_ELTATOR + " ( " +
            ELTATOR_ID + " integer primary key autoincrement, " +
            ORDER_ID + " text, " +
            ORDER_PAYPARAMS + " text," +
            ORDER_TYPE + " text," +
            ORDER_IS_REPORT_FAIL + " integer)";
    /**
     * 数据库名
     */
    private static final String DB_NAME = "eltator.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which acts only on the version
     * values it checks.
     */
    private static final int BOOK_VERSION = 2;
    private static MyDatabaseHelper sInstance;

    private MyDatabaseHelper(Context context) {
        super(context, DB_NAME, null, BOOK_VERSION);
    }

    /**
     * This uses double-checked locking around one instance. The context from the first call builds
     * the helper, and contexts passed in later calls are ignored.
     */
    public static MyDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MyDatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new MyDatabaseHelper(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.e("数据表格创建成功");
        db.execSQL(CREATE_BOOK);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e("更新数据表");
        // The check looks only at the target version. For example, a version 1 database opened at
        // version 2 gets both columns, and its existing rows read '' for type and 0 for the flag.
        if (newVersion == 2){
            db.execSQL("alter table " + TABLE_ELTATOR + " add column " + ORDER_TYPE + " text default ''");
            db.execSQL("alter table " + TABLE_ELTATOR + " add column " + ORDER_IS_REPORT_FAIL + " integer default 0");
        }
    }
}
