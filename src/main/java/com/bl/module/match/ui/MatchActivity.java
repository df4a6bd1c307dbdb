/*
 * Lists match summaries in a pull-to-refresh list for one of four sources chosen by the
 * KEY_MATCH_TYPE extra: all matches, a user's matches, guessing matches, or a user's guesses.
 * initBody reads the extras, sets up the title and filter button for the non-personal types,
 * builds the adapter and starts the first query. Each query runs a QueryMatch through a
 * CNetProcessTask. Its constructor moves the shared lastPage counter, doInBackground picks the
 * service call by matchType, and onPostExecute merges the page into matchItemList and hands it to
 * the adapter. The queryTask field allows one query at a time, so a refresh, scroll-to-bottom or
 * filter change that arrives while one runs is dropped. Filter choices from AllAreaPopupWindow
 * come back through callback and reload the list with a new school id.
 */
package com.bl.module.match.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bl.lqdlm.R;
import com.bl.module.common.IMultiMenuData;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.common.SettingManager;
import com.bl.module.common.ui.FilterLayout;
import com.bl.module.self.SelfManager;
import com.bl.module.service.GuessService;
import com.bl.module.service.MatchService;
import com.bl.module.service.bean.AreaInfo;
import com.bl.module.service.bean.MatchPositionInfo;
import com.bl.module.service.bean.SchoolInfo;
import com.bl.module.service.bean.match.MatchSummaryItem;
import com.bl.module.service.bean.resp.RespMatchSummary;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcess;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.img.ICallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IScrollCallback;
import com.framework.util.listview.LvFooterView;
import com.framework.util.pull.PullToRefreshBase;
import com.framework.util.pull.PullToRefreshListView;
import com.framework.util.span.SpanUtil;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.dialog.CAlertDialog;

import java.util.ArrayList;
import java.util.Random;

