/*
 * Points log4j at a single file on external storage through LogConfigurator, with DEBUG level for
 * both the root logger and org.apache. getLogPath creates the folder before the path is returned,
 * giving external storage/BL/bl.log.
 */
package com.framework.util.log;

import android.os.Environment;

import com.framework.util.FileUtils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

public class ConfigureLog4J {
	/**
	 * Log日志文件扩展名.
	 */
	private static final String LOG_POSTFIX = ".log";

	public static void configure() {
		final LogConfigurator logConfigurator = new LogConfigurator();
		logConfigurator.setFileName(getLogPath());
		logConfigurator.setRootLevel(Level.DEBUG);
		logConfigurator.setLevel("org.apache", Level.DEBUG);
		logConfigurator.configure();
	}

	/**
	 * 获取Log文件的存储路径.
	 * 
	 * @return Log 文件的存储路径.
	 */
	private static String getLogPath() {
		String externalStoragePath = Environment.getExternalStorageDirectory() + "";
		String logFileName = "BL" + LOG_POSTFIX;
		// Turns BL.log into bl.log; the directory name stays BL.
		logFileName = logFileName.toLowerCase();
		String directory = externalStoragePath + File.separator + "BL";
		// 创建文件夹
		FileUtils.createFolder(directory);
		return directory + File.separator + logFileName;
	}
}
