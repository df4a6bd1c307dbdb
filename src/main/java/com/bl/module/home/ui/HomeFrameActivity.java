/*
 * Hosts the app's main tabs, one per HomeTab value, each backed by an activity class from
 * childList in the same order. On creation it selects the home tab, clears stored sign-up content,
 * publishes itself in the static frameActivity so other screens can reach it, and starts
 * DaemonService, which back() stops when the user presses back twice quickly. The self tab shows
 * LoginActivity or SelfActivity depending on whether user info exists, and showLoginPage swaps
 * between them later. Methods that use tabLayout check it for null, since it is only created in
 * initTabArea.
 */
package com.bl.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.bl.lqdlm.R;
import com.bl.module.common.SettingManager;
import com.bl.module.guess.GuessActivity;
import com.bl.module.home.bean.HomeTab;
import com.bl.module.more.ui.MoreActivity;
import com.bl.module.self.ui.SelfActivity;
import com.bl.module.service.DaemonService;
import com.bl.module.splash.ui.LoginActivity;
import com.framework.util.ui.tab.BaseTabActivity;
import com.framework.util.ui.tab.BaseTabView;
import com.framework.util.ui.tab.TabInfo;
import com.framework.util.ui.tab.TabLayout;

import java.util.ArrayList;

public class HomeFrameActivity extends BaseTabActivity implements ViewPager.OnPageChangeListener
{

	/** 当前实例 */
	public static HomeFrameActivity frameActivity = null;
	
	/** 前后连续点击的最大间隔*/
	private final long MAX_BACK_INTERVAL = 4000;
	
	/** 上次点击后退的时间 */
	private long lastClickBack = 0;
	
	/** tab布局 */
	private TabLayout tabLayout = null;
	
	/** 子页面列表 */
	private ArrayList<Class> childList = null;
	
	/** 后台保活进程 */
	private Intent serviceIntent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Assigned before super.onCreate, so the value is already set for anything the base class
		// does during creation.
		tabAlign = 1;
        super.onCreate(savedInstanceState);
        
		//注册当前界面，用于退出应用
		getWindow().getDecorView().setTag(this);
		this.setTitleLayoutVisible(false);
		
		//设置默认页面
		this.setCurrentTab(HomeTab.INDEX_HOME.ordinal());
		
		//清除报名信息
		SettingManager.getInstance(this.getApplicationContext()).setMatchRoleContent(null);
		
        // The static reference is cleared again in dispose.
        frameActivity = this;
		serviceIntent = new Intent(this, DaemonService.class);
		
		//启动后台进程
		this.startService(serviceIntent);
	}
	
    /**
     * 设置左侧按钮选中状态
     * 
     * @param isOpen
     */
    public void refreshLeftBtn(boolean isOpen)
    {
    		getLeftBtn().setSelected(isOpen);
    }
    
	@Override
	public void dispose() {
		frameActivity = null;
	}
	
	/**
	 * 修改tab提醒数
	 * 
	 * @param tabIndex 指定tab的索引位置
	 * @param tipCount tips数值为-1时表示显示小红点
	 */
	public void changeTabTip(int tabIndex, int tipCount)
	{
		if(tabLayout != null)
		{
			tabLayout.setTabTip(tabIndex, tipCount);
		}
	}
	
	/**
	 * 跳入个人首页
	 */
	public void showMyProfilePage(){
		if(tabLayout != null){
			tabLayout.setCurrentTab(HomeTab.INDEX_SELF.ordinal());
		}
	}

	/**
	 * 是否显示登录
	 * @param showLoginPage 是否显示登录页
	 * @param isKeepTab 是否保留当前tab
	 */
	public void showLoginPage(boolean showLoginPage, boolean isKeepTab) {
		if(tabLayout != null){
			if(showLoginPage){

				// Swaps the activity shown in the self tab; showing the login page also puts a
				// red-dot tip on that tab.
				tabLayout.replaceView(HomeTab.INDEX_SELF.ordinal(), LoginActivity.class);
				changeTabTip(HomeTab.INDEX_SELF.ordinal(), -1);
			}
			else{

				tabLayout.replaceView(HomeTab.INDEX_SELF.ordinal(), SelfActivity.class);
			}
			
			// Without isKeepTab the current tab stays where it is, even though the self tab's
			// content was replaced.
			if(isKeepTab){
				tabLayout.setCurrentTab(HomeTab.INDEX_SELF.ordinal());
			}
		}
	}
	
	@Override
	public TabLayout initTabArea(Bundle savedInstanceState) 
	{
		if(tabLayout == null)
		{
			// The order here must match initTabList and HomeTab, because position 2 is the self
			// tab that showLoginPage replaces by index.
			childList = new ArrayList<Class>();
			childList.add(HomeActivity.class);
			childList.add(GuessActivity.class);
			// With no user info the self tab starts as the login page.
			if(this.getUserInfo() == null){
				childList.add(LoginActivity.class);
			}
			else{
				childList.add(SelfActivity.class);
			}
			childList.add(MoreActivity.class);
			tabLayout = new TabLayout(this, this.initTabList(), BaseTabView.class, savedInstanceState, childList, false);
		}
		
		return tabLayout;
	}

	@Override
	public void onPreCickTab(TabInfo tabInfo) {
		
	}
	
	private ArrayList<TabInfo> initTabList(){
		ArrayList<TabInfo> tabList = new ArrayList<TabInfo>();
		//首页
		TabInfo tabInfo = TabLayout.createTabInfo(this, R.drawable.sel_tab_home, true,  HomeTab.INDEX_HOME.ordinal(), R.string.home_tab_home, -1);
		tabList.add(tabInfo);
		//精彩预测
		tabInfo = TabLayout.createTabInfo(this, R.drawable.sel_tab_guess, false, HomeTab.INDEX_GUESS.ordinal(), R.string.home_tab_guess, -1);
		tabList.add(tabInfo);
		//我的
		tabInfo = TabLayout.createTabInfo(this, R.drawable.sel_tab_self, false, HomeTab.INDEX_SELF.ordinal(), R.string.home_tab_self, -1);
		tabList.add(tabInfo);
		//更多
		tabInfo = TabLayout.createTabInfo(this, R.drawable.sel_tab_more, false, HomeTab.INDEX_MORE.ordinal(), R.string.home_tab_more, 0);
		tabList.add(tabInfo);
		
		return tabList;
	}

	/**
	 * 后退按钮处理，连续点击返回键两次退出
	 */
	@Override
	public void back()
	{
		long currentTime = System.currentTimeMillis();
		// A press counts as the second of a pair only if it comes within 4000 ms of the recorded
		// one. Example: a first press at 10000 ms with lastClickBack 0 gives 10000 > 4000, so it
		// is recorded and a hint shown; a press at 12500 ms gives 2500, so the service stops and
		// the app closes. A gap of exactly 4000 ms also closes, since the test is strictly
		// greater.
		if (currentTime - lastClickBack > MAX_BACK_INTERVAL)
		{
			lastClickBack = currentTime;
			this.toastShow(R.string.back_tip);
		}
		else
		{
			//停止后台保活进程
			if(serviceIntent != null) this.stopService(serviceIntent);
			closeAppNotConfirm();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0){
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2){
		
	}

	@Override
	public void onPageSelected(int arg0){

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
