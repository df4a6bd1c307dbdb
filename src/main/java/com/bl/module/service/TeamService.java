/*
 * Team operations: creation, dismissal, profile edits, icon and photo uploads, photo listing and
 * deletion, the game list, statistics and join requests. Plain requests build a map of strings for
 * ServiceUtil.getResult. Uploads build a map of Objects so a File can sit next to the text fields,
 * and they go through ServiceUtil.getResultByPostStream. The class holds only constant paths and
 * keys, so its methods share no state. Every field edit goes to one path, told apart by the "type"
 * key, with the new text under "value".
 */
package com.bl.module.service;

import android.test.AndroidTestCase;

import com.bl.module.self.team.RoleHelper;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.RespTeamIcon;
import com.bl.module.service.bean.RespTeamInfo;
import com.bl.module.service.bean.resp.RespAddPhoto;
import com.bl.module.service.bean.resp.RespPhotoList;
import com.bl.module.service.bean.self.RespMatchResult;
import com.bl.module.service.bean.self.RespTeamMax;
import com.bl.module.service.bean.self.RespTechStatistics;
import com.framework.util.ServiceUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

public class TeamService extends AndroidTestCase{
	private static final String URL_CREATE_TEAM = "interface/my_createteam/";
	private static final String URL_TEAM_INFO = "interface/my_teamdetailByteamid/";
	private static final String URL_GAME_LIST = "interface/my_teamgamelist/";
	private static final String URL_TECH_STATISICS = "interface/my_teamstatistics/";
	private static final String URL_TEAM_MAX = "interface/my_teammax/";
	// interface/applyjointeam/?teamid=7&uid=2&role=5
	private static final String URL_JOIN_TEAM = "interface/applyjointeam/";
	private static final String URL_EIDT_TEAM_INFO = "interface/my_teamedit/";
	// 根据球队id查出球队所有的图片
	private static final String URL_GET_TEAMPHOTO_LIST = "interface/my_teamimgs/";
	private static final String URL_ADD_TEAM_PHOTO = "interface/my_teamaddimg/";
	private static final String URL_DEL_TEAMHOTO = "interface/my_teamdelimg/";
	// 对球队头像的编辑
	private static final String URL_TEAM_ICON = "interface/team_icon/";
	// 解散球队
	private static final String URL_DISMISS_TEAM = "interface/dismissMyTeam/";

	/**
	 * Key names reused across the request maps; calls that send "id" or "tid" write those inline.
	 */
	private static final String KEY_TEAMID = "teamid";
	private static final String KEY_PAGE = "page";
	private static final String KEY_SIZE = "size";
	private static final String KEY_NAME = "name";
	private static final String KEY_UID = "uid";
	private static final String KEY_ROLE = "role";
	private static final String KEY_INTRO = "intro";
	private static final String KEY_SLOGAN = "slogan";
	
	/**
	 * 解散球队
	 * 
	 * @param uid
	 * @return
	 */
	public RespBase dismissTeam(int uid) {
		// The team is picked by the user id alone; no team id is sent.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", String.valueOf(uid));
		return (RespBase) ServiceUtil.getResult(URL_DISMISS_TEAM, paramMap,
				RespBase.class);

	}

	/**
	 * 编辑球队头像
	 * 
	 * @param tid
	 * @param iconFile
	 * @return
	 */
	public RespTeamIcon updateTeamIcon(int tid, File iconFile) {
		// The team id goes under "tid" as text, and the file goes under "Teams[file]", the same
		// field name createTeam uses for its image.
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("tid", tid + "");
		paramMap.put("Teams[file]", iconFile);
		return (RespTeamIcon) ServiceUtil.getResultByPostStream(URL_TEAM_ICON,
				paramMap, RespTeamIcon.class); 

	}

