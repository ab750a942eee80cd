/*
 * Reads and writes the order table through the shared MyDatabaseHelper. add inserts a row. delete
 * removes rows matching both an order id and a report-fail flag. query reads every row, and
 * queryFirst reads the first row that matches a caller's filter. replace empties the table and
 * inserts one row inside a transaction. update rewrites every row with the same order id.
 */
package com.eltator.gamesdk.sql.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltator.gamesdk.sql.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderDaoImpl implements OrderDao {

    /**
     * Every DAO instance reaches the same singleton helper, so they all share one database.
     */
    MyDatabaseHelper myDatabaseHelper;

    public OrderDaoImpl(Context context) {
        myDatabaseHelper = MyDatabaseHelper.getInstance(context);
    }


    @Override
    public void add(Order order) {
        // On first use, getWritableDatabase creates or upgrades the database through the helper's
        // onCreate or onUpgrade.
        SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
        values.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
        values.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
        values.put(MyDatabaseHelper.ORDER_IS_REPORT_FAIL, order.getIsReportFail());
        // The id column is left out, so SQLite assigns the next autoincrement value.
        db.insert(MyDatabaseHelper.TABLE_ELTATOR, null, values);
        values.clear();
    }

    @Override
    public void delete(String orderId, int isReportFail) {
        SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
        // Both conditions must hold. For example, delete("A1", 0) leaves an A1 row whose flag is
        // 1.
        String where = MyDatabaseHelper.ORDER_ID + "=? and " + MyDatabaseHelper.ORDER_IS_REPORT_FAIL + "=?";
        db.delete(MyDatabaseHelper.TABLE_ELTATOR, where, new String[]{orderId, String.valueOf(isReportFail)});
    }

    @Override
    public List<Order> query() {
        SQLiteDatabase db = myDatabaseHelper.getReadableDatabase();
        Cursor cursor = db.query(MyDatabaseHelper.TABLE_ELTATOR, null, null, null, null, null, null);
        // The method returns null only when no cursor comes back. An empty table gives an empty
        // list.
        List<Order> orders = null;
        if (cursor != null) {
            orders = new ArrayList<>();
            while (cursor.moveToNext()) {
                Order order = new Order();
                // This fills only id, orderId and payParams, so type stays null and isReportFail
                // stays 0 on the returned orders.
                order.setId(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.ELTATOR_ID)));
                order.setOrderId(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_ID)));
                order.setPayParams(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_PAYPARAMS)));
                orders.add(order);
            }
            cursor.close();
        }
        return orders;
    }

    /**
     * where and whereParams go straight to SQLite. A null where matches all rows, so the first row
     * of the table comes back. The method returns null when no row matches.
     */
    public Order queryFirst(String where, String[] whereParams) {
        SQLiteDatabase db = myDatabaseHelper.getReadableDatabase();
        Cursor cursor = db.query(MyDatabaseHelper.TABLE_ELTATOR, null, where, whereParams, null, null, null);
        // moveToFirst returns false on an empty result, which skips to the close below.
        if (cursor != null && cursor.moveToFirst()) {
            Order order = new Order();
            order.setId(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.ELTATOR_ID)));
            order.setOrderId(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_ID)));
            order.setPayParams(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_PAYPARAMS)));
            order.setType(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_TYPE)));
            order.setIsReportFail(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.ORDER_IS_REPORT_FAIL)));
            cursor.close();
            return order;
        }
        // The cursor is closed on the no-match path as well.
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    @Override
    public void replace(Order order) {
        SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
        // The transaction makes the delete and the insert commit together. If anything throws
        // before setTransactionSuccessful, endTransaction rolls back and the old rows stay.
        db.beginTransaction();
        try {
            //开始事务，先删除数据
            db.delete(MyDatabaseHelper.TABLE_ELTATOR, null, null);
            //增加数据
            ContentValues values = new ContentValues();
            values.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
            values.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
            values.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
            values.put(MyDatabaseHelper.ORDER_IS_REPORT_FAIL, order.getIsReportFail());
            db.insert(MyDatabaseHelper.TABLE_ELTATOR, null, values);
            // This must come before endTransaction, or the delete and the insert are both
            // discarded.
            db.setTransactionSuccessful();
            values.clear();
        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller gets no sign that the replace
            // failed.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(Order order) {
        SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
        values.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
        values.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
        values.put(MyDatabaseHelper.ORDER_IS_REPORT_FAIL, order.getIsReportFail());
        // Every row whose order_id matches is rewritten. String.valueOf turns a null orderId into
        // the text "null" for the match.
        db.update(MyDatabaseHelper.TABLE_ELTATOR, values, MyDatabaseHelper.ORDER_ID + "=?",
                new String[]{String.valueOf(order.getOrderId())});
        values.clear();
    }
}
