/*
 * Static request helpers for the user-account backend: each builds a HashMap of form parameters,
 * passes it with a relative endpoint path and a response class to ServiceUtil, and returns the
 * decoded response object. The class holds only constants, so calls share no state and can come in
 * any order. Most methods call ServiceUtil.getResult. updateUserFace instead posts a File through
 * getResultByPostStream. getLevelItemList makes no request and builds view items from SelfManager
 * level data. editUserProfile and getSchoolList return null without any request when their input
 * cannot be used.
 */
package com.bl.module.service;

import android.content.Context;

import com.bl.module.common.SettingManager;
import com.bl.module.self.SelfManager;
import com.bl.module.self.ui.LevelItemView.LevelItem;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.RespLevelDetail;
import com.bl.module.service.bean.RespUserInfo;
import com.bl.module.service.bean.resp.RespAtticationList;
import com.bl.module.service.bean.resp.RespHonorDetailList;
import com.bl.module.service.bean.resp.RespHonorFilterItemList;
import com.bl.module.service.bean.resp.RespMatchHonor;
import com.bl.module.service.bean.resp.RespSchoolList;
import com.bl.module.service.bean.resp.RespUserProtocol;
import com.bl.module.service.bean.resp.RespVisitList;
import com.framework.util.ServiceUtil;
import com.framework.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class UserService {
	/**
	 * Endpoint paths are relative and are handed unchanged to ServiceUtil together with the
	 * parameter map and the expected response class.
	 */
	private static final String URL_SEND_SMS = "interface/sendmessage/";
	private static final String URL_USER_PROTOCOL = "interface/agreement/";
	private static final String URL_SIGNUP = "interface/signup/";
	private static final String URL_LOGIN = "interface/signin/";
	private static final String URL_RESET_PWD = "interface/resetpwd/";
	private static final String URL_GETMY_PROFILE = "interface/my_infodetail/";
	private static final String URL_EDIT_PROFILE = "interface/my_edit/";
	private static final String URL_EDIT_USERINFO = "interface/updateuserinfo/";
	private static final String URL_GETHONOR_BY_MATCH = "interface/my_glorylist/";
	private static final String URL_GET_HONORLIST_BY_HONOR = "interface/my_singleglory/";
	private static final String URL_GET_VISIT_LIST = "interface/recentvisit/";
	private static final String URL_UPDATE_FACEICON = "interface/my_icon/";
	private static final String URL_GET_MYFANS_LIST = "interface/my_followers/";
	private static final String URL_GET_TAFANS_LIST = "interface/tafuns/";
	private static final String URL_GET_MY_ATTICATIONLIST = "interface/my_friends/";
	private static final String URL_GET_TA_ATTICATIONLIST = "interface/taguanzhu/";
	private static final String URL_REMOVE_ATTICATION = "interface/my_delfriend/";
	private static final String URL_ADD_ATTICATION = "interface/my_addfriend/";
	private static final String URL_LEVEL_DETAIL = "interface/leveldata/";
	private static final String URL_GET_SCHOOL_INFO = "api/school/index/";
	private static final String URL_MYHONOR_FILTER = "interface/getMatchsByUid/";
	private static final String URL_CHANGE_PWD="api/user/rePasswd/";
	/**
	 * Parameter keys shared by sendSMS, signUp, login and resetPwd, so these requests name the
	 * phone, SMS code and password fields the same way.
	 */
	private static final String KEY_PHONENO = "tel";
	private static final String KEY_VERIFY_CDOE = "code";
	private static final String KEY_PWD = "passwd";

	/**
	 * @param isRegist
	 *            是否是注册验证短信
	 */
	public static RespBase sendSMS(String phoneNo, boolean isRegist) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(KEY_PHONENO, phoneNo);
		// The type=reg entry is added only for registration SMS; for other codes the key is
		// absent, not sent empty.
		if (isRegist) {
			paramMap.put("type", "reg");
		}

		return ServiceUtil.getResult(URL_SEND_SMS, paramMap, RespBase.class);
	}

	public static RespUserProtocol getUserProtocol() {
		// The agreement endpoint takes no parameters, so a null map is passed.
		return ServiceUtil.getResult(URL_USER_PROTOCOL, null,
				RespUserProtocol.class);
	}
	
	/**
	 * This sends the invitation code under "rcode", the same key signUp uses for its invite
	 * code.
	 */
	static public RespUserInfo signUp1(String userName,String pwd,String invitationCode){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("username", userName);
		paramMap.put(KEY_PWD, pwd);
		// This sends status "1" just as signUp and changePwd do, and it uses the username key
		// instead of the phone key that signUp uses.
		paramMap.put("status", "1");
		if(!StringUtil.isEmpty(invitationCode)){
			paramMap.put("rcode", invitationCode);
		}
		return ServiceUtil.getResult(URL_SIGNUP, paramMap, RespUserInfo.class);
	}

	/**
	 * 注册用户
	 * 
	 * @param verifyCode
	 *            短信验证码
	 * @param inviteCode
	 *            邀请码(非必须)
	 */
	public static RespUserInfo signUp(String phoneNo, String pwd,
			String verifyCode, String inviteCode) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(KEY_PHONENO, phoneNo);
		paramMap.put(KEY_PWD, pwd);
		// Unlike resetPwd, the SMS code is optional here and is left out when StringUtil.isEmpty
		// reports it empty.
		if (!StringUtil.isEmpty(verifyCode)) {
			paramMap.put(KEY_VERIFY_CDOE, verifyCode);
		}
		if (!StringUtil.isEmpty(inviteCode)) {
			paramMap.put("rcode", inviteCode);
		}
		paramMap.put("status", "1");

		return ServiceUtil.getResult(URL_SIGNUP, paramMap, RespUserInfo.class);
	}

	/**
	 * 用户完善个人信息
	 */
	public static RespBase editUserInfo(int uid, String realname, String sex,
			String birthday, String height, String weight, String ballnumber,
			int schoolID, int deparmentID, String shoes, int shoesSize) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// Ints become strings by concatenation with "", for example uid 42 becomes "42"; schoolID
		// and deparmentID are converted the same way, so 0 is sent as "0".
		paramMap.put("uid", "" + uid);
		paramMap.put("realname", realname);
		paramMap.put("sex", sex);
		paramMap.put("birth", birthday);
		paramMap.put("height", height);
		paramMap.put("weight", weight);
		paramMap.put("ballnumber", ballnumber);
		paramMap.put("school", "" + schoolID);
		paramMap.put("college", "" + deparmentID);
		paramMap.put("shoes", shoes);
		// Shoe size is sent as text, for example 42 becomes "42", while every other profile field
		// goes through unchanged.
		paramMap.put("size", shoesSize + "");
		return ServiceUtil
				.getResult(URL_EDIT_USERINFO, paramMap, RespBase.class);
	}

	public static RespUserInfo login(String phoneNo, String pwd) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(KEY_PHONENO, phoneNo);
		paramMap.put(KEY_PWD, pwd);
		// login sends comefrom=android and keys the account by phone; login1 posts to the same
		// endpoint by username and omits comefrom.
		paramMap.put("comefrom", "android");
		return ServiceUtil.getResult(URL_LOGIN, paramMap, RespUserInfo.class);
	}
	
	public static RespUserInfo login1(String userName, String pwd) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("username", userName);
		paramMap.put(KEY_PWD, pwd);
		return ServiceUtil.getResult(URL_LOGIN, paramMap, RespUserInfo.class);
	}

	/**
	 * 重设密码
	 */
	public static RespBase resetPwd(String phoneNO, String pwd, String verifyCode) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(KEY_PHONENO, phoneNO);
		paramMap.put(KEY_PWD, pwd);
		// All three fields are put without emptiness checks, so a missing code is still sent as a
		// key.
		paramMap.put(KEY_VERIFY_CDOE, verifyCode);
		return ServiceUtil.getResult(URL_RESET_PWD, paramMap, RespBase.class);
	}

	public static RespBase editUserProfile(int uid, String type, String value) {
		// An empty field type returns null before any request is made, so callers must handle a
		// null result besides the server's own responses.
		if (StringUtil.isEmpty(type)) {
			return null;
		}
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", "" + uid);
		paramMap.put("type", type);
		paramMap.put("value", value);
		return ServiceUtil.getResult(URL_EDIT_PROFILE, paramMap,
				RespBase.class);
	}


	public static RespUserInfo getMyProfile(int loginUid, int uid) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// visitid carries the viewer's uid and uid carries the profile owner's; viewing one's own
		// profile sends the same number in both.
		paramMap.put("visitid", "" + loginUid);
		paramMap.put("uid", "" + uid);
		return ServiceUtil.getResult(URL_GETMY_PROFILE, paramMap,
				RespUserInfo.class);
	}
	
	/** 
	 * @Title: getLevelItemList 
	 * @Description: 获取经验等级列表
	 * @return ArrayList<LevelItem>
	 */
	public static ArrayList<LevelItem> getLevelItemList(Context ctx,int currentLevel){
		// Switching to the application context means each LevelItem gets the application-wide
		// context rather than the caller's.
		ctx=ctx.getApplicationContext();
		ArrayList<String[]> levelDataList=SelfManager.getLevelData(ctx);
		ArrayList<LevelItem> tempList=new ArrayList<LevelItem>();
		// When SelfManager has no level data, the method returns an empty list rather than null.
		if(levelDataList!=null){
			for(int i=0;i<levelDataList.size();i++){
				// The row index serves as the level number, and only the row equal to currentLevel
				// is flagged. With five rows and currentLevel 2, the third item is marked; with a
				// currentLevel outside 0..4, no item is marked.
				LevelItem levelItem=new LevelItem(ctx,i,levelDataList.get(i),i==currentLevel);
				tempList.add(levelItem);
			}
		}
		return tempList;
	}
	
	
	/** 
	 * @Title: getHonorFilterList 
	 * @Description: 获取我的荣誉筛选列表
	 * @return RespHonorFilterItemList
	 */
	public static RespHonorFilterItemList getHonorFilterList(String uid){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// uid is already a String, and the concatenation turns a null into the text "null".
		paramMap.put("uid", "" + uid);
		return ServiceUtil.getResult(URL_MYHONOR_FILTER, paramMap,
				RespHonorFilterItemList.class);
	}
	

	public static RespMatchHonor getMatchHonor(String uid, String matchid) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", uid);
		// When matchid is empty, the request goes out with uid alone.
		if (!StringUtil.isEmpty(matchid)) {
			paramMap.put("matchid", matchid);
		}
		return ServiceUtil.getResult(URL_GETHONOR_BY_MATCH, paramMap,
				RespMatchHonor.class);
	}

	public static RespHonorDetailList getHonorDetailList(String uid,
			String honorType, String matchID) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", uid);
		// honourtype is always sent, even when empty; only matchid is conditional.
		paramMap.put("honourtype", honorType);
		if (!StringUtil.isEmpty(matchID)) {
			paramMap.put("matchid", matchID);
		}
		return ServiceUtil.getResult(URL_GET_HONORLIST_BY_HONOR, paramMap,
				RespHonorDetailList.class);
	}

	public static RespVisitList getVisitList(int uid) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", "" + uid);
		return ServiceUtil.getResult(URL_GET_VISIT_LIST, paramMap,
				RespVisitList.class);
	}

	public static RespBase updateUserFace(int uid, File faceFile) {
		// The map holds Objects because one value is a File, which the stream-posting call needs
		// instead of the string-only getResult.
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", "" + uid);
		// The image travels under the form field name "Icons[file]", next to the uid as a plain
		// string.
		paramMap.put("Icons[file]", faceFile);
		return ServiceUtil.getResultByPostStream(URL_UPDATE_FACEICON, paramMap,
				RespBase.class);
	}

	public static RespAtticationList getMyFansList(int uid) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// Follower and follow lists identify the requesting user as myid rather than uid.
		paramMap.put("myid", "" + uid);
		return ServiceUtil.getResult(URL_GET_MYFANS_LIST, paramMap,
				RespAtticationList.class);
	}

	public static RespAtticationList getTAFansList(int currentUid, int targetUid) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// myid is the viewer and taid is the user whose fans are listed.
		paramMap.put("myid", "" + currentUid);
		paramMap.put("taid", "" + targetUid);
		return ServiceUtil.getResult(URL_GET_TAFANS_LIST, paramMap,
				RespAtticationList.class);
	}
	

	public static RespAtticationList getMyAtticationList(int uid,String keywords) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("myid", "" + uid);
		// keywords filters the own follow list and is sent only when non-empty; otherwise only
		// myid goes out.
		if(!StringUtil.isEmpty(keywords)){
			paramMap.put("keywords", keywords);
		}
		return ServiceUtil.getResult(URL_GET_MY_ATTICATIONLIST, paramMap,
				RespAtticationList.class);
	}
	public static RespAtticationList getTAAtticationList(int currentUID,
			int targetUid) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("myid", "" + currentUID);
		paramMap.put("taid", "" + targetUid);
		return ServiceUtil.getResult(URL_GET_TA_ATTICATIONLIST, paramMap,
				RespAtticationList.class);
	}
	

	public static RespBase removeAttication(int uid,int firentID) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// Removing and adding send identical myid/friendid pairs; only the endpoint decides which
		// action takes place.
		paramMap.put("myid", "" + uid);
		paramMap.put("friendid", "" + firentID);
		return ServiceUtil.getResult(URL_REMOVE_ATTICATION, paramMap,
				RespBase.class);
	}

	public static RespBase addAttication(int uid,int firentID) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("myid", "" + uid);
		paramMap.put("friendid", "" + firentID);
		return ServiceUtil.getResult(URL_ADD_ATTICATION, paramMap,
				RespBase.class);
	}

	/** 
	 * @Title: getLevelDetail 
	 * @Description: 获取经验等级详情列表
	 * @return RespLevelDetail
	 */
	public static RespLevelDetail getLevelDetail(){
		// Level details need no parameters, so the map is null.
		return ServiceUtil.getResult(URL_LEVEL_DETAIL, null,
				RespLevelDetail.class);
	}
	
	/** 
	 * @Title: getSchoolList 
	 * @Description: 获取院校列表信息
	 * @return RespSchoolList
	 */
	public static RespSchoolList getSchoolList(Context ctx){
		// The city comes from the stored settings. A value of 0 or below, such as 0 when none is
		// set, returns null without a request.
		int cityID=SettingManager.getInstance(ctx).getCurrentCityID();
		if(cityID<=0){
			return null;
		}else{
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("cityid", ""+cityID);
			return ServiceUtil.getResult(URL_GET_SCHOOL_INFO, paramMap,
					RespSchoolList.class);
		}
	}
	
	public static RespBase changePwd(int uid,String oldPwd,String newPwd){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", ""+uid);
		paramMap.put("oldpasswd", oldPwd);
		paramMap.put("newpasswd", newPwd);
		// changePwd identifies the account by uid and old password, and sends the same status "1"
		// as the sign-up calls.
		paramMap.put("status", "1");
		return ServiceUtil.getResult(URL_CHANGE_PWD, paramMap,
				RespBase.class);
	}

}
