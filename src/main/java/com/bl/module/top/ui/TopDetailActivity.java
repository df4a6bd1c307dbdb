/*
 * Shows a paged ranking list for one ranking type, passed in through KEY_TOPTYPE, with a filter
 * bar above it for school and week or month. initBody reads the type and maps it to a request
 * parameter, then adds the filter bar and starts the first query. doInBackground fetches a page
 * through TopService, and onPostExecute merges it into detailList, which the adapter displays.
 * Filter callbacks change schoolID or dateType and query again. currentPage, schoolID and dateType
 * carry state between these steps.
 */
package com.bl.module.top.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bl.lqdlm.R;
import com.bl.module.common.IMultiMenuData;
import com.bl.module.common.SettingManager;
import com.bl.module.common.ui.FilterLayout;
import com.bl.module.common.ui.MenuItem;
import com.bl.module.self.SelfManager;
import com.bl.module.service.TopService;
import com.bl.module.service.bean.AreaInfo;
import com.bl.module.service.bean.HonorItem;
import com.bl.module.service.bean.MatchPositionInfo;
import com.bl.module.service.bean.SchoolInfo;
import com.bl.module.service.bean.match.TopDetailItem;
import com.bl.module.service.bean.resp.RespTopDetailList;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.img.ICallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.Random;

public class TopDetailActivity extends BaseListActivity implements ICallback
{
	/**
	 * These codes are handed to FilterLayout as callback codes, and callback uses them to tell
	 * which side of the bar changed.
	 */
	private static final int REQCODE_FILTER_AREA = 22220;
	private static final int REQCODE_FILTER_TIME = 22221;
	/**
	 * These values are sent as dateType and also serve as the ids of the right-hand filter items.
	 */
	private final String TYPE_WEEK = "week";
	private final String TYPE_MONTH = "month";
	public static final String KEY_TOPTYPE = "KEY_TOPTYPE";
	private int currentPage;
	private CBaseAdapter adapter = null;
	private View rootView = null;
	/**
	 * A value of -1 means no type was passed in, and checkParam rejects it.
	 */
	private int topType = -1;
	private ArrayList<TopDetailItem> detailList = null;
	private FilterLayout filterLayout = null;
	private String schoolID, dateType;
	private FilterLayout.FilterParam leftFilterParam;
	/**
	 * Derived from topType: for example, type 3 gives "zhugong", and unknown types fall back to
	 * "lanban".
	 */
	private String topTypeParam = null;
	
	@Override
	public View initBody(Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			// The base class builds the list layout. The footerView and listView used below are
			// only available after this call.
			rootView = super.initBody(savedInstanceState);
			
			footerView.setNoContentIcon(R.drawable.icon_no_content);
			footerView.setNoContentText(getString(R.string.top_nocontent));
			
			detailList = new ArrayList<TopDetailItem>();
			
			int margin = CommonMethod.dip2px(this, 14);
			listView.setPadding(margin, margin, margin, margin);
			listView.setDividerHeight(margin);
			
			adapter = new CBaseAdapter(this, detailList, TopDetailItemView.class, listView, true);
			adapter.setScrollCallback(this);
			
			Bundle bundle = getIntent().getExtras();
			
			if (bundle != null)
			{
				topType = bundle.getInt(KEY_TOPTYPE, -1);
				topTypeParam = TopItemView.TopItem.getTopTypeParam(topType);
			}
			
			// If the type is missing, a tip is shown and the bare list is returned, with no title,
			// no filter bar and no query.
			if (!checkParam())
			{
				return rootView;
			}
			
			setTitle(HonorItem.getHonorTopNameByType(topType));
			
			//left btn
			addLeftBtn(getBackBtnBg());
			
			initFilterUI();
			
			// Starts the first load. Each filter change makes the same call to reload.
			query(null, false, true);
			
		}
		
