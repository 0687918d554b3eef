/*
 * Wraps one shared Gson instance; convertToArray takes a TypeToken so generic targets such as a
 * List of a model keep their element type.
 */
package com.jaltara.car.tools.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JSONConverter {

	private static Gson gson = new Gson();

	public static <T> T convertToObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static <T> T convertToArray(String json, TypeToken<T> type) {
		return gson.fromJson(json, type.getType());
	}
}
