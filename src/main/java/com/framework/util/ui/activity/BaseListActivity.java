/*
 * Base list screen built on a pull-to-refresh ListView, with a footer for load-more and empty
 * states, that runs one paged query at a time in the background. A pull or reload starts a
 * clearing query, and reaching the bottom starts a load-more query. Each builds a PageParam, lets
 * initPageInfo adjust it, and hands its values to an inner Query task. The task calls the subclass
 * hooks doInBackground and onPostExecute, shows the empty view when the filtered list is empty,
 * and ends the refresh indicator. queryTask stays set while a query runs, so extra requests are
 * ignored until it finishes or is cancelled.
 */
package com.framework.util.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bl.lqdlm.R;
import com.framework.util.CListUtil;
import com.framework.util.bgtask.CBgProcess;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.listview.IScrollCallback;
import com.framework.util.listview.LvFooterView;
import com.framework.util.pull.PullToRefreshBase;
import com.framework.util.pull.PullToRefreshListView;

import java.util.ArrayList;

public class BaseListActivity extends RootActivity implements PullToRefreshBase.OnRefreshListener,IScrollCallback{

	protected View rootView = null;

	protected ListView listView = null;

	protected CBgProcessTask queryTask = null;

	protected LvFooterView footerView = null;

	private PullToRefreshListView pullRefreshListView = null;

	@Override
	public View initBody(Bundle savedInstanceState) {
		// Views are inflated once and reused, so repeated initBody calls return the same root.
		if( rootView == null ){
			rootView = LayoutInflater.from(this).inflate(R.layout.list_template, null);
			pullRefreshListView = (PullToRefreshListView)rootView.findViewById(R.id.template_list);
			pullRefreshListView.setOnRefreshListener(this);
			listView = pullRefreshListView.getRefreshableView();
			footerView = new LvFooterView(this, listView, R.drawable.match_noconent_icon, R.string.match_noconent_tip);
		}

		return rootView;
	}

	@Override
	public void onRefresh(int currentMode) {
		query(null, false, true);
	}

	@Override
	public void reload() {
		query(null , false, true);
	}

	/**
	 *
	 * @param loadingMsg 加载提示语
     * @param isLoadMore 是否是加载更多
     * @param isClearAll 是否是刷新
     */
	public void query(String loadingMsg ,boolean isLoadMore,boolean isClearAll) {
		// A query already running makes this a no-op, so a scroll to the bottom during a refresh
		// is dropped, not queued.
		if(queryTask == null){
            PageParam pp = new PageParam();
			pp.setClearAll(isClearAll);
			pp.setLoadMore(isLoadMore);
			initPageInfo(pp);
			queryTask = new CNetProcessTask(this , loadingMsg, new Query(pp.getLasttime(), pp.isLoadMore(), pp.isClearAll()));
			queryTask.execute();
		}
	}

	/**
	 * 初始化分页参数
	 * @param p
     * @return 分页参数
     */
	public PageParam initPageInfo(PageParam p){
		// Hook for subclasses to set lasttime, the paging timestamp passed to doInBackground. By
		// default the PageParam comes back unchanged and lasttime stays null.
		return p;
	}

	class Query extends CBgProcess {
		private String lastTime = null;// 分页用的，时间戳
		private boolean isLoadMore = false;// 自动载入更多
		private boolean isClearAll = false;

		public Query(String lastTime, boolean isLoadMore,boolean isClearAll) {
			this.lastTime = lastTime;
			this.isLoadMore = isLoadMore;
			this.isClearAll = isClearAll;
		}

		@Override
		public void onPreExecute(int reqCode) {
			// A fresh query shows the pull indicator and hides the footer. A load-more query shows
			// the footer's loading view instead.
			if (!isLoadMore) {
				pullRefreshListView.setRefreshingInternal(true);
				footerView.hideFooterView();
			} else {
				footerView.showLoadMoreView();
			}
			BaseListActivity.this.onPreExecute();
		}

		@Override
		public Object doInBackground(int reqCode, Object... params) {
			return BaseListActivity.this.doInBackground(reqCode, lastTime, isLoadMore);
		}

        @Override
        public void onProgressUpdate(int reqCode, Object... values) {
            BaseListActivity.this.onProgressUpdate(reqCode, values);
        }

        @Override
		public void onRespCancel(int reqCode) {
			footerView.hideFooterView();
			pullRefreshListView.onRefreshComplete();
			// Clearing queryTask on cancel and on completion is what lets the next query start.
			queryTask = null;
		}

		@Override
		public void onPostExecute(int reqCode, Object result) {
			ArrayList dataList = BaseListActivity.this.onPostExecute(reqCode, result, isLoadMore, isClearAll);
			// The subclass's list is filtered before the size check, so only what filter keeps
			// decides between the empty view and a hidden footer.
			dataList = (ArrayList) CListUtil.filter(dataList);
			if (dataList.size() == 0) {
				footerView.showEmptyView();
			} else {
				footerView.hideFooterView();
			}
			pullRefreshListView.onRefreshComplete();
			queryTask = null;
		}
	}

	@Override
	public void scroll2Bottom(ListView listView) {
		// Asks for the next page with isLoadMore true and isClearAll false.
		query(null,true,false);
	}

	@Override
	public void scroll2Top(ListView listView, int firstVisibleItem) {
		//不需要处理
	}

	@Override
	public void dispose() {

	}

    protected Object doInBackground(int reqCode, String lastTime, boolean isLoadMore){
        return null;
    }

    protected ArrayList onPostExecute(int reqCode,Object result,boolean isLoadMore,boolean isClearAll){
        return null;
    }

    protected void onPreExecute(){

    }

    public void onProgressUpdate(int reqCode, Object... values){

    }

	public class PageParam{
		private boolean isLoadMore = false;
		private boolean isClearAll = false;
		private String lasttime = null;

		public boolean isLoadMore() {
			return isLoadMore;
		}

		public void setLoadMore(boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
		}

		public boolean isClearAll() {
			return isClearAll;
		}

		public void setClearAll(boolean isClearAll) {
			this.isClearAll = isClearAll;
		}

		public String getLasttime() {
			return lasttime;
		}

		public void setLasttime(String lasttime) {
			this.lasttime = lasttime;
		}
	}
}
