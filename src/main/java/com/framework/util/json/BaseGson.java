/*
 * Base for Gson-mapped beans: parsing and serializing go through GsonUtil, while getData and
 * getStatus return null and -1 unless a subclass overrides them.
 */
package com.framework.util.json;

import java.io.Serializable;

public class BaseGson implements Serializable {

	public static <T> Object parseJson(String json, Class<T> objClass) {
		return GsonUtil.parseJson(json, objClass);
	}

	public String toJson() {
		return GsonUtil.toJson(this);
	}
	
	public Object getData() {
		return null;
	}
	
	public int getStatus() {
		return -1;
	}
}
