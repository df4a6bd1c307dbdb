/*
 * Stores app settings in the preferences file setting.xml through SPFUtil: current city id and
 * name with a saved-city flag, download URL, cached match role JSON, account and password. A
 * single instance is shared, created on the first getInstance call. Each getter returns a fixed
 * default when its key is absent.
 */
package com.bl.module.common;

import android.content.Context;

import com.bl.module.service.bean.CityInfo;
import com.framework.util.SPFUtil;
import com.framework.util.StringUtil;
import com.framework.util.encrypt.Base64Util;
import com.framework.util.log.LogUtil;

public class SettingManager {

	private static final String SPF_SETTING = "setting.xml";
	private static SettingManager instance = null;
	
	private final String KEY_MATCH_ROLE_CONTENT = "KEY_MATCH_ROLE_CONTENT";
	private final String KEY_ACCOUNT="KEY_ACCOUNT";
	private final String KEY_PWD="KEY_PWD";
	
	private final String KEY_CURRENT_CITYID="KEY_CURRENT_CITYID";
	private final String KEY_CURRENT_CITYNAME="KEY_CURRENT_CITYNAME";
	private final String KEY_IS_SAVEDCity="KEY_IS_SAVEDCity";
	private final String KEY_DOWNLOAD_URL="KEY_DOWNLOAD_URL";
	
	private Context context = null;
	private SPFUtil<String> spfUtil = null;

	private SettingManager(Context context) {
		this.context = context;
		spfUtil = new SPFUtil<String>(this.context, SPF_SETTING);
	}

	/**
	 * The first caller's context is kept in the static instance, and contexts passed later are
	 * ignored. The lazy creation has no locking.
	 */
	public static SettingManager getInstance(Context context) {
		if (instance == null) {
			instance = new SettingManager(context);
		}
		return instance;
	}
	
	/**
	 * 设置当前城市
	 * 
	 * @param cityInfo
	 */
	public void setCurrentCity(CityInfo cityInfo) {
		// Marks the city as saved, then stores its id and filtered name.
		setSavedCityStaus(true);
		spfUtil.putInt(KEY_CURRENT_CITYID, cityInfo.getCityID());
		spfUtil.putString(KEY_CURRENT_CITYNAME, StringUtil.filterString(cityInfo.getCityName()));
	}
	
	/**
     * 获取当前城市ID
     * @return
     */
	public int getCurrentCityID() {
		// -1 means no city has been saved.
		return spfUtil.getInt(KEY_CURRENT_CITYID, -1);
	}

	/**
     * 获取当前城市名称
     * @return
     */
	public String getCurrentCityName() {
		// Without a saved name the default "暂无" is returned.
		return spfUtil.getString(KEY_CURRENT_CITYNAME, "暂无");
	}

	/**
     * 闪屏界面apk下载地址
     * @return
     */
	public String getDownloadUrl() {
		return spfUtil.getString(KEY_DOWNLOAD_URL, "");
	}
	/**
     * 保存闪屏界面apk下载地址
     * @param downloadUrl
     */
	public void setDownloadUrl(String downloadUrl) {
		spfUtil.putString(KEY_DOWNLOAD_URL, StringUtil.filterString(downloadUrl));
	}
	/**
	 * 获取比赛中的角色选择框的JSON内容
	 * @return
	 */
	public String getMatchRoleContent(){
		// Returns null when nothing is cached, unlike getDownloadUrl, which returns an empty
		// string.
		return spfUtil.getString(KEY_MATCH_ROLE_CONTENT, null);
	}
	
	/**
	 * 保存赛事中比赛的角色选择的缓存的JSON内容
	 * @param content
	 */
	public void setMatchRoleContent(String content){
		spfUtil.putString(KEY_MATCH_ROLE_CONTENT, StringUtil.filterString(content));
	}
	public void setAccount(String account){
		spfUtil.putString(KEY_ACCOUNT, StringUtil.filterString(account));
	}
	
	public String getAccount(){
		return spfUtil.getString(KEY_ACCOUNT, null);
	}
	
	public void setPwd(String pwd){
		 try {
			 	// The password is stored Base64-encoded, which getPwd reverses. A null pwd throws
			 	// inside the try, is logged and leaves the stored value unchanged.
			 	String enPwd = new String(Base64Util.encodeBase64(pwd.getBytes()));
				spfUtil.putString(KEY_PWD, enPwd);
			} catch (Exception e) {
				LogUtil.e(e);
			}
	}
	
	public String getPwd(){
		String pwd = spfUtil.getString(KEY_PWD, null);
		// Null is returned when no password is stored, when it is empty or when decoding fails.
		if (!StringUtil.isEmpty(pwd)) {
			try {
				return new String(Base64Util.decodeBase64(pwd.getBytes()));
			} catch (Exception e) {
			}	
		}
		return null;
	}
	/**
     * Get flag returns true if current area have been setted
     * @return
     */
	public boolean isSavedCity() {
		// False until setCurrentCity or setSavedCityStaus stores true.
		return spfUtil.getBoolean(KEY_IS_SAVEDCity, Boolean.valueOf(false));
	}

	public void setSavedCityStaus(boolean isaved) {
		spfUtil.putBoolean(KEY_IS_SAVEDCity, isaved);
	}
}
