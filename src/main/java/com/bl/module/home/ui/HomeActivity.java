/*
 * Builds the home screen body: a grid of module tiles laid out two per row, a logo image fetched
 * in the background, and a title-bar button showing the current city. initBody creates the layout
 * once and starts the logo query. Tile clicks come back to onClick, which reads the module index
 * from each tile's HomeModuleItemView and opens the matching activity. The queryTask field is
 * shared by doQuery and the task callbacks: it stays set while a query runs and is cleared in
 * onPostExecute or onRespCancel, so only one query runs at a time.
 */
package com.bl.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bl.lqdlm.R;
import com.bl.module.allteam.ui.AllTeamActivity;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.common.SettingManager;
import com.bl.module.home.bean.HomeModuleItem;
import com.bl.module.match.ui.HotMatchActivity;
import com.bl.module.match.ui.MatchActivity;
import com.bl.module.search.ui.SearchActivity;
import com.bl.module.service.MainService;
import com.bl.module.service.bean.RespBase;
import com.bl.module.top.ui.TopActivity;
import com.framework.common.ViewHelper;
import com.framework.util.CommonMethod;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.log.UmengUtil;
import com.framework.util.ui.activity.RootActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeActivity extends RootActivity implements IBgProcessCallback, View.OnClickListener 
{

	/** 模块索引 */
	private enum ModuleIndex {
		/** 赛程 */
		ALL_MATCH,
		
		/** 球队 */
		ALL_TEAM, 
		
		/** 排行 */
		TOP_LIST,
		
		/** 搜索 */
		SEARCH,
		
		/** 报名 */
		SIGN_UP
	}
	
	/** 最大列数 */
	private final int	COLUMN_MAX	= 2;
	
	/** 根布局 */
	private LinearLayout	rootLayout	=	null;

	/** 首页容器布局 */
	private LinearLayout	homeContainerLayout	=	null;
	
	/** 城市名 */
	private String cityName =	null;
	
	/** 查询广告logo Task */
	private CBgProcessTask queryTask = null;
	
	/** 首页logo */
	private ImageView homeLogoIV	= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        //注册当前界面，用于退出应用
		getWindow().getDecorView().setTag(this);
	}
	
	@Override
	public View initBody(Bundle savedInstanceState) 
	{
		// The body is built only on the first call; later calls return the same rootLayout without
		// re-adding the button or re-running the query.
		if(rootLayout == null)
		{
	    	String city = SettingManager.getInstance(this).getCurrentCityName();
	    	addRightBtn(city);
	    	getRightBtn().setTextSize(18);
		    // The right button gets a fixed 50 dp width and a single line, so its size does not
		    // depend on how long the city name is.
		    int width = (int)CommonMethod.dip2px(this, 50);
	    	setTitle(R.string.home_tab_home);
	    	getRightBtn().setSingleLine();
	    	getRightBtn().setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
		    //注册当前界面，用于退出应用
		    getWindow().getDecorView().setTag(this);
			
			// initRootLayout fills rootLayout itself and returns it; the query starts only after
			// homeLogoIV has been found, since onPostExecute loads the logo into it.
			rootLayout = initRootLayout();
			this.doQuery();
		} 
		
	    return rootLayout;
	}
	
	/**
	 * 查询
	 */
	private void doQuery()
	{
		// A non-null task means a query is still pending; it is reset to null in onPostExecute or
		// onRespCancel, so a second call before then only shows a wait toast.
		if(queryTask == null)
		{
			// This activity implements IBgProcessCallback, so the task's work runs in
			// doInBackground and its result arrives in onPostExecute.
			queryTask = new CNetProcessTask(this, null, this);
			queryTask.execute();
		}
		else
		{
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}
	
	/**
	 * 初始化根布局
	 * 
	 * @return 返回rootLayout
	 */
	private LinearLayout initRootLayout()
	{
		if(rootLayout == null)
		{
			rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.home, null);
			
			homeContainerLayout = (LinearLayout) rootLayout.findViewById(R.id.home_funlist);
			
			homeLogoIV = (ImageView) rootLayout.findViewById(R.id.home_logo);
			
			//获取功能模块列表
			ArrayList<HomeModuleItem> moduleList = this.getModuleItemList();
			HomeModuleItem moduleItem;
			HomeModuleItemView moduleItemView;
			LinearLayout rowLayout = null;
			
			LinearLayout.LayoutParams	rowParams =	null;
			LinearLayout.LayoutParams	itemParams =	null;
			int dip5 = (int) CommonMethod.dip2px(this, 5f);
			// Tiles are placed row by row: each index divisible by COLUMN_MAX starts a new
			// horizontal row. With the four modules, tiles 0 and 1 fill the first row and tiles 2
			// and 3 the second.
			for(int i = 0;i < moduleList.size();i++){
				//新的一行，构建一个LinearLayout做容器
				if(i % COLUMN_MAX == 0){
					rowLayout = new LinearLayout(this);
					// Zero height with weight 1 makes the rows split the container's height
					// evenly.
					rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
					rowParams.weight = 1;
					rowParams.bottomMargin = 2;
					rowParams.gravity = Gravity.CENTER;
					rowLayout.setOrientation(LinearLayout.HORIZONTAL);
					
					homeContainerLayout.addView(rowLayout, rowParams);
				}
				//填充模块到LinearLayout
				moduleItem = moduleList.get(i);
				moduleItemView = new HomeModuleItemView(this, moduleItem);
				// Zero width with weight 1 gives each tile an equal share of its row's width.
				itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				// Every tile except the last column gets a 2 px right gap; with two columns, tiles
				// 0 and 2 get it and tiles 1 and 3 do not.
				if(i % COLUMN_MAX != COLUMN_MAX - 1)
				{
					itemParams.rightMargin = 2;
				}
				itemParams.weight = 1;
				
				rowLayout.addView(moduleItemView.getItemView(), itemParams);
				// The click reaches this activity's onClick, which finds the tile through the tag
				// HomeModuleItemView puts on this view.
				moduleItemView.getItemView().setOnClickListener(this);
			}
		} 
		
	    return rootLayout;
	}
	
	@Override
	public void onClickRightBtn() 
	{
		JumpPageHelper.jump2CityInfo(this);
	}
	
	/**
	 * 获取模块列表
	 * 
	 * @return ArrayList<HomeModuleItem>
	 */
	private ArrayList<HomeModuleItem> getModuleItemList(){
		// Each tile's index is its ModuleIndex ordinal, which onClick compares against the same
		// ordinals; list order sets the grid position, and -1 is passed as the tip icon.
		ArrayList<HomeModuleItem> moduleList = new ArrayList<HomeModuleItem>(0);
		moduleList.add(new HomeModuleItem(ModuleIndex.ALL_MATCH.ordinal(), R.drawable.home_module_allmatch_icon, R.drawable.sel_home_allmatch_bg, R.string.home_module_allmatch, -1));
		moduleList.add(new HomeModuleItem(ModuleIndex.ALL_TEAM.ordinal(), R.drawable.home_module_allteam_icon, R.drawable.sel_home_allteam_bg, R.string.home_module_allteam, -1));
		moduleList.add(new HomeModuleItem(ModuleIndex.TOP_LIST.ordinal(), R.drawable.home_module_toplist_icon, R.drawable.sel_home_top_bg, R.string.home_module_toplist, -1));
		moduleList.add(new HomeModuleItem(ModuleIndex.SEARCH.ordinal(), R.drawable.home_module_seach_icon, R.drawable.sel_home_search_bg, R.string.home_module_search, -1));
		
		return moduleList;
	}
	
	@Override
	public void dispose() {
		
	}

	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		
		// Only views tagged with a HomeModuleItemView are tiles; any other click is left to the
		// superclass call above.
		if(v.getTag() instanceof HomeModuleItemView){
			
			int moduleIndex = ((HomeModuleItemView) v.getTag()).getModuleIndex();
			
			if(moduleIndex == ModuleIndex.ALL_MATCH.ordinal()){
				UmengUtil.onEvent(this, "HOME_ALLMATCH");
				Intent intent = new Intent(this, MatchActivity.class);
				// The match screen is opened with a fixed value in the K_MATCH_TYPE extra.
				intent.putExtra("K_MATCH_TYPE", 234);
				JumpHelper.jump(this, intent, false);
			}
			//球队
			else if(moduleIndex == ModuleIndex.ALL_TEAM.ordinal()){
				UmengUtil.onEvent(this, "HOME_ALLTEAM");
				Intent intent = new Intent(this, AllTeamActivity.class);
				JumpHelper.jump(this, intent, false);
			}
			//排行
			else if(moduleIndex == ModuleIndex.TOP_LIST.ordinal()){
				UmengUtil.onEvent(this, "HOME_TOP");
				JumpHelper.jump(this, TopActivity.class, false);
			}
			//报名
			else if(moduleIndex == ModuleIndex.SIGN_UP.ordinal()){
				JumpHelper.jump(this, HotMatchActivity.class, false);
			}
			//搜索
			else if(moduleIndex == ModuleIndex.SEARCH.ordinal()){
				UmengUtil.onEvent(this, "HOME_SEARCH");
				JumpHelper.jump(this, SearchActivity.class, false);
			}
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
    	// Checked on every resume, so a city changed while this screen was hidden appears in the
    	// right button on return.
    	String city = SettingManager.getInstance(this).getCurrentCityName();
    	
    	//如果城市改变了，更新一下
    	if(!StringUtil.filterString(cityName).equals(city))
    	{
    		cityName = city;
    		addRightBtn(cityName);
    	}
	}

	@Override
	public Object doInBackground(int reqCode, Object... params) 
	{
		// The request code and parameters are ignored; the only work is fetching the home logo
		// from MainService.
		Object result = null;
		//获取logo
		result = MainService.getHomeLogo();
		
		return result;
	}

	@Override
	public void onPreExecute(int reqCode) 
	{
		
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) 
	{
		
	}

	@Override
	public void onPostExecute(int reqCode, Object result) 
	{
		// Once the activity has exited, the result is dropped and queryTask is left unchanged.
		if(!isExit)
		{
			if(result instanceof RespBase)
			{
				RespBase resp = (RespBase)result;
				
				if(resp.isSuccess())
				{
					// On success the response message is used as the image address and loaded into
					// the logo view by ImageLoader.
					ImageLoader.getInstance().displayImage(resp.getMsg(), homeLogoIV);
				}
			}
			
			queryTask = null;
		}
	}

	@Override
	public void onRespCancel(int reqCode) 
	{
		// Clearing the task on cancel lets a later doQuery start a new one.
		queryTask = null;
	}
}
