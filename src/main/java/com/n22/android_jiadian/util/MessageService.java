/*
 * Records the ids of messages the user hid as rows in the message table of a DBHelper database and
 * reads all of them back as strings.
 */
package com.n22.android_jiadian.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.n22.android_jiadian.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户删除（隐藏）的消息 id，存在 DBHelper 的 message 表（name 列）
 */
public class MessageService {

	private DBHelper helper;

	public MessageService(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * Each call inserts one row, with the id in the name column.
	 */
	public void insert(String newsId) {
		ContentValues values = new ContentValues();
		values.put("name", newsId);
		helper.getWritableDatabase().insert("message", null, values);
	}

	public List<String> query() {
		List<String> list = new ArrayList<String>();
		// Column 0 is name, the only column selected; an empty table gives an empty list, never
		// null.
		Cursor cursor = helper.getReadableDatabase().rawQuery("select name from message", null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}
}
