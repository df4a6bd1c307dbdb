/*
 * Requests for the ranking board, match rules, match signup and a user's own photo album, each a
 * static method that fills a parameter map and passes it, with a path and a response class, to
 * ServiceUtil. The album upload goes through getResultByPostStream with an Object map so the File
 * can be sent. The other calls use getResult with string maps.
 */
package com.bl.module.service;

import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.resp.RespAddPhoto;
import com.bl.module.service.bean.resp.RespMatchRole;
import com.bl.module.service.bean.resp.RespPhotoList;
import com.bl.module.service.bean.resp.RespTopDetailList;
import com.framework.util.ServiceUtil;
import com.framework.util.StringUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

public class TopService {

	private static final String URL_TOPLIST = "interface/paihangbang/";
	private static final String URL_MATCH_ROLE = "interface/gamerules/";
	private static final String URL_SIGNUP_MATCH = "interface/entry/";
	// 根据id查出个人所有的相册
	private static final String URL_GET_MYPHOTO_LIST = "interface/my_albumlist/";
	private static final String URL_ADD_SELF_PHOTO = "interface/my_albumadd/";
	private static final String URL_DEL_MYPHOTO = "interface/my_albumdel/";

	/**
	 * 个人排行榜
	 */
	public static RespTopDetailList getTechTopList(String type, int page,
			String schoolID, String dateType, String cityid) {
		// The page size is fixed at 10. The school, date-type and city filters are added only when
		// StringUtil.isEmpty reports them non-empty, so a call given only a type and page 1 sends
		// type, page=1 and size=10.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("type", type);
		paramMap.put("page", "" + page);
		paramMap.put("size", "10");
		if (!StringUtil.isEmpty(schoolID)) {
			paramMap.put("schoolid", schoolID);
		}
		if (!StringUtil.isEmpty(dateType)) {
			paramMap.put("datetype", dateType);
		}
		if (!StringUtil.isEmpty(cityid)) {
			paramMap.put("cityid", cityid);
		}
		return (RespTopDetailList) ServiceUtil.getResult(URL_TOPLIST, paramMap,
				RespTopDetailList.class);
	}


	/**
	 * No parameters are sent.
	 */
	public static RespMatchRole getMatchRole() {
		return (RespMatchRole) ServiceUtil.getResult(URL_MATCH_ROLE, null,
				RespMatchRole.class);
	}

	public static RespBase signupMatch(int uid, int teamID, String saidianID,
			String time, String contact) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", "" + uid);
		paramMap.put("teamid", "" + teamID);
		// The venue id is sent under "place" and the time under "ctime". The time is
		// "<day> <time>"; its space is not a legal query character, so it is encoded.
		paramMap.put("place", saidianID);
		// Single-argument URLEncoder.encode uses the platform's default charset; the venue id and
		// contact go in unencoded.
		paramMap.put("ctime", URLEncoder.encode(time));
		paramMap.put("contactinfo", contact);
		return (RespBase) ServiceUtil.getResult(URL_SIGNUP_MATCH, paramMap,
				RespBase.class);
	}

	public static RespAddPhoto addSelfPhoto(String uid, File path) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// uid is already a String, so concatenating it with "" leaves a non-null uid unchanged.
		paramMap.put("uid", "" + uid);
		paramMap.put("Album[file]", path); //本地文件
		return (RespAddPhoto) ServiceUtil.getResultByPostStream(
				URL_ADD_SELF_PHOTO, paramMap, RespAddPhoto.class);
	}

	public static RespPhotoList getMyPhotoList(int uid) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", "" + uid);
		return (RespPhotoList) ServiceUtil.getResult(URL_GET_MYPHOTO_LIST,
				paramMap, RespPhotoList.class);
	}
	
	public static RespBase delMyPhoto(int photoID) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", "" + photoID);
		return (RespBase) ServiceUtil.getResult(URL_DEL_MYPHOTO,
				paramMap, RespBase.class);
	}

}
