/*
 * Creates the SQLite schema for a network-error log: one table with an auto-increment integer key
 * and four text columns for time, action, code and status. DBManager_NetworkError uses its table
 * and column constants and inserts values by position in this column order.
 */
package com.norralia.gamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper_NetworkError extends SQLiteOpenHelper {

	public final static String tb_orders = "tb_networkerrors";
	public final static String field_id = "nid";
	public final static String field_time = "ntime";
	public final static String field_action = "naction";
	public final static String field_code = "ncode";
	public final static String field_status = "nstatus";
	/**
	 * Version used by the two-argument constructor; onUpgrade does nothing, so raising it leaves
	 * an existing table as it is.
	 */
	private final static int version = 1;

	public DBHelper_NetworkError(Context context, String name) {
		this(context, name, null, version);
	}

	public DBHelper_NetworkError(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuilder sql = new StringBuilder();
		// IF NOT EXISTS keeps a repeated create from failing on an existing table.
		sql.append(" CREATE TABLE IF NOT EXISTS ").append(tb_orders)
				.append(" (").append(" " + field_id + " integer PRIMARY KEY AUTOINCREMENT,")
				.append(" " + field_time + " text,").append(" " + field_action + " text,")
				.append(" " + field_code + " text,").append(" " + field_status + " text")
				.append(" );");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
