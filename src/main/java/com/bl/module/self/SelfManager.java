/*
 * Supplies profile data for the self module: it parses level description lines from an asset,
 * builds level names from a string-array resource, and fetches city and school lists over the
 * network into static caches. getAllCityInfo fills cityInfoMap lazily through getAllCity, and the
 * area-list methods look up the current city from SettingManager in that map. The school methods
 * cache one list per city ID in citySchoolInfoMap. The "Extend" variants put a made-up "all" entry
 * first for pickers. All caches are plain static fields with no locking.
 */
package com.bl.module.self;

import android.content.Context;

import com.bl.lqdlm.R;
import com.bl.module.common.SettingManager;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.AreaInfo;
import com.bl.module.service.bean.CityInfo;
import com.bl.module.service.bean.MatchPositionInfo;
import com.bl.module.service.bean.SchoolInfo;
import com.bl.module.service.bean.resp.RespCityList;
import com.bl.module.service.bean.resp.RespSchoolList;
import com.framework.util.CListUtil;
import com.framework.util.DeviceUtil;
import com.framework.util.ServiceUtil;
import com.framework.util.StringUtil;
import com.framework.util.log.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SelfManager {
	/**
	 * Filled on first use by getMajorNameList from R.array.level_major and kept for the life of
	 * the process.
	 */
	private static String[] majorLevels = null;
	
	/**
	 * Keyed by city ID; an entry is only stored after a successful school-list response, so a
	 * failed fetch leaves no entry and the next call tries again.
	 */
	private static HashMap<Integer, ArrayList<SchoolInfo>> citySchoolInfoMap = null;
	/**
	 * Iteration order is the order in which getAllCity inserted cities, which follows the server's
	 * list.
	 */
	private static LinkedHashMap<Integer, CityInfo> cityInfoMap = null;
		
	/**
	 * 获取等级说明的内容
	 */
	public static ArrayList<String[]> getLevelData(Context ctx){
		// Returned even when ctx is null or reading fails, so callers get an empty list rather
		// than null.
		ArrayList<String[]> tempList = new ArrayList<String[]>();
		if(ctx != null){
			String spStr = "-";
			BufferedReader bufferedReader = null;
			InputStream is = null;
			try {
				 is = ctx.getAssets().open("level_data.txt");
				 bufferedReader = new BufferedReader(new InputStreamReader(is));
				 String temp = null;
				 while((temp = bufferedReader.readLine()) != null){
					 // Lines without "-" are skipped; split drops trailing empty fields, so "a-b-"
					 // gives two fields.
					 if(StringUtil.isEmpty(temp) || !temp.contains(spStr)){
						 continue;
					 }
					 String[] arrays = temp.split(spStr);
					 tempList.add(arrays);
				 }
				 
			} catch (IOException e) {
				// On a read error the lines already parsed stay in the returned list.
				LogUtil.e(e);
			}finally{
				// Close failures are ignored so that both streams still get a close attempt.
				if(is != null){
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				if(bufferedReader != null){
					try {
						bufferedReader.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return tempList;
	}
	
	/**
	 * 获取当前城市的地区列表
	 */
	public static ArrayList<AreaInfo> getCurrentCityAreaList(Context context){
		// The city ID is read on every call, so changing the selected city changes the result
		// without reloading the map.
		int currentCityID = SettingManager.getInstance(context.getApplicationContext()).getCurrentCityID();
		LinkedHashMap<Integer, CityInfo> map = getAllCityInfo(context);
		if(map != null){
			CityInfo cityInfo = map.get(currentCityID);
			if(cityInfo != null){
				return (ArrayList<AreaInfo>) CListUtil.filter(cityInfo.getAreaInfoList());
			}
		}
		// Returned when the current city is not in the map, for example after a first load made
		// without network.
		return new ArrayList<AreaInfo>(0);
	}
	
	/**
	 * 获取当前城市的地区列表(每个地区的位置列表带"全部区域"选项)
	 * <br>
	 * 列表为当前城市地区的副本，不影响缓存中的数据
	 */
	public static ArrayList<AreaInfo> getExtendCurrentCityAreaList(Context context) {
		ArrayList<AreaInfo> areaInfoList = getCurrentCityAreaList(context);
		
		ArrayList<AreaInfo> extendList = new ArrayList<AreaInfo>(0);
		for (AreaInfo ai : areaInfoList) {
			extendList.add(ai.clone());
		}
		return convertCityInfo(extendList);
	}
	
	public static LinkedHashMap<Integer, CityInfo> getAllCityInfo(Context context){
		return getAllCityInfo(context, false);
	}
	
	/**
	 * getAllCity never returns null, so a first load without network caches an empty map that
	 * later non-forced calls keep. A forced reload that yields no cities keeps the previous
	 * cache.
	 */
	public static LinkedHashMap<Integer, CityInfo> getAllCityInfo(Context context, boolean isForceReload) {
		if(cityInfoMap == null || isForceReload){
			if(cityInfoMap == null){
				cityInfoMap = getAllCity(context);
			}else if(isForceReload){
				LinkedHashMap<Integer, CityInfo> tempMap = getAllCity(context);
				if(tempMap != null && !tempMap.isEmpty()){
					cityInfoMap = tempMap;
				}
			}
		}
		return cityInfoMap;
	}
	/**
	 * Relative path sent to ServiceUtil.getResult with no parameters.
	 */
	private static final String getAreaUrl = "interface/city/";
	/**
	 * Any failure is logged and, like no active network, gives an empty map.
	 */
	private static LinkedHashMap<Integer, CityInfo> getAllCity(Context context) {
		LinkedHashMap<Integer, CityInfo> cityMap = new LinkedHashMap<Integer, CityInfo>(0);
		try {
			if (DeviceUtil.hasActiveNetwork(context)) {
				RespCityList resp = (RespCityList) ServiceUtil.getResult(getAreaUrl,
						null, RespCityList.class);
				if (resp != null && resp.isSuccess()) {
					ArrayList<CityInfo> cityList = (ArrayList<CityInfo>) CListUtil.filter(resp.getCityInfoList());
					for (CityInfo ci : cityList) {
						// A repeated city ID replaces the earlier value but keeps the position of
						// its first insertion.
						cityMap.put(ci.getCityID(), ci);
					}
				}
			}
		} catch (Throwable e) {
			// Failures without a message are swallowed without logging.
			if(e != null && !StringUtil.isEmpty(e.getMessage())){
				LogUtil.e(e.getMessage());
			}
		}
		return cityMap;
	}
	
	private static ArrayList<AreaInfo> convertCityInfo(ArrayList<AreaInfo> areaInfoList) {
		if(areaInfoList != null){
			for(AreaInfo ai : areaInfoList){
				if(ai != null){
					ArrayList<MatchPositionInfo> positionList = (ArrayList<MatchPositionInfo>) CListUtil.filter(ai.getPositionList());
					// Index 0 puts the "全部区域" option at the head of each area's position list;
					// this changes the AreaInfo objects passed in, which is why the caller passes
					// clones.
					positionList.add(0, getAllAreaInfo());
					ai.setPositionList(positionList);
				}
			}
		}
		return areaInfoList;
	}
	
	
	private static String[] getMajorNameList(Context ctx){
		if(majorLevels == null){
			// Only the first context is used; later calls return the cached array whatever ctx is.
			majorLevels = ctx.getResources().getStringArray(R.array.level_major);
		}
		return majorLevels;
	}
	
	/**
	 * Every ten levels share one major name. For example, level 23 gives mLevel = 22 / 10 = 2 and
	 * sLevel = 22 % 10 + 1 = 3, which yields the third array entry followed by "3级". Levels 1 to
	 * 10 use entry 0 with sub-levels 1 to 10. A level whose mLevel is at or past the array length
	 * gives "无级".
	 */
	public static String getLevelName(Context ctx, int level){
		if(level == 0 || getMajorNameList(ctx) == null){
			return "无级";
		}
		
		int mLevel = (level - 1) / 10;
		int sLevel = (level - 1) % 10 + 1;
		if(getMajorNameList(ctx).length > mLevel){
			String majorLevel = getMajorNameList(ctx)[mLevel];
			return majorLevel + sLevel + "级";
		}else{
			return "无级";
		}
	}
	
	
	/**
	 * 获取当前城市的学校列表(带全部学校选项)
	 * <br>
	 * 比如当前城市选中为北京，则为北京的学校列表 
	 * @param context
	 */
	public static ArrayList<SchoolInfo> getExtendCurrentCitySchool(Context context) {
		// This is a new list, so inserting the "all schools" entry does not change the cached
		// list, and the entry is added even when no schools loaded.
		ArrayList<SchoolInfo> schoolList = new ArrayList<SchoolInfo>();
		ArrayList<SchoolInfo> tempList = getCurrentCitySchool(context);
		if(tempList != null){
			schoolList.addAll(tempList);
		}
		
		schoolList.add(0, getAllSchoolInfo());
		return schoolList;
	}
	
	
	/**
	 * 获取当前城市的学校列表
	 * <br>
	 * 比如当前城市选中为北京，则为北京的学校列表 
	 * <br>
	 * 非强制刷新，但如果为空，则会自动刷新获取列表
	 * @param context
	 */
	public static ArrayList<SchoolInfo> getCurrentCitySchool(Context context){
		return getCurrentCitySchool(context, false);
	}
	
	/**
	 * 获取当前城市的学校列表
	 * <br>
	 * 比如当前城市选中为北京，则为北京的学校列表 
	 * <br>
	 * @param context
	 * @param isForeReload - 强制刷新列表
	 */
	public static ArrayList<SchoolInfo> getCurrentCitySchool(Context context, boolean isForeReload) {
		if(citySchoolInfoMap == null){
			citySchoolInfoMap = new HashMap<Integer, ArrayList<SchoolInfo>>();
		}
		
		// Uses the given context directly, unlike getCurrentCityAreaList, which uses the
		// application context.
		int cityID = SettingManager.getInstance(context).getCurrentCityID();
		ArrayList<SchoolInfo> schollInfoList = citySchoolInfoMap.get(cityID);
		// Offline, a forced reload returns the cached list unchanged. A failed response also keeps
		// the old entry.
		if (null == schollInfoList || isForeReload) {
			if (DeviceUtil.hasActiveNetwork(context)) {
				try {
					RespSchoolList resp = UserService.getSchoolList(context);
					if (resp != null && resp.isSuccess()) {
						schollInfoList = (ArrayList<SchoolInfo>) CListUtil.filter( resp.getSchoolList());
						citySchoolInfoMap.put(cityID, schollInfoList);
					}
				} catch (Throwable e) {
					if(e != null && !StringUtil.isEmpty(e.getMessage())){
						LogUtil.e(e.getMessage());
					}
				}
			}
		}
		// This can be null when nothing is cached and there is no network or the request fails;
		// getExtendCurrentCitySchool handles that.
		return schollInfoList;
	}
	
	
	private static SchoolInfo getAllSchoolInfo(){
		SchoolInfo schoolInfo = new SchoolInfo();
		schoolInfo.setSchoolName("全部学校");
		schoolInfo.setId(-2348237);
		return schoolInfo;
	}
	
	private static MatchPositionInfo getAllAreaInfo(){
		MatchPositionInfo mpi = new MatchPositionInfo();
		mpi.setPositionID("ALL_EREA_ID");
		mpi.setPositionName("全部区域");
		return mpi;
	}
	
	public static String getPosition2String(Context context, int position) {
		// Returned for a null context or any position outside 1 to 4.
		String str = "N/A";
		if(context == null){
			return str;
		}
		switch (position) {
		case 1:
			str = context.getString(R.string.self_title_position1);
			break;
		case 2:
			str = context.getString(R.string.self_title_position2);
			break;
		case 3:
			str = context.getString(R.string.self_title_position3);
			break;
		case 4:
			str = context.getString(R.string.self_title_position4);
			break;
		}
		return str;
	}
}
