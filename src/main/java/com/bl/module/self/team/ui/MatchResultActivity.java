/*
 * Lists a team's match results in a pull-to-refresh list, loading pages of PAGE_SIZE items from
 * TeamService.teamGameList. query starts a QueryMacthResultProcess only when no task is in flight.
 * The process reads and updates the shared pageIndex and matchResultItemList, then refreshes the
 * adapter and the footer tip. Pull-to-refresh replaces the list and restarts at page 1, while
 * reaching the bottom appends the next page. initBody runs the first refresh, and the title puts
 * the team name on a smaller second line under "我的战队".
 */
package com.bl.module.self.team.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bl.lqdlm.R;
import com.bl.module.self.team.view.MatchResultItemView;
import com.bl.module.service.TeamService;
import com.bl.module.service.bean.self.MacthResultItem;
import com.bl.module.service.bean.self.RespMatchResult;
import com.bl.module.service.bean.self.RespPageMatchResult;
import com.framework.util.CListUtil;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcess;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IScrollCallback;
import com.framework.util.listview.LvFooterView;
import com.framework.util.pull.PullToRefreshBase;
import com.framework.util.pull.PullToRefreshListView;
import com.framework.util.span.SpanUtil;
import com.framework.util.ui.activity.RootActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 我的战队的比赛结果
 * </p>
 */
public class MatchResultActivity extends RootActivity implements IScrollCallback,
		PullToRefreshBase.OnRefreshListener {
	TeamService teamService;
	protected class QueryMacthResultProcess extends CBgProcess{
		private ArrayList<MacthResultItem> queryList = null;
		private String lastTime = null;
		/**
		 * When true, results are appended and the load-more footer shows; otherwise the list shows
		 * its refreshing state and new items go to the front.
		 */
		private boolean isLoadMore = false;
		private boolean isClearAll = false;

		public QueryMacthResultProcess(String lastTime,boolean isLoadMore,boolean isClearAll) {
			this.lastTime = lastTime;
			this.isLoadMore = isLoadMore;
			this.isClearAll = isClearAll;
			// A refresh starts again from the first page.
			if (isClearAll) {
				pageIndex = 1;
			}
		}

		@Override
		public void onPreExecute(int reqCode) {
			super.onPreExecute(reqCode);
			if (!isLoadMore) {
				matchResultPRLV.setRefreshingInternal(true);
				listviewTip.hideFooterView();
			} else {
				listviewTip.showLoadMoreView();
			}
		}

		@Override
		public Object doInBackground(int reqCode, Object... params) {
			// pageIndex is read when the background work runs, so it already includes any reset
			// made by this process's constructor.
			return teamService.teamGameList(teamid, pageIndex,PAGE_SIZE);
		}

		@Override
		public void onPostExecute(int reqCode, Object result) {
			super.onPostExecute(reqCode, result);
			if(result != null){
				if(result instanceof RespMatchResult){
					RespMatchResult resp = (RespMatchResult)result;
					if(resp.getStatus() == 1){
						RespPageMatchResult pageMatchResult = resp.getMacthResultList();
						// The next page comes from the page the server reports: a response for
						// page 2 sets pageIndex to 3, so the next scroll to the bottom asks for
						// page 3.
						pageIndex = pageMatchResult.getPage() + 1;
						// Old rows are dropped only when a refresh succeeds; a failed refresh
						// keeps them on screen.
						if(isClearAll || matchResultItemList == null)
							matchResultItemList = new ArrayList<MacthResultItem>();
						List<MacthResultItem> itemList = pageMatchResult.getMacthResultItems();
						if(!isLoadMore){
							// After a refresh the list is new and empty, so inserting at 0 equals
							// appending.
							matchResultItemList.addAll(0,itemList);
						}else{
							matchResultItemList.addAll(itemList);
						}
						adapter.changeData(matchResultItemList);
					}
				}
			}
			// Runs for every outcome, including failures, so the footer always leaves its loading
			// state; an empty list shows the empty view.
			if (CListUtil.isEmpty(matchResultItemList)) {
				listviewTip.showEmptyView();
			} else {
				listviewTip.hideFooterView();
			}
			matchResultPRLV.onRefreshComplete();
			// Clearing queryTask lets query accept the next request; onRespCancel clears it for
			// cancelled tasks too.
			queryTask = null;
		}

		@Override
		public void onRespCancel(int reqCode) {
			queryTask = null;
		}
	}

	private View rootView;
	private PullToRefreshListView matchResultPRLV;
	private int teamid,uid;
	private ArrayList<MacthResultItem> matchResultItemList = null;
	private LvFooterView listviewTip = null;
	private ListView listView = null;
	private CBaseAdapter adapter = null;
	private CBgProcessTask queryTask;
	private int pageIndex = 1;
	private final int PAGE_SIZE = 10;
	private String teamname;

	@Override
	public View initBody(Bundle savedInstanceState) {
		if (rootView == null) {
			teamService = new TeamService();
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				teamid = bundle.getInt("teamid");
				uid = bundle.getInt("uid");
				teamname = bundle.getString("team_name");
			}
			setTowLineTitle();
			setTitle(getAllTeamTitle());
			initialViews();
			addLeftBtn(getBackBtnBg());
			query(false,true);
		}
		return rootView;
	}
	private SpannableString getAllTeamTitle() {
		String title = "我的战队";
		SpannableString sp = null;
		// Example: with team name "AB" the text is "我的战队\nAB" of length 7; positions 4 to 7 (the
		// newline and name) get 12 sp, then positions 0 to 4 get 17 sp.
		if (!StringUtil.isEmpty(teamname)) {
			sp = new SpannableString(title + "\n"+teamname);
			SpanUtil.setTextSize(sp, title.length(), sp.length(), 12);
		}else {
			sp = new SpannableString(title);
		}
		SpanUtil.setTextSize(sp, 0, title.length(), 17);
		return sp;
	}
	@Override
	public void onClickLeftBtn() {
		super.onClickLeftBtn();
		finish();
	}
	private void initialViews() {
		rootView = LayoutInflater.from(this).inflate(R.layout.self_team_macth_result, null);
		matchResultPRLV = (PullToRefreshListView) rootView.findViewById(R.id.self_team_match_result_prlv);
		matchResultPRLV.setOnRefreshListener(this);
		listView = matchResultPRLV.getRefreshableView();
		listviewTip = new LvFooterView(this, listView,R.drawable.match_noconent_icon, R.string.match_noconent_tip);
		// The adapter starts with a null list and gets rows through changeData; setScrollCallback
		// routes list scrolling to scroll2Top and scroll2Bottom.
		adapter = new CBaseAdapter(this, matchResultItemList,MatchResultItemView.class, listView, true);
		adapter.setScrollCallback(this);
	}

	private void query(boolean isLoadMore,boolean isClearAll) {
		// While a request is in flight, refresh and load-more calls are dropped, not queued.
		if (queryTask == null) {
			String lastTime = null;
			// nothing to append to yet, so load as a refresh
			if (CListUtil.isEmpty(matchResultItemList)) {
				isLoadMore = false;
			}
			queryTask = new CNetProcessTask(this, null,new QueryMacthResultProcess(lastTime, isLoadMore, isClearAll));
			queryTask.execute();
		}
	}

	@Override
	public void dispose() {

	}

	@Override
	public void scroll2Top(ListView listView, int firstVisibleItem) {
	}

	public void onRefresh(int currentMode) {
		query(false,true);
	}

	@Override
	public void scroll2Bottom(ListView listView) {
		// Requests the next page as an append; with an empty list query turns it into a
		// front-insert load that does not reset pageIndex.
		query(true,false);
	}
}
