/*
 * Wraps HttpUtils so every request except the multipart post carries a JSON content-type header.
 * Each call takes a fresh header map from getHeaders and passes it to the matching HttpUtils
 * method. getWithConditional also adds If-None-Match, and get turns an empty body into a parse
 * error.
 */
package com.framework.util.http;

import com.framework.util.StringUtil;
import com.framework.util.exception.NetExceptionCode;
import com.framework.util.exception.custom.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为请求统一加入 JSON 请求头的 HttpUtils 封装。
 * 一律使用json格式的字符串http请求参数。
 *
 */
public class HttpUtilsWithAuthKey {

    private static List<String> NO_AUTH_METHODS = new ArrayList<String>();

    /**
     * A null or blank eTag sends a plain GET, so the server replies with the full body instead of
     * a 304.
     */
    public static ResponseInfo getWithConditional(String url, String eTag) {
        Map<String, String> map = getHeaders();
        if(!StringUtil.isEmptyAndBlank(eTag)){
            map.put("If-None-Match", eTag);
        }
        return HttpUtils.getWithConditional(url, map);
    }

    public static String get(String url) {
        String json = HttpUtils.get(url, getHeaders());
        // An empty body on a 200 is reported as PARSE_JSON_ERROR, so callers always get non-empty
        // text or an exception.
        if(StringUtil.isEmpty(json)){
            throw new HttpException(NetExceptionCode.PARSE_JSON_ERROR,"数据解析错误");
        }
        return json;
    }

    public static String post(String url, String params) {
        return HttpUtils.post(url, getHeaders(), params);
    }

    /**
     * Goes straight to HttpUtils.postStream without getHeaders, since the multipart body carries
     * its own content type.
     */
    public static String postStream(String url, HashMap<String, Object> paramsMap) {
        return HttpUtils.postStream(url, paramsMap);
    }

    public static String put(String url, String params) {
       return HttpUtils.put(url, getHeaders(), params);
    }

    /**
     * Builds a new map on each call, so getWithConditional can add If-None-Match without the
     * header reaching other requests.
     */
    public static Map<String, String> getHeaders(){
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("content-Type", "application/json; charset=UTF-8");
        return headers;
    }
}
