package com.framework.app;

import android.app.Application;

import com.bl.module.service.bean.UserInfo;
import com.framework.util.log.ConfigureLog4J;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用: holds the logged-in user and sets up logging and image loading before any screen.
 */
public class CApplication extends Application {

	private UserInfo userInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		ConfigureLog4J.configure();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
