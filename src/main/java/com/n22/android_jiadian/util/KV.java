/*
 * Keeps app settings in one private SharedPreferences file behind a lazily created singleton, and
 * every write commits synchronously before it returns.
 */
package com.n22.android_jiadian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值存储（SharedPreferences），Long 按 long 存，其他值按字符串存，null 即删除。
 */
public class KV {

	private static KV instance;
	private SharedPreferences sp;

	private KV(Context context) {
		sp = context.getSharedPreferences("jiadian_kv", Context.MODE_PRIVATE);
	}

	/**
	 * The singleton is built from the first caller's application context, so it never holds an
	 * Activity, and the contexts passed in later calls are ignored.
	 */
	public static synchronized KV getInstance(Context context) {
		if (instance == null) {
			instance = new KV(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Any value that is not a Long, such as an Integer or a String, is stored through toString, so
	 * it must be read back with getString; getLong works only for keys put as Long.
	 */
	public void put(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	public String getString(String key, String def) {
		return sp.getString(key, def);
	}

	public long getLong(String key, long def) {
		return sp.getLong(key, def);
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}

	public void clear() {
		sp.edit().clear().commit();
	}
}
