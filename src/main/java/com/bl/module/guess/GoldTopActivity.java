/*
 * Shows a paged gold-coin ranking, optionally limited to one school picked from the current city's
 * schools. initBody builds the list once and starts the first query. BaseListActivity then runs
 * doInBackground off the UI thread and hands its result to onPostExecute, which merges the page
 * into detailList and pushes the list to the adapter. Scrolling to the bottom asks for the next
 * page, and picking a school in the filter popup resets the school id and reloads from page 1.
 * currentPage and totalCount, both taken from each successful response, decide the next page
 * number and when paging stops.
 */
package com.bl.module.guess;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bl.lqdlm.R;
import com.bl.module.common.ui.FilterLayout;
import com.bl.module.match.ui.AllAreaPopupWindow;
import com.bl.module.self.SelfManager;
import com.bl.module.service.GuessService;
import com.bl.module.service.bean.SchoolInfo;
import com.bl.module.service.bean.match.GoldTopItem;
import com.bl.module.service.bean.resp.RespGoldTopDetailList;
import com.bl.module.top.ui.TopDetailItemView;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.img.ICallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IScrollCallback;
import com.framework.util.ui.activity.BaseListActivity;
import com.framework.util.ui.dialog.CAlertDialog;

import java.util.ArrayList;
import java.util.Random;