public class MatchActivity extends RootActivity implements PullToRefreshBase.OnRefreshListener,
		IScrollCallback, ICallback
{

	/**
	 * 数据的来源： 1、全部赛事，2、我的赛事， 3、竞猜赛事列表，4、我的竞猜
	 */
	public final static String KEY_MATCH_TYPE = "K_MATCH_TYPE";
	public final static String KEY_UID = "KEY_UID";
	public final static int MATCHTYPE_ALL = 234;
	public final static int MATCHTYPE_MY = 235;
	/**
	 * The four type codes are consecutive, 234 to 237; doInBackground switches on them.
	 */
	public final static int MATCHTYPE_GUESS_ALL = MATCHTYPE_MY + 1;
	public final static int MATCHTYPE_GUESS_MY = MATCHTYPE_MY + 2;
	/**
	 * Given to the filter popup as its request code; callback acts only when this code comes back.
	 */
	private final int REQCODE_FILTER = 22220;
	private PullToRefreshListView pullRefreshListView = null;
	private ListView listView = null;
	private CBaseAdapter adapter = null;
	private LvFooterView listviewTip = null;
	private LinearLayout rootView = null;
	private ArrayList<MatchSummaryItem> matchItemList = null;
	private CBgProcessTask queryTask = null;
	private boolean isMyMatch = false;
	/**
	 * Page number of the last loaded page. A full reset sets it to 1, and a load-more raises it by
	 * one before the request and lowers it again if that load fails or is cancelled. A successful
	 * reply then overwrites it with the page the server reports.
	 */
	private int lastPage = 0;
	/**
	 * Total reported by the server; scroll2Bottom keeps paging while the list holds fewer rows,
	 * and a value of -1 keeps paging open.
	 */
	private int totalCount = 0;
	private FilterLayout filterLayout = null;
	/**
	 * School id sent with the all-matches and guess-list queries; null sends no school filter.
	 */
	private String schoolid = null;
	private AllAreaPopupWindow popupWindow = null;
	/**
	 * Stays -1 when no id is passed; for the personal types initBody replaces it with the
	 * logged-in user's id unless it names another user.
	 */
	private int uid = -1;
	/**
	 * Stays the user's own matches when the intent has no extras or no type key.
	 */
	private int matchType = MATCHTYPE_MY;

	@Override
	public View initBody(Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			rootView = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.match_home, null);
			addLeftBtn(getBackBtnBg());
			Bundle bundle = getIntent().getExtras();
			if (bundle != null)
			{
				matchType = bundle.getInt(KEY_MATCH_TYPE, MATCHTYPE_MY);
				uid = bundle.getInt(KEY_UID, -1);
			}
			// isMyMatch is true for both personal types: own matches and own guesses.
			if (matchType == MATCHTYPE_MY || matchType == MATCHTYPE_GUESS_MY)
			{
				isMyMatch = true;
			}
			if (!isMyMatch)
			{
				setTowLineTitle();
				setTitle(getAllMatchTitle());
				addRightBtn("筛选");
				getRightBtn().setTextSize(18);
				// -2 is WRAP_CONTENT for both width and height, so the text button sizes to its
				// label.
				getRightBtn().setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
				// Title taps go to onClick, which opens the city page.
				getTitleView().setOnClickListener(this);
			}
			else
			{
				// 判断是否为自己的比赛
				if (uid > 0 && !isSelf(uid))
				{
					setTitle("TA的比赛");
				}
				else
				{
					setTitle(R.string.match_title_mymatch);
					// A missing, non-positive or own uid is replaced with the logged-in user's id,
					// so the personal queries run for that user.
					uid = getUserID();
				}
			}
			pullRefreshListView = (PullToRefreshListView) rootView
					.findViewById(R.id.match_matchlist);
			pullRefreshListView.setOnRefreshListener(this);
			listView = pullRefreshListView.getRefreshableView();
			listviewTip = new LvFooterView(this, listView,
					R.drawable.icon_no_content, R.string.match_noconent_tip);
			if (!isMyMatch)
			{
				listviewTip.setNoContentText("目前暂无比赛");
			}
			else if (matchType == MATCHTYPE_GUESS_MY)
			{
				listviewTip.setNoContentText("目前暂无竞猜赛事");
			}
			// matchItemList is still null here; onPostExecute later supplies the list through
			// changeData.
			adapter = new CBaseAdapter(this, matchItemList,
					MatchItemView.class, listView, true, matchType);
			adapter.setScrollCallback(this);
			// The first load is a full reset, so it starts at page 1.
			query(false, true);
		}
		return rootView;
	}

	/**
	 * Builds a two-line title: "全国赛程" at size 17, plus the stored city name on a second line at
	 * size 12 when one exists. Example: city "X" gives "全国赛程\nX" of length 6. The size-12 span
	 * covers index 4 to 6, the newline and the city.
	 */
	private SpannableString getAllMatchTitle()
	{
		final String title = "全国赛程";
		SpannableString sp;
		String city = SettingManager
				.getInstance(MatchActivity.this).getCurrentCityName();
		if (!StringUtil.isEmpty(city))
		{
			sp = new SpannableString(title+"\n"+city);
			SpanUtil.setTextSize(sp, title.length(), sp.length(), 12);
		}else{
			sp = new SpannableString(title);
		}
		SpanUtil.setTextSize(sp, 0, title.length(), 17);
		return sp;
	}

	public boolean isMyMatch()
	{
		return isMyMatch;
	}

	public int getUid()
	{
		return uid;
	}

	@Override
	public void onClickRightBtn()
	{
		// Any earlier popup is closed and dropped, so each press builds a fresh one from the
		// current city's school list.
		if (popupWindow != null)
		{
			if (popupWindow.isShowing())
			{
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
		ArrayList<SchoolInfo> schoolInfoList = SelfManager
				.getExtendCurrentCitySchool(this);
		// With no schools there is nothing to filter; only a notice dialog is shown.
		if (CListUtil.isEmpty(schoolInfoList))
		{
			new CAlertDialog(this, "提示", "没有数据可供筛选", "确定").show();
		}
		else
		{
			popupWindow = new AllAreaPopupWindow(this, schoolInfoList,
					REQCODE_FILTER, this);
			popupWindow.show(getTitleLayout());
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v == getTitleView())
		{
			JumpPageHelper.jump2CityInfo(this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2324 only redraws the existing rows. Request 12012 rebuilds the title from the
		// stored city and reloads from page 1.
		if (requestCode == 2324)
		{
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
		else if (requestCode == 12012)
		{
			setTitle(getAllMatchTitle());
			query(false, true);
		}
	}

	/**
	 * Starts a query only when none is running; calls made meanwhile are ignored. A load-more on
	 * an empty list is turned into a plain load, so lastPage is not advanced past a page that
	 * produced no rows.
	 */
	private void query(boolean isLoadMore, boolean isClearAll)
	{
		if (queryTask == null)
		{
			String lastTime = null;
			isLoadMore = CListUtil.isEmpty(matchItemList) ? false : isLoadMore;
			queryTask = new CNetProcessTask(this, null, new QueryMatch(
					lastTime, isLoadMore, isClearAll));
			queryTask.execute();
		}
	}

	@Override
	public void dispose()
	{
	}

	private void initFilterUI()
	{
		if (rootView != null)
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
			filterLayout = new FilterLayout(this, initLeftData(), null, this);
			rootView.addView(filterLayout.getRootView(), 0, lp);
		}
	}

	/**
	 * One query run, built on the UI thread inside query, so its constructor's change to the outer
	 * lastPage is done before doInBackground reads it.
	 */
	class QueryMatch extends CBgProcess
	{
		private ArrayList<MatchSummaryItem> queryList = null;
		private String lastTime = null;
		private boolean isLoadMore = false;
		private boolean isClearAll = false;

		public QueryMatch(String lastTime, boolean isLoadMore,
				boolean isClearAll)
		{
			this.lastTime = lastTime;
			this.isLoadMore = isLoadMore;
			this.isClearAll = isClearAll;
			// Example: a reset sets lastPage to 1. A later load-more with page 1 loaded moves it
			// to 2 before the request is sent.
			if (isClearAll)
			{
				lastPage = 1;
			}
			if (isLoadMore)
			{
				lastPage++;
			}
		}

		@Override
		public void onPreExecute(int reqCode)
		{
			super.onPreExecute(reqCode);
			// A full load shows the pull-to-refresh spinner and hides the footer; a load-more
			// shows the footer's loading view instead.
			if (!isLoadMore)
			{
				pullRefreshListView.setRefreshingInternal(true);
				listviewTip.hideFooterView();
			}
			else
			{
				listviewTip.showLoadMoreView();
			}
		}

		@Override
		public Object doInBackground(int reqCode, Object... params)
		{
			Object obj = null;
			// An unmatched matchType leaves obj null, which onPostExecute treats as a failure with
			// the default message.
			switch (matchType)
			{
			case MATCHTYPE_MY:
				obj = MatchService.getMyMatch(uid, lastPage);
				break;
			case MATCHTYPE_ALL:
				SelfManager.getCurrentCitySchool(MatchActivity.this, true);
				int cityID = SettingManager
						.getInstance(MatchActivity.this).getCurrentCityID();
				String currentCityID = null;
				// A city id of 0 or less is sent as null, so no city filter is applied.
				if (cityID > 0)
				{
					currentCityID = "" + cityID;
				}
				obj = MatchService.getAllMatch(lastPage, schoolid, currentCityID);
				break;
			case MATCHTYPE_GUESS_ALL:
				SelfManager.getCurrentCitySchool(MatchActivity.this, true);
				obj = GuessService.getGuessMatchList(uid, schoolid, lastPage);
				break;
			case MATCHTYPE_GUESS_MY:
				obj =  GuessService.getXiazhuInfoByUid(uid,lastPage);
				break;
			}
			return obj;
		}

		@Override
		public void onPostExecute(int reqCode, Object result)
		{
			// matchItemList passes through CListUtil.filter before any clear, add or size call
			// below.
			matchItemList = (ArrayList<MatchSummaryItem>) CListUtil
					.filter(matchItemList);
			boolean isSuccess = false;
			String msg = null;
			if (result instanceof RespMatchSummary)
			{
				RespMatchSummary resp = (RespMatchSummary) result;
				if (resp.isSuccess())
				{
					isSuccess = true;
					// Old rows are cleared only after a successful reply, so a failed refresh
					// keeps the current list.
					if (isClearAll)
					{
						CListUtil.clear(matchItemList);
					}
					if (resp.getItemInfo() != null)
					{
						totalCount = resp.getItemInfo().getTotalCnt();
						// The server's page number replaces the locally advanced count.
						lastPage = resp.getItemInfo().getPage();
						ArrayList<MatchSummaryItem> itemList = (ArrayList<MatchSummaryItem>) CListUtil
								.filter(resp.getItemInfo().getMatchList());
						// A fresh load puts the page at the front; a load-more appends it after
						// the existing rows.
						if (!isLoadMore)
						{
							matchItemList.addAll(0, itemList);
						}
						else
						{
							matchItemList.addAll(itemList);
						}
					}
					// The adapter receives the list even when the reply carried no item info.
					adapter.changeData(matchItemList);
				}
				else
				{
					msg = resp.getMsg();
				}
			}
			// A failed load-more undoes the constructor's increment, so the next scroll retries
			// the same page. Example: lastPage goes from 2 to 3 before the request, and a failure
			// sets it back to 2.
			if (!isSuccess && isLoadMore)
			{
				lastPage--;
			}
			// Message order: the server's message first, then the default text; a success with no
			// message shows no toast.
			if (!isSuccess && StringUtil.isEmpty(msg))
			{
				msg = "加载数据失败";
			}
			if (!StringUtil.isEmpty(msg))
			{
				ViewHelper.showToast(MatchActivity.this, msg);
			}
			// An empty list shows the no-content view; otherwise the footer is hidden.
			if (matchItemList.size() == 0)
			{
				listviewTip.showEmptyView();
			}
			else
			{
				listviewTip.hideFooterView();
			}
			pullRefreshListView.onRefreshComplete();
			// Clearing the task lets the next query start.
			queryTask = null;
		}

		@Override
		public void onRespCancel(int reqCode)
		{
			// A cancelled load-more rolls lastPage back as a failure does; a cancelled fresh load
			// leaves it alone.
			if (isLoadMore)
			{
				lastPage--;
			}
			queryTask = null;
		}

		
		@SuppressWarnings("unused")
		private ArrayList<MatchSummaryItem> justForDemo()
		{
			ArrayList<MatchSummaryItem> demoList = new ArrayList<MatchSummaryItem>();
			int count = new Random().nextInt(20);
			for (int i = 0; i < count; i++)
			{
				MatchSummaryItem temp = new MatchSummaryItem();
				temp.setMatchDate("2014-02-" + i);
				temp.setAddress("Cuckoo" + i);
				temp.setLogoAUrl("http://postimg1.mop.com/2013/09/12/13789207379801139.jpg");
				temp.setLogoBUrl("http://postimg1.mop.com/2013/09/12/13789207379801139.jpg");
				temp.setMatchTime("4:" + i);
				temp.setMatchType("常规赛");
				temp.setScoreA("" + new Random().nextInt(200));
				temp.setScoreB("" + new Random().nextInt(200));
				temp.setTeamAName("小牛" + i);
				temp.setTeamBName("爵士" + i);
				demoList.add(temp);
			}
			return demoList;
		}
	}

	@Override
	public void scroll2Top(ListView listView, int firstVisibleItem)
	{
	}

	@Override
	public void scroll2Bottom(ListView listView)
	{
		// Loads the next page while the list is null, the total is -1, or fewer rows than
		// totalCount are held. Example: 20 rows of 35 loads more, and 35 of 35 stops.
		if (matchItemList == null
				|| totalCount == -1
				|| matchItemList.size() < totalCount)
		{
			query(true, false);
		}
	}

	@Override
	public void onRefresh(int currentMode)
	{
		// A pull refresh is a full reset back to page 1.
		query(false, true);
	}

	private FilterLayout.FilterParam initLeftData()
	{
		FilterLayout.FilterParam fp = new FilterLayout.FilterParam("全部学校",
				false, SelfManager.getExtendCurrentCitySchool(this));
		fp.setCallbackCode(REQCODE_FILTER);
		return fp;
	}

	@SuppressWarnings("unused")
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
				subItem.setPositionID("" + (j + 1000));
				subItem.setPositionName("AreaName=" + i + "=position" + j);
				subList.add(subItem);
			}
		}
		FilterLayout.FilterParam fp = new FilterLayout.FilterParam("全部区域",
				true, tempList);
		fp.setCallbackCode(REQCODE_FILTER);
		return fp;
	}

	@Override
	public void callback(int callbackType, Object... params)
	{
		// Only REQCODE_FILTER is handled. Any other code does nothing, including the 10000 that
		// AllAreaPopupWindow sends on every dismissal.
		if (callbackType == REQCODE_FILTER)
		{
			if (params != null && params.length > 0
					&& params[0] instanceof FilterLayout.FilterCallbackParam)
			{
				FilterLayout.FilterCallbackParam param = (FilterLayout.FilterCallbackParam) params[0];
				// Only a SchoolInfo selection changes the filter; its id is compared as a string.
				if (param.getMajorMenuData() instanceof SchoolInfo)
				{
					String newID = ""
							+ ((SchoolInfo) param.getMajorMenuData()).getId();
					// 选中“全部学校”时不按学校筛选
					if ("-2348237"
							.equalsIgnoreCase(newID))
					{
						schoolid = null;
						query(false, true);
					}
					else if (!newID.equalsIgnoreCase(schoolid))
					{
						// A different school id becomes the filter and triggers a full reload;
						// picking the current school again changes nothing.
						schoolid = newID;
						query(false, true);
					}
				}
			}
			// The popup closes after any REQCODE_FILTER callback, even when the params carried no
			// usable selection.
			if (popupWindow != null)
			{
				popupWindow.dismiss();
			}
		}
	}

}
