package com.framework.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson 解析
 */
public class GsonUtil {

	private static final Gson GSON = new Gson();

	/** null when the text isn't JSON of that shape. */
	public static <T> T parseJson(String json, Class<T> objClass) {
		try {
			return GSON.fromJson(json, objClass);
		} catch (JsonParseException e) {
			return null;
		} catch (IllegalStateException e) {
			return null;
		}
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}
