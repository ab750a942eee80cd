/*
 * Stores pending order strings in a per-user SQLite database, table tb_orders, whose file is named
 * from db_name plus the current user id. The constructor opens a writable database only when
 * UserDeclare returns a user. Otherwise db stays null, and every method returns without touching
 * storage: the deletes give -1 and queryOrders gives null. Call closeDB once the instance is no
 * longer needed.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.OrderLose;
import com.norralia.gamesdk.log.Print;

import java.util.ArrayList;

/**
 * 按当前用户保存的订单数据库管理
 * 
 */
public class DBManager3 {
	public static  final String db_name = "order_";
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager3(Context context) {
		if(UserDeclare.getUser(context) == null){
			return;
		}
		// The user id makes the file per account; for user id 1001 the helper opens order_1001.db.
		helper = new DBHelper(context, db_name + UserDeclare.getUser(context).getUserid()+".db");
		db = helper.getWritableDatabase();
	}

	/**
	 * 添加一个订单
	 * @param order
	 * @throws Exception 
	 */
	public void addOrder(String order,String orderid) throws Exception {
		if (order != null && db != null) {
			db.beginTransaction(); // 开始事务
			try {
				// The positional insert expects three columns: an id the database fills in (null
				// is passed), the order string, then the order id.
				db.execSQL("INSERT INTO tb_orders VALUES(null, ?, ?)",
						new Object[] { order ,orderid });
				db.setTransactionSuccessful(); // 设置事务已经执行成功
			} finally {
				db.endTransaction();
			}
			
			Print.out("数据库存储了一个：" + order);
		}
	}

	/**
	 * 清空tb_orders表
	 */
	public void deleteAll() {
		if (db != null) {
			db.delete("tb_orders", null, null);
		}
	}
	
	/**
	 * 根据Id删除
	 * @param orderId
	 */
	public int deleteById(String orderId) {
		if (db != null) {
			String args[] = { String.valueOf(orderId) }; // 不能为null
			// Returns the number of rows removed, so 0 means no row had that id.
			return db.delete("tb_orders", "id=?", args); // 简单删除
		}
		return -1;

	}
	
	/**
	 * 根据oderId删除
	 * @param oderId
	 * @return
	 */
	public int deleteByOrderid(String oderId) {
		if (db != null) {
			String args[] = { String.valueOf(oderId) }; // 不能为null
			return db.delete("tb_orders", "orderid=?", args); // 简单删除
		}
		return -1;

	}

	
	/**
	 * 查询 订单列表
	 * 
	 * @return
	 */
	public ArrayList<OrderLose> queryOrders() {
		ArrayList<OrderLose> list = null;
		if (db != null) {
			String sql = "SELECT * FROM tb_orders";

			StringBuilder sb = new StringBuilder();
			sb.append(sql);
			Print.out(sb.toString());
			
			Cursor cursor = db.rawQuery(sb.toString(), null);
			// An empty table leaves list null rather than empty, so callers must check for null.
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<OrderLose>();
				while (cursor.moveToNext()) {
					OrderLose order = new OrderLose();
					order.id = cursor.getString(cursor.getColumnIndex("id"));
					// Only the id and order_str columns are copied into each OrderLose; the stored
					// orderid is not read back.
					order.order = cursor.getString(cursor.getColumnIndex("order_str"));
					
					list.add(order);
				}
			}
		}
		return list;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		if (db != null) {
			db.close();
		}
	}

}
