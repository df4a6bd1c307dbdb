package com.framework.util.json;

/**
 * JSon解析接口
 * 
 * 
 */
public interface IJson {
	/**
	 * json字符串->对象
	 * 
	 * @param json
	 * @return
	 */
	public <T> Object parseJson(String json);

	/**
	 * 对象->json字符串
	 * 
	 * @param obj
	 * @return
	 */
	public String toJson(Object obj);
}
