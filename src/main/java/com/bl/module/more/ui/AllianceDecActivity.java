/*
 * Builds a scrollable page of two tappable rows that open the reward rules and the upgrade
 * description pages. initBody creates a padded ScrollView once. initGroupView fills groupList
 * through initGroupValues and addSettingInfo, then wraps it in a SettingListView whose root view
 * becomes the scroll view's only child. Each row's id is the ordinal of a DecItem constant, and
 * onRespClick matches the tapped id against the same ordinals, so the enum order ties each row to
 * its target page.
 */
package com.bl.module.more.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.framework.util.CommonMethod;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.setting.IClickItemCallback;
import com.framework.util.ui.setting.SettingItemView;
import com.framework.util.ui.setting.SettingListView;
import com.framework.util.ui.setting.bean.SettingInfo;

import java.util.ArrayList;

/**
 * 联盟说明
 */

public class AllianceDecActivity extends RootActivity implements IClickItemCallback {
	
    // 设置列表
    private ArrayList<ArrayList<SettingInfo>> groupList = null;
    
    //页面
    private ScrollView rootScollView = null;
	private SettingListView settingListView = null;

	@Override
	public View initBody(Bundle savedInstanceState) {
		
		if(rootScollView == null){
			rootScollView = new ScrollView(this);
			rootScollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			setTitle("联盟说明");
			
			//设置边距
			int widthMargin = CommonMethod.dip2px(this, 20);
			int topMargin = CommonMethod.dip2px(this, 16);
			// Padding is 20dp on both sides and 16dp on top, converted to pixels for this device;
			// the bottom gets none.
			rootScollView.setPadding(widthMargin, topMargin, widthMargin, 0);
			
			addLeftBtn(getBackBtnBg());
			
			//初始化帮助信息
			initGroupView();
		}
		
		return rootScollView;
	}
	
	private void initGroupView(){
		if(settingListView == null){
			initGroupValues();
			
			// A ScrollView may hold only one direct child, so it is emptied before the list view
			// is added.
			rootScollView.removeAllViews();
			settingListView = new SettingListView(this, groupList, this);
			
			rootScollView.addView(settingListView.getRootView());
		}
	}
	
	public enum DecItem{
		/**奖励制度**/REWARD_ROLE,
		/**升级方式**/UPGRADE_DEC
	}

    private void initGroupValues() {
        if (groupList != null) {
            groupList.clear();
        }

        groupList = new ArrayList<ArrayList<SettingInfo>>();
        ArrayList<SettingInfo> firstGroupList = new ArrayList<SettingInfo>();
        groupList.add(firstGroupList);
        
        // With the current enum order the reward row gets id 0 and the upgrade row id 1; the icon
        // type 1 and tip count -1 are stored unchanged on each SettingInfo.
        addSettingInfo(firstGroupList, DecItem.REWARD_ROLE.ordinal(), "奖励制度", 1, -1, R.drawable.icon_setting_jiangli);
        addSettingInfo(firstGroupList, DecItem.UPGRADE_DEC.ordinal(), "升级方式", 1, -1, R.drawable.icon_setting_shenji);
    }
    
    private void addSettingInfo(ArrayList<SettingInfo> groupList, int id, String title, int rigthIconType, int tipCount, int leftIcon) {
		if(groupList != null){
			SettingInfo settingInfo = new SettingInfo();
	        settingInfo.setId(id);
	        settingInfo.setTitle(title);
	        settingInfo.setRigthIconType(rigthIconType);
	        settingInfo.setTipCount(tipCount);
	        settingInfo.setLeftIcon(leftIcon);
	        groupList.add(settingInfo);
		}
	}
    
    @Override
    public void onRespClick(int id, Object obj) {
    	
    	// Only clicks that come from a SettingItemView choose a page; any other source, or an id
    	// that matches neither ordinal, does nothing.
    	if(obj instanceof SettingItemView){
    		if(id == DecItem.REWARD_ROLE.ordinal()){//奖励制度
				JumpPageHelper.jump2RewardDesc(this);
    		} else if(id == DecItem.UPGRADE_DEC.ordinal()){//升级方式
				JumpPageHelper.jump2UpgradDesc(this);
    		}
    	}
    }
	
	@Override
	public void dispose() {
		
	}

}
