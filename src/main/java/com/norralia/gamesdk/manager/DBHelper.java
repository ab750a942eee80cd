/*
 * SQLite helper for a local order table holding an auto-increment id, the order text and an order
 * id. New databases get the full table from onCreate, while upgrading from version 1 adds the
 * orderid column.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	// 定义表名
	public static final String tb_orders = "tb_orders";

	public static final String field_id = "id";

	public static final String field_order = "order_str";

	public static final String field_orderid = "orderid";

	/**
	 * Raising this runs onUpgrade on existing databases; onUpgrade handles only the step from
	 * version 1.
	 */
	private static final int version = 2;

	public DBHelper(Context context, String name) {
		this(context, name, null, version);
	}

	public DBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer();
		// UNIQUE makes a second row with the same orderid fail to insert, while any number of rows
		// may have a null orderid.
		buffer.append(" CREATE TABLE IF NOT EXISTS " + tb_orders + " (")
				.append(" " + field_id + " integer PRIMARY KEY AUTOINCREMENT,")
				.append(" " + field_order + " text,")
				.append(" " + field_orderid + " text UNIQUE")
				.append(" );");
		db.execSQL(buffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion == 1) {
			// The added column has no UNIQUE constraint, since SQLite's ADD COLUMN cannot add one,
			// so upgraded tables differ from newly created ones.
			db.execSQL("alter table " + tb_orders + " add " + field_orderid
					+ " text");
		}

	}

}
