/*
 * Builds the new-version panel once in the constructor from the given AppInfo, which must be
 * non-null. The panel shows the version and size on one line and the update notes below.
 * getRootView then returns that same inflated view.
 */
package com.bl.module.more.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.bean.AppInfo;
import com.framework.util.StringUtil;

public class NewVersionView {

	private TextView versionInfoTv = null;
	private TextView updateListTv = null;
	private View rootView = null;
	private AppInfo appInfo = null;
	
	private Context context = null;
	public NewVersionView(Context context,AppInfo appInfo){
		this.context = context;
		this.appInfo = appInfo;
		initUI();
	}

	private void initUI(){
		rootView = LayoutInflater.from(context).inflate(R.layout.more_have_newversion, null);
		versionInfoTv = (TextView)rootView.findViewById(R.id.upgarde_versioninfo);
		updateListTv = (TextView)rootView.findViewById(R.id.upgarde_updatelist);
		// For example, version 1.2 and size 5M give "版本：v1.2   大小：5M".
		String versionInfo = "版本：v" + appInfo.getVersion() + "   大小：" + appInfo.getSize();
		versionInfoTv.setText(versionInfo);
		updateListTv.setText(StringUtil.filterString(appInfo.getUpdateList()));
	}
	public View getRootView(){
		return rootView;
	}
}