		return rootView;
	}
	
	private boolean checkParam()
	{
		boolean result = true;
		if (topType == -1)
		{
			ViewHelper.showParamErrorTip(this);
			result = false;
		}
		
		return result;
	}
	
	@Override
	public void dispose()
	{
		
	}
	
	private void initFilterUI()
	{
		LinearLayout ll;
		// The filter bar is only added when the base layout is a LinearLayout. It goes in at index
		// 0 so it sits above the list.
		if (rootView != null && rootView instanceof LinearLayout)
		{
			ll = (LinearLayout) rootView;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			filterLayout = new FilterLayout(this, initLeftParam(), initRightFilterList(), this);
			ll.addView(filterLayout.getRootView(), 0, lp);
		}
	}
	
	private FilterLayout.FilterParam initLeftParam()
	{
		
		// Starts with the current city's schools. doInBackground replaces this menu on every
		// request.
		leftFilterParam = new FilterLayout.FilterParam("全部学校", false, SelfManager.getExtendCurrentCitySchool(this));
		leftFilterParam.setCallbackCode(REQCODE_FILTER_AREA);
		
		return leftFilterParam;
		
	}
	
	/**
	 * Builds a random tree of 0 to 9 areas, each with 0 to 9 positions. Area ids start at 100 and
	 * position ids at 1000.
	 */
	private FilterLayout.FilterParam justForDemoLeft()
	{
		ArrayList<IMultiMenuData> tempList = new ArrayList<IMultiMenuData>();
		int count = new Random().nextInt(10);
		for (int i = 0; i < count; i++)
		{
			AreaInfo marjorItem = new AreaInfo();
			marjorItem.setAreaID(i + 100);
			marjorItem.setAreaName("AreaName" + i);
			tempList.add(marjorItem);
			
			int subCount = new Random().nextInt(10);
			ArrayList<MatchPositionInfo> subList = new ArrayList<MatchPositionInfo>();
			marjorItem.setPositionList(subList);
			for (int j = 0; j < subCount; j++)
			{
				MatchPositionInfo subItem = new MatchPositionInfo();
				subItem.setPositionID(j + 1000 + "");
				subItem.setPositionName("AreaName=" + i + "=" + "position" + j);
				subList.add(subItem);
			}
			
		}
		
		FilterLayout.FilterParam fp = new FilterLayout.FilterParam("全部区域", true, tempList);
		
		fp.setCallbackCode(REQCODE_FILTER_AREA);
		return fp;
	}
	
	/**
	 * 右侧筛选按钮
	 */
	public FilterLayout.FilterParam initRightFilterList()
	{
		
		ArrayList<IMultiMenuData> tempList = new ArrayList<IMultiMenuData>();
		tempList.add(new MenuItem(TYPE_WEEK, "周排行"));
		tempList.add(new MenuItem(TYPE_MONTH, "月排行"));
		
		FilterLayout.FilterParam fp = new FilterLayout.FilterParam("月排行", false, tempList);
		// Sets the initial period to match the "月排行" label. initFilterUI calls this before the
		// first query, so that query already has a dateType.
		dateType = TYPE_MONTH;
		fp.setCallbackCode(REQCODE_FILTER_TIME);
		
		return fp;
		
	}
	
	/**
	 * 筛选框回调
	 */
	@Override
	public void callback(int callbackType, Object... params)
	{
		// Because && binds tighter than ||, this returns when the code is neither filter code,
		// when params is null or empty, or when the first param is not a FilterCallbackParam.
		if (callbackType != REQCODE_FILTER_AREA && callbackType != REQCODE_FILTER_TIME || params == null || params.length <= 0
				|| !(params[0] instanceof FilterLayout.FilterCallbackParam))
		{
			return;
		}
		
		FilterLayout.FilterCallbackParam param = (FilterLayout.FilterCallbackParam) params[0];
		if (callbackType == REQCODE_FILTER_AREA)
		{
			
			if (param.getMajorMenuData() instanceof SchoolInfo)
			{
				String newID = "" + ((SchoolInfo) param.getMajorMenuData()).getId();
				
				// A school id equal to this fixed value clears schoolID, so the next request
				// carries no school.
				if ("-2348237".equalsIgnoreCase(newID))
				{
					schoolID = null;
					query(null, false, true);
					
				}
				else if (!newID.equalsIgnoreCase(this.schoolID))
				{
					// Only a different school reloads; picking the current school again does
					// nothing.
					this.schoolID = newID;
					query(null, false, true);
				}
				
			}
			
		}
		else
		{
			if (param.getMajorMenuData() instanceof MenuItem)
			{
				// Choosing a period always reloads, even if it is the one already selected.
				this.dateType = ((MenuItem) param.getMajorMenuData()).getId();
				query(null, false, true);
				
			}
			
		}
		
	}
	
	@Override
	public PageParam initPageInfo(PageParam p)
	{
		return p;
	}
	
	@Override
	protected Object doInBackground(int reqCode, String lastTime, boolean isLoadMore)
	{
		
		// Load-more asks for the next page; any other request asks for page 1. Only a reply
		// changes currentPage, to the server's page.
		int page = isLoadMore ? currentPage + 1 : 1;
		
		// Loads the city school list before the extended list is read and handed to the left
		// filter's menu.
		SelfManager.getCurrentCitySchool(this, true);
		ArrayList schoolList = SelfManager.getExtendCurrentCitySchool(this);
		
		leftFilterParam.setMenuList(schoolList);
		
		int cityID = SettingManager.getInstance(this).getCurrentCityID();
		
		String currentCityID = null;
		
		// A city id of 0 or below sends null; for example, 12 is sent as "12".
		if (cityID > 0)
		{
			currentCityID = cityID + "";
		}
		
		return TopService.getTechTopList(topTypeParam, page, schoolID, dateType, currentCityID);
	}
	
	@Override
	protected ArrayList onPostExecute(int reqCode, Object result, boolean isLoadMore, boolean isClearAll)
	{
		
		boolean isSuccess = false;
		ArrayList<TopDetailItem> tempList = null;
		String tip = null;
		
		// Any other result, null included, counts as a failure and leads to the generic failure
		// tip.
		if (result instanceof RespTopDetailList)
		{
			RespTopDetailList resp = (RespTopDetailList) result;
			if (resp.isSuccess())
			{
				isSuccess = true;
				
				if (resp.getTopListInfo() != null)
				{
					// The page the server reports becomes currentPage, so the next load-more asks
					// for that page plus 1.
					currentPage = resp.getTopListInfo().getPage();
					tempList = (ArrayList<TopDetailItem>) CListUtil.filter(resp.getTopListInfo().getTopDetailList());
				}
				
			}
			else
			{
				tip = resp.getMsg();
			}
			
		}
		
		if (isSuccess)
		{
			// A clear-all request empties the shown list before the new page is merged in.
			if (isClearAll)
			{
				CListUtil.clear(detailList);
			}
			
			// Load-more appends at the end; any other result is inserted at the front.
			if (isLoadMore)
			{
				detailList.addAll(CListUtil.filter(tempList));
			}
			else
			{
				detailList.addAll(0, CListUtil.filter(tempList));
			}
			
			adapter.changeData(detailList);
			
		}
		else if (StringUtil.isEmpty(tip))
		{
			// A failure without a server message falls back to a generic text.
			tip = "获取数据失败";
		}
		
		if (!StringUtil.isEmpty(tip))
		{
			ViewHelper.showToast(this, tip);
		}
		
		if (tempList != null)
		{
			// tempList is emptied after its items have been copied into detailList.
			tempList.clear();
		}
		
		// The full list now shown is returned, not just the newly fetched page.
		return detailList;
	}
	
	/**
	 * Builds 0 to 19 items with random uids and values and a fixed face URL.
	 */
	private ArrayList<TopDetailItem> justForDemo()
	{
		
		ArrayList<TopDetailItem> tempList = new ArrayList<TopDetailItem>();
		int count = new Random().nextInt(20);
		
		for (int i = 0; i < count; i++)
		{
			TopDetailItem item = new TopDetailItem();
			item.setFaceUrl("http://postimg1.mop.com/2013/09/12/13789207379801139.jpg");
			item.setName("Cuckoo" + i);
			item.setUid(new Random().nextInt(1000));
			item.setValue((new Random().nextInt(200)) + "");
			
			tempList.add(item);
		}
		
		return tempList;
		
	}
	
}
