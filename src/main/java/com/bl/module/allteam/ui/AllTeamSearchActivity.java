/*
 * Searches teams by the word typed into the search box and shows the results in a pull-to-refresh
 * list. The Enter key, a pull-refresh and reaching the list bottom each call query(false), which
 * starts a CNetProcessTask running a QueryTeam unless one is already pending. QueryTeam fetches
 * the search URL with the encoded word in the background, parses the reply with
 * AllTeamDao.getTeams and hands the list to the adapter. The queryTask field keeps requests to one
 * at a time and is cleared on every way a request ends.
 */
package com.bl.module.allteam.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.allteam.AllTeamDao;
import com.bl.module.allteam.AllTeamUrlUtils;
import com.bl.module.allteam.bean.TeamItem;
import com.bl.module.service.bean.match.MatchSummaryItem;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.bgtask.CBgProcess;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.http.HttpUtils;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IScrollCallback;
import com.framework.util.listview.LvFooterView;
import com.framework.util.pull.PullToRefreshBase;
import com.framework.util.pull.PullToRefreshListView;
import com.framework.util.ui.activity.BaseActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 球队搜索
 */
public class AllTeamSearchActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener, IScrollCallback {

	private FrameLayout root_left_btns_layout;

	private EditText search_word;
	private TextView back;

	private LinearLayout rootLayout = null;
	private PullToRefreshListView pullRefreshListView = null;
	private ListView listView = null;
	private CBaseAdapter adapter = null;
	private LvFooterView listviewTip = null;
	private View rootView = null;
	/**
	 * Starts null, so the adapter is first built with no data; a fresh search replaces it with the
	 * parsed list.
	 */
	private ArrayList<TeamItem> teamList = null;
	/**
	 * Non-null while a request is in flight, and query drops new requests until onPostExecute,
	 * onRespCancel or dispose resets it.
	 */
	private CBgProcessTask queryTask = null;
	/**
	 * Next page number: a fresh search sets it to 2 and each load-more adds one.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.allteam_search, null);
		setContentView(rootLayout);

		search_word = (EditText) rootLayout.findViewById(R.id.search_word);
		// onKey fires for both the press and the release of Enter, so search runs twice; the
		// second call finds queryTask set and is dropped while the first request is pending.
		search_word.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) { // 修改回车键功能
					search();
				}
				// Returning false leaves the key event to the EditText's normal handling.
				return false;
			}
		});

		back = (TextView) rootLayout.findViewById(R.id.back);
		back.setOnClickListener(this);

		// The list body is added below the search bar and fills the rest of the root layout.
		View view = initBody(savedInstanceState);
		if (view != null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			rootLayout.addView(view, lp);
		}

	}

	/**
	 * Builds the list only once and caches it in rootView. It wires pull-refresh and the scroll
	 * callback back to this activity, adds the empty-result footer and binds an adapter that
	 * renders rows with TeamItemView.
	 */
	private View initBody(Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(R.layout.allteam_main_list, null);
			pullRefreshListView = (PullToRefreshListView) rootView
					.findViewById(R.id.alltem_main_list);
			pullRefreshListView.setOnRefreshListener(this);
			listView = pullRefreshListView.getRefreshableView();

			listviewTip = new LvFooterView(this, listView, R.drawable.match_noconent_icon,
					R.string.allteam_noconent_tip);
			adapter = new CBaseAdapter(this, teamList, TeamItemView.class, listView, true);
			adapter.setScrollCallback(this);
		}
		return rootView;
	}

	/**
	 * Request code 1 marks a fresh search and 2 a load-more; apart from that the two branches
	 * build the same QueryTeam, with lastTime passed as null.
	 */
	private void query(boolean isLoadMore) {
		if (queryTask == null) {
			String lastTime = null;

			if (isLoadMore) {
				queryTask = new CNetProcessTask(this, 2, null,
						new QueryTeam(lastTime, isLoadMore));
				queryTask.execute();
			} else {
				queryTask = new CNetProcessTask(this, 1, null,
						new QueryTeam(lastTime, isLoadMore));
				queryTask.execute();
			}
		}
	}

	private void search() {
		query(false);
	}

	@Override
	public void scroll2Top(ListView listView, int firstVisibleItem) {
	}

	@Override
	public void scroll2Bottom(ListView listView) {
		// The search has no pages and returns every match at once, so the bottom reloads it.
		query(false);
	}

	@Override
	public void onRefresh(int currentMode) {
		query(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Clearing the field lets a later query start a new task.
	 */
	@Override
	public void dispose() {
		queryTask = null;
	}

	/**
	 * Callbacks for one search request; the isLoadMore flag chooses between replacing and
	 * appending results.
	 */
	class QueryTeam extends CBgProcess {

		private ArrayList<MatchSummaryItem> queryList = null;
		private String lastTime = null;
		private boolean isLoadMore = false;

		public QueryTeam(String lastTime, boolean isLoadMore) {
			this.lastTime = lastTime;
			this.isLoadMore = isLoadMore;
		}

		@Override
		public void onPreExecute(int reqCode) {
			super.onPreExecute(reqCode);
			// A fresh search shows the refreshing header and hides the footer, while a load-more
			// shows the footer's loading view instead.
			if (!isLoadMore) {
				pullRefreshListView.setRefreshingInternal(true);
				listviewTip.hideFooterView();
			} else {
				listviewTip.showLoadMoreView();
			}
		}

		@Override
		public Object doInBackground(int reqCode, Object... params) {
			// Errors are returned as the result rather than thrown, so onPostExecute can tell them
			// apart with instanceof.
			String returnString = "";
			try {

				// The word is URL-encoded with the platform default charset, so "a b" is sent as
				// "a+b".
				returnString = HttpUtils.get(AllTeamUrlUtils.URL_SEARCH_ALLTEAM
						+ URLEncoder.encode(search_word.getText().toString()), null);
				System.out.println(returnString + "==========");

			} catch (Exception e) {
				return e;
			}
			return returnString;
		}

		@Override
		public void onPostExecute(int reqCode, Object result) {
			// On a network failure a toast is shown, the refresh indicator stops and the current
			// list stays as it was.
			if (result instanceof Exception) {
				ViewHelper.showToast(AllTeamSearchActivity.this, "网络异常，请稍后重试");
				pullRefreshListView.onRefreshComplete();
				queryTask = null;
				return;
			}
			try {
				// A fresh search replaces teamList and resets page to 2, while a load-more appends
				// to the existing list. If parsing throws, the previous list is kept.
				ArrayList<TeamItem> cTeamItems = AllTeamDao.getTeams(result.toString());
				if (isLoadMore) {
					teamList.addAll(cTeamItems);
					adapter.changeData(teamList);
					page = page + 1;
				} else {
					teamList = cTeamItems;
					adapter.changeData(teamList);
					page = 2;
				}

			} catch (JSONException e) {
				ViewHelper.showToast(AllTeamSearchActivity.this, "数据解析失败");
			}
			// This check also runs after a parse failure, so an empty list then produces a second
			// toast.
			if (CListUtil.isEmpty(teamList)) {
				ViewHelper.showToast(AllTeamSearchActivity.this, "暂无数据");
			}

			// Every completed request ends the refresh animation and clears queryTask so the next
			// search can run.
			pullRefreshListView.onRefreshComplete();
			queryTask = null;
		}

		/**
		 * A cancelled request must also clear queryTask, or every later query would be ignored.
		 */
		@Override
		public void onRespCancel(int reqCode) {
			queryTask = null;
		}

	}

}