	public RespTeamInfo getTeamInfo(int teamid) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(KEY_TEAMID, String.valueOf(teamid));
		return (RespTeamInfo) ServiceUtil.getResult(URL_TEAM_INFO, paramMap,
				RespTeamInfo.class);
	}

	/**
	 * 创建球队
	 * 
	 * @return
	 */
	public RespBase createTeam(int uid, File afixImage,String name, String slogan, String role,
			String intro) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put(KEY_UID, String.valueOf(uid));
		paramMap.put(KEY_NAME, name);
		paramMap.put("Teams[file]", afixImage); //本地文件
		paramMap.put(KEY_SLOGAN, slogan);
		// RoleHelper.getPosByRole turns the role name into a position, which is then shifted up by
		// one, the same +1 that applyJoinTeam applies, so a position of 0 is sent as "1".
		paramMap.put(KEY_ROLE, String.valueOf(RoleHelper.getPosByRole(role)+1));
		paramMap.put(KEY_INTRO, intro);
		return (RespBase) ServiceUtil.getResultByPostStream(URL_CREATE_TEAM,
				paramMap, RespBase.class);
	}

	/**
	 * Page and size are both chosen by the caller: teamid 7, page 1 and size 20 send teamid=7,
	 * page=1, size=20.
	 */
	public RespMatchResult teamGameList(int teamid, int page, int size) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(KEY_TEAMID, String.valueOf(teamid));
		paramMap.put(KEY_PAGE, String.valueOf(page));
		paramMap.put(KEY_SIZE, String.valueOf(size));
		return (RespMatchResult) ServiceUtil.getResult(URL_GAME_LIST,
				paramMap, RespMatchResult.class);
	}

	public RespTechStatistics teamTechStatistics(int teamid) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(KEY_TEAMID, String.valueOf(teamid));
		return (RespTechStatistics) ServiceUtil.getResult(URL_TECH_STATISICS,
				paramMap, RespTechStatistics.class);
	}

	public RespTeamMax teamMax(int teamid) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(KEY_TEAMID, String.valueOf(teamid));
		return (RespTeamMax) ServiceUtil.getResult(URL_TEAM_MAX,
				paramMap, RespTeamMax.class);
	}

	public RespBase applyJoinTeam(int uid, int teamid, int role) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(KEY_TEAMID, String.valueOf(teamid));
		paramMap.put(KEY_UID, String.valueOf(uid));
		// The role is sent plus one, so role 4 goes out as "5", matching the example query above
		// the join path.
		paramMap.put(KEY_ROLE, String.valueOf(role+1));
		return (RespBase) ServiceUtil.getResult(URL_JOIN_TEAM,
				paramMap, RespBase.class);
	}

	/**
	 * 前一个 慎用！
	 * @param teamid
	 * @param name
	 * @param slogan
	 * @param role
	 * @param intro
	 * @return
	 */
	public RespBase editTeamInfo(int teamid, String name, String slogan,
			String role, String intro) throws Exception {
		// Sends up to two requests. When name is non-null, editTeamName first updates the name in
		// its own request, whose result is dropped. This method returns only the result of the
		// second request.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", String.valueOf(teamid));
		if (name != null) {
			editTeamName(teamid, name);
		}
		// The second request always uses type "slogan", so the value is the slogan, and role and
		// intro ride along as extra keys. String.valueOf turns a null slogan, role or intro into
		// the text "null".
		paramMap.put("type", KEY_SLOGAN);
		paramMap.put("value", String.valueOf(slogan));
		paramMap.put(KEY_ROLE, String.valueOf(role));
		paramMap.put(KEY_INTRO, String.valueOf(intro));
		return (RespBase) ServiceUtil.getResult(URL_EIDT_TEAM_INFO, paramMap,
				RespBase.class);
	}
	
	
	/**
	 * Each single-field editor sends id, the field name as type and the new text as value. Name,
	 * slogan and intro are URL-encoded as UTF-8 first, which is why these methods declare
	 * Exception.
	 */
	public RespBase editTeamName(int teamid, String name) throws Exception {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", String.valueOf(teamid));
		paramMap.put("type", KEY_NAME);
		paramMap.put("value", URLEncoder.encode(name,"utf-8"));
		return (RespBase) ServiceUtil.getResult(URL_EIDT_TEAM_INFO, paramMap,
				RespBase.class);
	}
	
	public RespBase editTeamSlogan(int teamid, String slogan) throws Exception {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", String.valueOf(teamid));
		paramMap.put("type", KEY_SLOGAN);
		paramMap.put("value", URLEncoder.encode(slogan,"utf-8"));
		return (RespBase) ServiceUtil.getResult(URL_EIDT_TEAM_INFO, paramMap,
				RespBase.class);
	}
	
	/**
	 * Takes the team id as a String, and the role value goes in without URL encoding.
	 */
	public RespBase editTeamRole(String teamid, String role) throws Exception {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", String.valueOf(teamid));
		paramMap.put("type", KEY_ROLE);
		paramMap.put("value", role);
		return (RespBase) ServiceUtil.getResult(URL_EIDT_TEAM_INFO, paramMap,
				RespBase.class);
	}
	
	public RespBase editTeamIntro(int teamid, String intro) throws Exception {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", String.valueOf(teamid)); 
		paramMap.put("type", KEY_INTRO);
		paramMap.put("value", URLEncoder.encode(intro,"utf-8"));
		return (RespBase) ServiceUtil.getResult(URL_EIDT_TEAM_INFO, paramMap,
				RespBase.class);
	}
	
	public void test(){
		teamTechStatistics(5);
	}
	
	/**
	 * Static, like the other photo calls, so it needs no instance; the team id is already text,
	 * and the file goes under "Teamimages[file]".
	 */
	public static RespAddPhoto addTeamPhoto(String teamID, File path) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("teamid", teamID);
		paramMap.put("Teamimages[file]", path); //本地文件
		return (RespAddPhoto) ServiceUtil.getResultByPostStream(
				URL_ADD_TEAM_PHOTO, paramMap, RespAddPhoto.class);
	}

	public static RespPhotoList getTeamPhotoList(int teamID) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("teamid", "" + teamID);
		return (RespPhotoList) ServiceUtil.getResult(URL_GET_TEAMPHOTO_LIST,
				paramMap, RespPhotoList.class);
	}

	/**
	 * Deletes by photo id alone under "id"; no team id is sent.
	 */
	public static RespBase delTeamPhoto(int photoID) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", "" + photoID);
		return (RespBase) ServiceUtil.getResult(URL_DEL_TEAMHOTO,
				paramMap, RespBase.class);
	}

}
