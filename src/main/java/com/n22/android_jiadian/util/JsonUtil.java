/*
 * Wraps one shared Gson instance that turns JSON into objects or generic types and turns objects
 * back into JSON.
 */
package com.n22.android_jiadian.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 转换（字段名即 JSON 键）
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * The TypeToken carries the full generic type, such as a List of some entity, which a plain
	 * Class would lose.
	 */
	public static <T> T jsonToList(String json, TypeToken<T> type) {
		return gson.fromJson(json, type.getType());
	}

	public static <T> T jsonToObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String objetcToJson(Object obj) {
		return gson.toJson(obj);
	}
}
