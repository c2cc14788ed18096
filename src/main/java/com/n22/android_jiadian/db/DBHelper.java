/*
 * Creates and versions the SQLite file house.db with six tables for appliances, brands, models,
 * areas, reasons and messages. Android calls onCreate on first open, and onUpgrade when the stored
 * version is lower than VERSION. DBManager opens it through getWritableDatabase.
 */
package com.n22.android_jiadian.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.n22.android_jiadian.util.TLUtil;

public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this number makes onUpgrade run on existing installs, and that drops every table.
	 */
	private static final int VERSION = 5;

	private String sql = "";
	private static final String DB_NAME = "house.db";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// The name and version arguments are ignored, so every instance opens the same file at the
		// same version.
		super(context, DB_NAME, factory, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		TLUtil.printLog("------------------------");
		db.execSQL("create table if not exists homeAppliance_tb (id integer primary key,"
				+ "haid text, haname text)");

		db.execSQL("create table if not exists brand_tb (id integer primary key,"
				+ "brandid text, habrand text)");

		db.execSQL("create table if not exists model_tb (id integer primary key,"
				+ "brandid text,model_id text, modeel text)");

		db.execSQL("create table if not exists area_tb (id integer primary key,"
				+ "a_id text,a_name text)");

		// The AUTOINCREMENT key lets DBManager.insertReson insert rows without giving an id.
		db.execSQL("create table if not exists reason_tb (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "cla_id text,r_id text,r_name text)");

		
		// The name column has no declared type, so SQLite stores any value type in it.
		db.execSQL("create table if not exists message(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ "name)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 如果数据库中已经有这些表，就删除后重建
		db.execSQL("DROP TABLE IF EXISTS homeAppliance_tb;");
		db.execSQL("DROP TABLE IF EXISTS brand_tb;");
		db.execSQL("DROP TABLE IF EXISTS model_tb;");
		db.execSQL("DROP TABLE IF EXISTS area_tb;");
		db.execSQL("DROP TABLE IF EXISTS reason_tb;");
		db.execSQL("DROP TABLE IF EXISTS message;");

		// Upgrading drops every table and recreates it empty, so all stored rows are lost.
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	/****
	 * 
	 * 关闭数据库
	 * 
	 */
	public static void closeDb(SQLiteDatabase db) {
		// Accepts null so callers can close a handle that was never opened.
		if (db != null) {
			db.close();
		}
	}
}
