/*
 * Keeps one writable handle on networkerror.db for storing and reading NetworkError records. The
 * constructor opens the database at once through DBHelper_NetworkError, and every method works on
 * that handle until closeDB. Each method returns early or with a default when the handle is null.
 * add caps the table at ten rows, queryOrders rebuilds entities from every column, and the delete
 * methods remove all rows or one by nid.
 */
package com.norralia.gamesdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralia.gamesdk.entity.NetworkError;

import java.util.ArrayList;

public class DBManager_NetworkError {

	private DBHelper_NetworkError helper;
	private SQLiteDatabase db;
	public final static String db_name = "networkerror";

	public DBManager_NetworkError(Context mContext) {
		this.helper = new DBHelper_NetworkError(mContext, db_name+".db");
		this.db = helper.getWritableDatabase();
	}

	/**
	 * Counts existing rows by loading them all; at 10 or more the new record is dropped without
	 * replacing an old one. The insert passes null for nid so SQLite assigns the key, and the four
	 * values must follow the table's column order.
	 */
	public void add(NetworkError NetworkError) throws Exception {
		if (NetworkError == null || db == null) {
			return;
		}
		
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM ").append(DBHelper_NetworkError.tb_orders);
		Cursor cursor = db.rawQuery(sql.toString(), null);
		int prsize =cursor.getCount();
		if (prsize >= 10) {
			return;
		}
		
		db.beginTransaction();// 开启事务
		try {
			db.execSQL(
					"INSERT INTO " + DBHelper_NetworkError.tb_orders + " VALUES(null, ?, ?, ?, ?)",
							new Object[] { NetworkError.ntime, NetworkError.naction, NetworkError.ncode, NetworkError.nstatus});
			db.setTransactionSuccessful();
		}finally {
			db.endTransaction();// 关闭事务
		}
	}

	public int deleteAll() {
		int result = 0;
		if (db != null) {
			result = db.delete(DBHelper_NetworkError.tb_orders, null, null);
		}
		return result;
	}
	
	public int deleteById(String kId) {
		// -1 means no open database; otherwise the number of rows deleted, 0 when no nid matched.
		int result = -1;
		if (db != null) {
			String args[] = new String[] {String.valueOf(kId)};
			result = db.delete(DBHelper_NetworkError.tb_orders, "nid=?", args);
		}
		return result;
	}

	/**
	 * Returns null, not an empty list, when the table is empty or there is no database, so callers
	 * must check for null.
	 */
	public ArrayList<NetworkError> queryOrders() {
		ArrayList<NetworkError> orders = null;
		if (db != null) {
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT * FROM ").append(DBHelper_NetworkError.tb_orders);
			Cursor cursor = db.rawQuery(sql.toString(), null);
			if (cursor != null && cursor.getCount() > 0) {
				orders = new ArrayList<NetworkError>();
				while (cursor.moveToNext()) {
					NetworkError NetworkError = new NetworkError();
					NetworkError.nid = cursor.getString(cursor.getColumnIndex(DBHelper_NetworkError.field_id));
					NetworkError.ntime = cursor.getString(cursor.getColumnIndex(DBHelper_NetworkError.field_time));
					NetworkError.naction = cursor.getString(cursor.getColumnIndex(DBHelper_NetworkError.field_action));
					NetworkError.ncode = cursor.getString(cursor.getColumnIndex(DBHelper_NetworkError.field_code));
					NetworkError.nstatus = cursor.getString(cursor.getColumnIndex(DBHelper_NetworkError.field_status));
					orders.add(NetworkError);
				}
			}
		}
		return orders;
	}

	public void closeDB() {
		if (db != null) {
			db.close();
		}
	}

}
