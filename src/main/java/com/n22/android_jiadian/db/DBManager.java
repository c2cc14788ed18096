/*
 * Wraps one DBHelper and one open database handle. Call getDataBaseConn before any query, insert,
 * update or delete, because they all use the database field directly. Call releaseConn when done.
 * Reason rows are written in batches and read back by class id, and area rows are read in full.
 */
package com.n22.android_jiadian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.n22.android_jiadian.entity.Area;
import com.n22.android_jiadian.entity.Reson;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private SQLiteDatabase database;
	private DBHelper helper;

	public DBManager(Context context) {
		// helper is always null inside the constructor, so each DBManager builds its own DBHelper.
		if (helper == null) {
			helper = new DBHelper(context);
		}
	}

	public void getDataBaseConn() {
		// The first call may run DBHelper.onCreate or onUpgrade before returning the handle.
		this.database = helper.getWritableDatabase();
	}

	/****
	 * 
	 * 关闭数据库
	 * 
	 */
	public void releaseConn() {
		if (this.database != null) {
			this.database.close();
		}
	}
	
	/****
	 * 
	 * 执行带参数的SQL语句，成功返回true
	 * 
	 */
	
	public boolean updateBySQL(String sql, Object[] bindArgs) {
		boolean flag = false;
		try {
			// Exceptions are printed and swallowed, so the caller sees only false.
			database.execSQL(sql, bindArgs);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public void qureyCount() {
		// Only logs the reason_tb row count and returns nothing.
		String sqlCount = "select count(*)from reason_tb";
		Cursor c = database.rawQuery(sqlCount, new String[] {});
		if (c.moveToNext()) {
			TLUtil.printLog(c.getString(0) + "数据库有多少条数据!");
		}
		c.close();
	}

	/****
	 * 
	 * 插入原因数据
	 * 
	 */
	public void insertReson(String id, List<Reson> list) {
		// A null list inserts nothing. Each entry becomes one row tagged with the given class id.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Reson reson = list.get(i);
				String r_id = reson.getReasonId();
				String r_name = reson.getReasonName();
				String sql = "INSERT INTO reason_tb(cla_id, r_id, r_name)VALUES(?,?,?)";
				database.execSQL(sql, new Object[] { id, r_id, r_name });
			}
		}
	}

	/****
	 * 
	 * 查询原因
	 * 
	 */
	public List<Reson> qureyReason(String id) {
		String sql = "select cla_id,r_id,r_name from reason_tb where cla_id =?";
		// Returns an empty list when no row matches id.
		Cursor cursor = database.rawQuery(sql, new String[] { id });
		List<Reson> list = new ArrayList<Reson>();
		while (cursor.moveToNext()) {
			Reson reson = new Reson();
			reson.setReasonId(cursor.getString(cursor.getColumnIndex("r_id")));
			reson.setReasonName(cursor.getString(cursor
					.getColumnIndex("r_name")));
			list.add(reson);
		}
		if(cursor != null){
			cursor.close();
		}
		return list;
	}

	/****
	 * 
	 * 查询区域
	 * 
	 */
	public List<Area> qureyArea() {
		String sql = "select*from area_tb";
		Cursor cursor = database.rawQuery(sql, new String[] {});
		List<Area> list = new ArrayList<Area>();
		// The do/while reads the first row before advancing, so every row is read once.
		if (cursor.moveToFirst()) {
			do {
				Area area = new Area();
				area.setA_id(cursor.getString(cursor.getColumnIndex("a_id")));
				area.setA_name(cursor.getString(cursor.getColumnIndex("a_name")));
				list.add(area);
			} while (cursor.moveToNext());
		}
		if(cursor != null){
			cursor.close();
		}

		return list;
	}

	public boolean insert(String table, String nullColumnHack, ContentValues values) {
		boolean flag = false;
		long result = database.insert(table, nullColumnHack, values);
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive id
		// counts as success.
		flag = result > 0 ? true : false;
		return flag;
	}

	public boolean update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		boolean flag = false;
		int result = database.update(table, values, whereClause, whereArgs);
		// Returns the number of rows changed. A where clause that matches nothing gives false,
		// just as a failure would.
		flag = result > 0 ? true : false;
		return flag;
	}
	
	public boolean delete(String table, String whereClause,
			String[] whereArgs) {
		boolean flag = false;
		// As with update, false means no rows were deleted.
		int result = database.delete(table, whereClause, whereArgs);
		flag = result > 0 ? true : false;
		return flag;
	}

}
