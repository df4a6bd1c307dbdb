/*
 * Holds app-wide constants alongside mutable static settings: the cache mode, the offline and
 * data-caching flags, the message codes, and the server base address returned by getRootUrl.
 */
package com.framework.common;

public class Constants {
	public static final int CACHE_TYPE_HTTP=1000;
	/**
	 * Shares the value 1001 with MSG_QUERY_CANEL, so cache types and message codes cannot be told
	 * apart by value.
	 */
	public static final int CACHE_TYPE_WEBSOCKET=1001;
	
	public static final String CONFIG_FILE_NAME = "config.properties";
	public static final boolean JUST_FOR_DEMO = false;
	public static final String SYS_CONFIG_PATH = "sys_config.properties";
	
	/* key of user data in preference*/
		public static final String KEY_RECORD_USER_NAME = "rec_user_name";
		
	/*sys pro*/
		public static final String SERVER_IP = "";
		public static final String SERVER_PORT = "";
		
		public static final String TAB_TAG_B_TRIP = "TAG_BUINESS_TRIP";
		public static final String TAB_TAG_INVENTORY = "TAG_INVENTORY";
		public static final String TAB_TAG_SETTINGS = "TAG_SETTINGS";
		
		public static final int MSG_QUERY_CANEL = 1001;
		public static final int MSG_QUERY_ERROR = 1002;
		public static final int MSG_SHOW_MSG = 1003;
	
		/**
		 * Declared volatile, so an address written by one thread is seen by getRootUrl calls made
		 * on other threads.
		 */
		public static volatile String BASE_ADDRESS = "http://203.0.113.26:8080/";
		
		
		/*get newest apk file*/
		public static volatile String GET_LAST_VERSION =  "http://192.168.1.151:8080/UserManager/newapk.apk";
		
		
		public static boolean isOffline=false;//是否离线
		public static boolean isSaveData=false;//是否缓存数据
		
		/**
		 * Can be changed at runtime; it starts out as the HTTP cache mode.
		 */
		public static int CACHE_TYPE=CACHE_TYPE_HTTP;//数据缓存方式，默认缓存方式是http
		public static final String APP_FOLDER="BL";//一些文件夹
		
		public static void refreshAllUrl(String serverIP, String port) {
		}
		public static void refreshAllUrl(){
		}
		
		public static String getRootUrl(){
			return BASE_ADDRESS;
		}
}
