/*
 * Builds file paths under an external storage folder named BL, creating the temp and per-day
 * folders on demand, and checks for or deletes cached files there. Photo paths take the form
 * <storage>/BL/temp_/<current date>/<random UUID>.jpg.
 */
package com.bl.module.common;

import android.os.Environment;

import com.framework.util.DateUtil;
import com.framework.util.FileUtil;
import com.framework.util.StringUtil;

import java.io.File;
import java.util.UUID;

public class CacheManager {

	public static final String URL_SEPARATOR = "/";
	public static final String F_TEMP = "temp_";
	private static final String CACHE_PATH = File.separator + "BL" + File.separator;
	/**
	 * Resolved on first use and reused, so a later change of the external storage path is not
	 * picked up.
	 */
	private static String sdCardPath = null;

	public static String getCacheRootPath() {
		if (sdCardPath == null) {
			sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return sdCardPath + CACHE_PATH;
	}

	public static String getTempCachePath() {
		String tempCachePath = null;
		String rootPath = getCacheRootPath();
		if (!StringUtil.isEmpty(rootPath)) {
			// F_TEMP plus a separator gives the "temp_/" folder, which is created if absent.
			tempCachePath = rootPath + F_TEMP + File.separator;
			FileUtil.mkdirs(tempCachePath);
		}
		return tempCachePath;
	}

	/**
	 * The path is relative to the cache root, and the result is false whenever external storage is
	 * not mounted.
	 */
	private static boolean isFileExist(String path) {
		boolean isExist = false;
		if (isSDAvailable()) {
			File file = new File(getCacheRootPath() + path);
			isExist = file.exists();
		}
		return isExist;
	}

	public static String getTodayTempCachePath() {
		String todayPath = getTempCachePath();

		if (!StringUtil.isEmpty(todayPath)) {
			todayPath = todayPath + DateUtil.getCurrentDate() + File.separator;
			FileUtil.mkdirs(todayPath);
		} else {
			// A null result here makes getPhotoPath return null too.
			todayPath = null;
		}

		return todayPath;
	}

	public static String getPhotoPath() {
		String photoPath = null;
		String tempPath = getTodayTempCachePath();
		if (!StringUtil.isEmpty(tempPath)) {
			// A random UUID keeps each photo name unique within the day's folder.
			photoPath = tempPath + getGUID() + ".jpg";

		}
		return photoPath;
	}

	private static String getGUID() {
		return UUID.randomUUID().toString();
	}

	public static boolean isSDAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean isImageExist(String filePath) {
		boolean isImgExist = isFileExist(filePath);
		return isImgExist;
	}

	public static void clearCache() {
		// getTempCachePath recreates the folder before this check, so the delete runs whenever a
		// root path exists.
		String cacheDir = getTempCachePath();
		if (FileUtil.exists(cacheDir)) {
			FileUtil.delFile(new File(cacheDir));
		}
	}
}
