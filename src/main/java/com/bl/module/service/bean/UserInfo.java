/*
 * User profile model that Gson fills from JSON, with many fields renamed through SerializedName,
 * and that the app reads through getters. Besides plain accessors, it derives several values:
 * counts from the sizes of visitList, atticationList and fansList; a cached Date parsed from the
 * birthday string; the captain flag from isleader; a position label from role; and the forced
 * password change flag from status. The birthday is kept both as a string and as a lazily built
 * Date, and callers must keep the two in step.
 */
package com.bl.module.service.bean;

import com.framework.util.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class UserInfo implements Serializable {


	/**
	 * Sex is stored as these string codes; a new instance starts as SEX_MALE through the field
	 * default, so isMale is true until sex is set or parsed otherwise.
	 */
	public static final String SEX_MALE = "1";
	public static final String SEX_FEMALE = "2";
	/*连续登录天数*/
	private int continuousLoginDays;
	
	@SerializedName("name")
	private String realName = null;

	private String sex = SEX_MALE;

	private TeamInfo teamInfo;
	
	private String code;
	
	@SerializedName("birth")
	private String birthday = null;

	/**
	 * Cache for getBirthdayByTime. setBirthday does not clear it, so once filled it keeps the
	 * earlier date until setBirthdayByTime replaces it.
	 */
	private Date birthdayDate = null;

	private String token = null;

	@SerializedName("icon")
	private String faceURL = null;

	private String pwd = null;

	private String verifyCode = null;

	private String phoneNo = null;

	/**
	 * The visitor, honour, attention and fans lists stay null when their keys are absent, and the
	 * count getters treat that as 0.
	 */
	@SerializedName("visitors")
	private ArrayList<VisitUser> visitList = null;

	@SerializedName("honours")
	private ArrayList<HonorItem> honourList = null;

	@SerializedName("guanzhu")
	private ArrayList<AtticationItem> atticationList = null;

	@SerializedName("funs")
	private ArrayList<AtticationItem> fansList = null;

	/**
	 * photoCount comes from the numeric key albumCnt rather than from a list, unlike the
	 * attention, fans and visit counts.
	 */
	@SerializedName("albumCnt")
	private int photoCount = 0;

	@SerializedName("quizCnt")
	private int guessCount;
	
	@SerializedName("matchCnt")
	private int matchCount;
	@SerializedName("size")
	private int shoesSize;
	@SerializedName("ballnumber")
	private String ballNo;
	
	@SerializedName("college")
	private String departmentName;
	
	@SerializedName("school")
	private String schoolName;
	
	@SerializedName("schoolid")
	private int schoolID;
	
	private String shoes;
	
	private String height;
	
	private String weight;

	private String age;
	
	private int uid;

	private String teamName = null;

	private String role = null;
	
	private int isleader;
	
	private long jingyanzhi;
	
	private long jingyanzhiMax;
	
	@SerializedName("teamid")
	private int teamID;
	
	private String teamLogo = null;
	
	private int lanban;
	
	private int zhugong;
	
	private int defen;
	
	private int yuantou;
	private int qiangduan;
	@SerializedName("gaimao")
	private int fenggai;
	
	private long coinsCnt;
	
	@SerializedName("level")
	private int currentLevel;
	
	private int fenmu;
	
	/**
	 * Bound to the key status; the default 0 makes isForceChangePwd return true.
	 */
	@SerializedName("status")
	private int forceChangePwd=0;
	
	
	public int getContinuousLoginDays() {
		return continuousLoginDays;
	}

	public void setContinuousLoginDays(int continuousLoginDays) {
		this.continuousLoginDays = continuousLoginDays;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public TeamInfo getTeamInfo() {
		return teamInfo;
	}

	public void setTeamInfo(TeamInfo teamInfo) {
		this.teamInfo = teamInfo;
	}
	
	public boolean isMale(){
		// Calls equals on the constant, so a null sex gives false instead of throwing.
		return SEX_MALE.equals(sex);
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Overload that writes the string code from a flag: true stores "1" and false stores "2".
	 */
	public void setSex(boolean isMale) {
		if(isMale){
			this.sex = SEX_MALE;
		}else{
			this.sex = SEX_FEMALE;
		}
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * On the first call, parses birthday with the pattern yyyy-MM-dd and caches the Date; later
	 * calls return the cached value even if setBirthday has changed the string since. A null
	 * result is not cached, so the next call parses again.
	 */
	public Date getBirthdayByTime(){
		if(birthdayDate==null){
			birthdayDate = DateUtil.stringToDate(birthday, "yyyy-MM-dd");
		}
		
		return birthdayDate;
	}
	/**
	 * Sets only the cached Date and leaves the birthday string as it was, so getBirthday and
	 * getBirthdayByTime can disagree afterwards.
	 */
	public void setBirthdayByTime(Date newDate){
		birthdayDate = newDate;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getFaceURL() {
		return faceURL;
	}

	public void setFaceURL(String faceURL) {
		this.faceURL = faceURL;
	}

	

	public int getMatchCount() {
		return matchCount;
	}

	public void setMatchCount(int matchCount) {
		this.matchCount = matchCount;
	}

	/**
	 * Derived from the size of atticationList, and 0 when the list is null; no separate count is
	 * stored.
	 */
	public int getAttentionCount() {
		return atticationList == null ? 0 : atticationList.size();
	}

	

	/**
	 * Same rule as above, applied to fansList.
	 */
	public int getFansCount() {
		return fansList == null ? 0 : fansList.size();
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public ArrayList<VisitUser> getVisitList() {
		return visitList;
	}

	public void setVisitList(ArrayList<VisitUser> visitList) {
		this.visitList = visitList;
	}

	/**
	 * Same rule as above, applied to visitList.
	 */
	public int getVisitCount() {
		return visitList == null ? 0 : visitList.size();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Returns the cache as it is, without parsing; it is null until getBirthdayByTime or
	 * setBirthdayByTime has filled it.
	 */
	public Date getBirthdayDate() {
		return birthdayDate;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
	
	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBallNo() {
		return ballNo;
	}

	public void setBallNo(String ballNo) {
		this.ballNo = ballNo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public int getIsleader() {
		return isleader;
	}

	public void setIsleader(int isleader) {
		this.isleader = isleader;
	}

	public long getJingyanzhi() {
		return jingyanzhi;
	}

	public void setJingyanzhi(long jingyanzhi) {
		this.jingyanzhi = jingyanzhi;
	}

	public int getLanban() {
		return lanban;
	}

	public void setLanban(int lanban) {
		this.lanban = lanban;
	}

	public int getZhugong() {
		return zhugong;
	}

	public void setZhugong(int zhugong) {
		this.zhugong = zhugong;
	}

	public int getYuantou() {
		return yuantou;
	}

	public void setYuantou(int yuantou) {
		this.yuantou = yuantou;
	}

	public int getQiangduan() {
		return qiangduan;
	}

	public void setQiangduan(int qiangduan) {
		this.qiangduan = qiangduan;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getShoes() {
		return shoes;
	}

	public void setShoes(String shoes) {
		this.shoes = shoes;
	}

	public int getShoesSize() {
		return shoesSize;
	}

	public void setShoesSize(int shoesSize) {
		this.shoesSize = shoesSize;
	}

	public int getFenggai() {
		return fenggai;
	}

	public void setFenggai(int fenggai) {
		this.fenggai = fenggai;
	}

	public long getCoinsCnt() {
		return coinsCnt;
	}

	public void setCoinsCnt(long coinsCnt) {
		this.coinsCnt = coinsCnt;
	}

	public int getDefen() {
		return defen;
	}

	public void setDefen(int defen) {
		this.defen = defen;
	}

	
	public String getTeamLogo() {
		return teamLogo;
	}

	public void setTeamLogo(String teamLogo) {
		this.teamLogo = teamLogo;
	}

	public ArrayList<HonorItem> getHonourList() {
		return honourList;
	}

	public void setHonourList(ArrayList<HonorItem> honourList) {
		this.honourList = honourList;
	}

	public ArrayList<AtticationItem> getAtticationList() {
		return atticationList;
	}

	public void setAtticationList(ArrayList<AtticationItem> atticationList) {
		this.atticationList = atticationList;
	}

	public ArrayList<AtticationItem> getFansList() {
		return fansList;
	}

	public void setFansList(ArrayList<AtticationItem> fansList) {
		this.fansList = fansList;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	/**
	 * Only the value 1 counts; 0, the default, or 2 both give false.
	 */
	public boolean isCaptain() {
		return isleader == 1;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public long getJingyanzhiMax() {
		return jingyanzhiMax;
	}

	public void setJingyanzhiMax(long jingyanzhiMax) {
		this.jingyanzhiMax = jingyanzhiMax;
	}

	public int getTeamID() {
		return teamID;
	}

	public void setTeamID(int teamID) {
		this.teamID = teamID;
	}

	public int getFenmu() {
		return fenmu;
	}

	public void setFenmu(int fenmu) {
		this.fenmu = fenmu;
	}

	public int getSchoolID() {
		return schoolID;
	}

	public void setSchoolID(int schoolID) {
		this.schoolID = schoolID;
	}
	
	/**
	 * Maps the role codes "1" to "4" to Chinese position labels. Any other value, including null,
	 * yields an empty string, because equalsIgnoreCase returns false for null.
	 */
	public String getRoleName(){
		String roleString = "";
		if("1".equalsIgnoreCase(role)){
			roleString = "前锋";
		}else if("2".equalsIgnoreCase(role)){
			roleString = "中锋";
		}else if("3".equalsIgnoreCase(role)){
			roleString = "后卫";
		}else if("4".equalsIgnoreCase(role)){
			roleString = "替补";
		}
		return roleString;
	}

	public int getForceChangePwd() {
		return forceChangePwd;
	}

	public void setForceChangePwd(int changePwd) {
		this.forceChangePwd = changePwd;
	}
	
	/**
	 * Returns true when status is 0 and false for any other value, such as 1; a freshly built
	 * instance holds 0 and so returns true.
	 */
	public boolean isForceChangePwd(){
		return forceChangePwd == 0;
	}

	public int getGuessCount() {
		return guessCount;
	}

	public void setGuessCount(int guessCount) {
		this.guessCount = guessCount;
	}

}
