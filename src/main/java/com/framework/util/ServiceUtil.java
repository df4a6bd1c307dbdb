/*
 * Builds request URLs from the configured root URL plus a path suffix and sends them through
 * HttpUtilsWithAuthKey as a GET, a POST or a stream POST. It can then parse the JSON reply with
 * GsonUtil into a class the caller gives. Each fetch method catches any Throwable, logs its
 * message and returns null. So the getResult variants and parseJson return null for a failed
 * request, an empty reply or a null class. appendPageInfo and convert2URLParams prepare query
 * parameters, which getJson joins onto the URL.
 */
package com.framework.util;

import com.framework.common.Constants;
import com.framework.util.http.HttpUtilsWithAuthKey;
import com.framework.util.json.GsonUtil;
import com.framework.util.log.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络交互util
 * 
 */
public class ServiceUtil {
	/**
	 * 获取更多操作类型-加载更多信息
	 */
	public static final int LOADTYPE_MORE = 2;
	/**
	 * 获取更多操作类型-加载最新信息
	 */
	public static final int LOADTYPE_NEW = 1;
	/**
	 * 加载页增量参数类型-加载就数据或最新返回
	 */
	private final static String P_LOAD_TYPE = "lastOrold";
	/**
	 * 增量加载页的最后一条记录时间
	 */
	private final static String P_LASTTIME = "lasttime";
	private final static String URL_LINK = "?";
	private final static String URL_AND = "&";

	/**
	 * Adds the paging pair to the map: the load type as "2" for load-more or "1" for newest, and
	 * lastTime after StringUtil.filterString; a null map is left unchanged.
	 */
	public static void appendPageInfo(HashMap<String, String> target,
			boolean isLoadMore, String lastTime) {
		if (target != null) {
			target.put(P_LOAD_TYPE, getLoadType(isLoadMore));
			target.put(P_LASTTIME, StringUtil.filterString(lastTime));
		}
	}

	public static String getLoadType(boolean isMore) {
		return isMore ? String.valueOf(LOADTYPE_MORE) : String
				.valueOf(LOADTYPE_NEW);
	}

	/**
	 * 转换HashMap为URL参数字符串
	 * 
	 * @param params
	 * @return
	 */
	public static String convert2URLParams(HashMap<String, String> params) {
		// Null or empty input yields ""; otherwise the first entry gets "?" and each later one
		// "&", e.g. {a=1, b=x} can give "?a=1&b=x", in the map's own iteration order, which a
		// HashMap does not tie to insertion order.
		String url = "";
		if (params != null) {
			Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
			boolean isFirst = true;
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				if (isFirst) {
					isFirst = false;
					url += URL_LINK;
				} else {
					url += URL_AND;
				}
				url += entry.getKey() + "="
						+ StringUtil.filterString(entry.getValue());
			}
		}
		return url;
	}

	/**
	 * 通过post方式获取到 服务端返回的json字符串
	 * 
	 * @param urlPostFix
	 * @param params
	 * @return
	 */
	public static String getJsonByPost(String urlPostFix, String params) {
		String url = Constants.getRootUrl() + urlPostFix;
		String s = null;

		// Any Throwable from the request is logged and swallowed, so callers get null and must
		// treat it as failure.
		try {
			s = HttpUtilsWithAuthKey.post(url, StringUtil.filterString(params));
		} catch (Throwable e) {
			if (e != null) {
				if (e != null) {
					LogUtil.e(e.getMessage());
				}
			}
		}

		return s;
	}

	/**
	 * 获取到服务端返回的json字符串 (HttpPost方式提交)
	 * 
	 * @param urlPostFix
	 * @param paramsMap
	 * @return
	 */
	public static String getJsonByPostStream(String urlPostFix,
			HashMap<String, Object> paramsMap) {
		String url = Constants.getRootUrl() + urlPostFix;
		String s = null;

		try {
			s = HttpUtilsWithAuthKey.postStream(url, paramsMap);
		} catch (Throwable e) {
			if (e != null) {
				if (e != null) {
					LogUtil.e(e.getMessage());
				}
			}
		}

		return s;
	}

	/**
	 * 路径转换 如果路径中携带主机端地址，直接使用，否则对主机端地址进行拼接
	 * 
	 * @param urlPostFix
	 * @return
	 */
	public static String convertURL(String urlPostFix) {
		// Input starting with "http:" or "https:" is kept as it is. Empty input is returned
		// unchanged rather than becoming the bare root URL.
		String result = urlPostFix;
		if (!StringUtil.isEmpty(urlPostFix)
				&& !urlPostFix.startsWith("http:") && !urlPostFix.startsWith("https:")) {
			result = Constants.getRootUrl() + urlPostFix;
		}
		return result;
	}

	public static String getJson(String urlPostFix,
			HashMap<String, String> paramMap) {
		// The query string from convert2URLParams goes straight after the suffix, e.g. suffix
		// "list" with {page=1} requests root + "list?page=1".
		String url = Constants.getRootUrl() + urlPostFix;

		if (paramMap != null) {
			url += convert2URLParams(paramMap);
		}

		String s = null;

		try {
			s = HttpUtilsWithAuthKey.get(url);
		} catch (Throwable e) {
			if (e != null) {
				if (e != null) {
					LogUtil.e(e.getMessage());
				}
			}
		}
		return s;
	}

	public static <T> T getResult(String urlPostFix,
			HashMap<String, String> paramMap, Class<T> objClass) {
		// The raw reply is logged before parsing; no parse is tried on an empty reply or a null
		// class, and null is returned then.
		String json = getJson(urlPostFix, paramMap);
		LogUtil.e("urlPostFix" + StringUtil.filterString(json));
		T objContract = null;
		if (!StringUtil.isEmpty(json) && objClass != null) {
			objContract = GsonUtil.parseJson(json, objClass);
		}
		return objContract;
	}

	/**
	 * Same guard as the getResult methods, but for JSON the caller already holds, with no request
	 * made.
	 */
	public static <T> T parseJson(String json, Class<T> objClass) {
		T objContract = null;
		if (!StringUtil.isEmpty(json) && objClass != null) {
			objContract = GsonUtil.parseJson(json, objClass);
		}
		return objContract;
	}

	public static <T> T getResultByPostStream(String urlPostFix,
			HashMap<String, Object> paramsMap, Class<T> objClass) {
		String json = getJsonByPostStream(urlPostFix, paramsMap);
		LogUtil.e("urlPostFix" + StringUtil.filterString(json));
		T objContract = null;
		if (!StringUtil.isEmpty(json) && objClass != null) {
			objContract = GsonUtil.parseJson(json, objClass);
		}
		return objContract;
	}

	public static <T> T getResultByPost(String urlPostFix,
			String params, Class<T> objClass) {
		String json = getJsonByPost(urlPostFix, params);
		LogUtil.e("urlPostFix" + StringUtil.filterString(json));
		T objContract = null;
		if (!StringUtil.isEmpty(json) && objClass != null) {
			objContract = GsonUtil.parseJson(json, objClass);
		}
		return objContract;
	}
}