public class GoldTopActivity extends BaseListActivity implements
		ICallback, IScrollCallback
{
	/**
	 * Request code given to the filter popup; callback uses it to tell the popup's result apart
	 * from other callbacks.
	 */
	private final int		REQCODE_FILTER	= 22220;
	private CBaseAdapter	adapter			= null;
	private View			rootView		= null;
	/**
	 * School filter sent with every query; null means the ranking is not limited to a school.
	 */
	private String			schoolID		= null;

	private AllAreaPopupWindow	popupWindow		= null;
	private ArrayList<GoldTopItem>	detailList		= null;
	/**
	 * Total rows reported by the server; it stays -1 until the first successful response, and
	 * while it is -1 scroll2Bottom keeps loading.
	 */
	private int				totalCount		= -1;
	private int				currentPage;

	@Override
	public View initBody(Bundle savedInstanceState)
	{
		// The view is built only once, so a repeat call returns the same root and does not run the
		// first query again.
		if (null == rootView)
		{
			rootView = super.initBody(savedInstanceState);
			{
				addLeftBtn(getBackBtnBg());
				setTitle("金币排行榜");
				addRightBtn("筛选");
				getRightBtn().setTextSize(18);
				getRightBtn().setLayoutParams(
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT));
				
				// detailList backs the adapter; onPostExecute changes it in place and then calls
				// changeData.
				detailList = new ArrayList<GoldTopItem>();

				// The same 14dp value is used for the list's padding and for the gap between rows.
				int padding = CommonMethod.dip2px(this, 14f);
				listView.setPadding(padding, padding, padding, padding);
				listView.setDividerHeight(padding);
								

				footerView.setNoContentIcon(R.drawable.icon_no_content);
				footerView.setNoContentText(getString(R.string.top_nocontent));

				{
					adapter = new CBaseAdapter(this, detailList,
					 		TopDetailItemView.class, listView, true);
					adapter.setScrollCallback(this);
				}

				// First load: not a load-more and a fresh query, so page 1 replaces whatever the
				// list holds.
				query(null, false, true);
			}
		}
		return rootView;
	}
	
	@Override
	public void onClickRightBtn()
	{
		// Any earlier popup is dropped before a new one is built, so at most one filter popup
		// exists at a time.
		if (null != popupWindow)
		{
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}

		ArrayList<SchoolInfo> schoolInfoList = SelfManager.getExtendCurrentCitySchool(this);

		// With no schools for the current city there is nothing to filter by, so only an alert is
		// shown.
		if (CListUtil.isEmpty(schoolInfoList))
		{
			new CAlertDialog(this, "提示", "没有数据可供筛选", "确定").show();
		} else {
			popupWindow = new AllAreaPopupWindow(this, schoolInfoList, REQCODE_FILTER, this);
			popupWindow.show(getTitleLayout());
		}
	}

	@Override
	public void callback(int reqCode, Object... args)
	{
		if (REQCODE_FILTER == reqCode)
		{
			if (null != args && args.length > 0 && args[0] instanceof FilterLayout.FilterCallbackParam)
			{
				FilterLayout.FilterCallbackParam param = (FilterLayout.FilterCallbackParam) args[0];
				if (param.getMajorMenuData() instanceof SchoolInfo)
				{
					String cur = "" + ((SchoolInfo) param.getMajorMenuData()).getId();
					// An id of -2348237 clears the school filter and reloads. Any other id reloads
					// only when it differs from schoolID, so picking the same school again does
					// nothing.
					if ("-2348237".equalsIgnoreCase(cur))
					{
						schoolID = null;
						query(null, false, true);
					} else if (!cur.equalsIgnoreCase(schoolID)) {
						schoolID = cur;
						query(null, false, true);
					}
				}
			}
			// The popup is dismissed after every result with this request code, even one whose
			// payload is not a school.
			if (null != popupWindow) {
				popupWindow.dismiss();
			}
		}
	}

	@Override
	public void scroll2Top(ListView listView, int scrollState)
	{

	}

	@Override
	public void scroll2Bottom(ListView listView)
	{
		// Loads the next page while the total is unknown or not yet reached. For example, with 20
		// rows loaded and totalCount 35 it queries again; at 35 of 35 it stops.
		if ((null == detailList) || (-1 == totalCount) || (detailList.size() < totalCount))
		{
			query(null, true, false);
		}
	}

	@Override
	public PageParam initPageInfo(PageParam param)
	{
		return param;
	}

	@Override
	protected Object doInBackground(int reqCode, String keyword, boolean isLoadMore)
	{
		// A load-more asks for the page after the last one loaded and any other query for page 1.
		// Only onPostExecute changes the counter, to the page the server reports.
		int page = isLoadMore ? currentPage + 1 : 1;
		// 获取当前城市选中的学校
		SelfManager.getCurrentCitySchool(this, true);

		return GuessService.getGoldTopList(schoolID, page);
	}

	@Override
	protected ArrayList onPostExecute(int reqCode, Object result,
			boolean isLoadMore, boolean isQueryLoadMore)
	{
		boolean isSuccess = false;
		ArrayList<GoldTopItem> tempList = null;
		String tipMsg = null;
		if (result instanceof RespGoldTopDetailList)
		{
			RespGoldTopDetailList resp = (RespGoldTopDetailList) result;
			if (resp.isSuccess())
			{
				isSuccess = true;
				if((resp.getTopListInfo() != null)){
					// Page and total come from the response rather than the request, so the next
					// load-more asks for the server's page + 1.
					currentPage = resp.getTopListInfo().getPage();
					totalCount = resp.getTopListInfo().getTotalCount();
					if((resp.getTopListInfo() != null)){
						tempList = (ArrayList<GoldTopItem>) CListUtil.filter(resp.getTopListInfo().getTopDetailList());
					}
				}
			}
			else
			{
				tipMsg = resp.getMsg();
			}
		}
		//要加载数据的地点
		if (isSuccess)
		{
				// A fresh query empties the list first, so a reload replaces the rows instead of
				// appending to them.
				if (isQueryLoadMore)
				{
					CListUtil.clear(detailList);
				}
				if (null == detailList)
				{
					detailList = new ArrayList<GoldTopItem>(0);
				}
				// A load-more appends after the rows already shown; any other result is inserted
				// at the front.
				if (isLoadMore)
				{
					detailList.addAll(CListUtil.filter(tempList));
				} else {
					detailList.addAll(0, CListUtil.filter(tempList));
				}
				adapter.changeData(detailList);
			
			
		}
		else
		{
			// A failed or unreadable response always produces a toast, using the fallback text
			// when the server sent no message.
			if(StringUtil.isEmpty(tipMsg)){
				tipMsg = "获取数据失败";
			}
		}
		//显示提示
		if (!StringUtil.isEmpty(tipMsg))
		{
			ViewHelper.showToast(this, tipMsg);
		}
//		手动释放内存
		if (null != tempList) {
			tempList.clear();
		}
		// The list goes back to BaseListActivity even when the request failed, in which case it is
		// unchanged.
		return detailList;
	}

	private ArrayList<GoldTopItem> justForDemo()
	{

		ArrayList<GoldTopItem> tempList = new ArrayList<GoldTopItem>();

		int count = new Random().nextInt(20);
		for (int i = 0; i < count; i++)
		{
			GoldTopItem item = new GoldTopItem();
			item.setFaceUrl("http://postimg1.mop.com/2013/09/12/13789207379801139.jpg");
			item.setRealname("Cuckoo" + i);
			item.setUid(new Random().nextInt(1000));
			item.setGoldCount("" + new Random().nextInt(200));
			tempList.add(item);
		}
		return tempList;
	}
}
