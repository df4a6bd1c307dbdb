/*
 * Full-screen dialog that searches the signed-in user's own follow list by keyword. Pressing enter
 * or scrolling to the bottom calls doQuery, which starts one CNetProcessTask. That task's
 * doInBackground URL-encodes the keyword and asks UserService, and onPostExecute replaces the
 * results and switches the empty footer. Rows are AtticationItemView with FLAG_ATTICATION_SERACH.
 * They reach refreshListView and removeFirend here through the parent activity. On dismiss the
 * parent reloads its own list if the search changed a follow.
 */
package com.bl.module.self.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.AtticationItem;
import com.bl.module.service.bean.resp.RespAtticationList;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IScrollCallback;
import com.framework.util.listview.LvFooterView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 关注搜索对话框
 */
public class AtticationSearchDialog  extends Dialog implements View.OnClickListener
	, IBgProcessCallback ,IScrollCallback,DialogInterface.OnDismissListener{
	
	private View rootView = null;
	
	private ListView listview = null;
	
	private EditText inputET = null;
	
	private TextView cancelTV = null;
	
	/**
	 * Owner activity, also used as the context for inflation, the task and toasts.
	 */
	private AtticationActivity parent = null;
	
	/**
	 * Null until the first successful search; removeFirend does nothing while it is null.
	 */
	private ArrayList<AtticationItem> atticationList = null;
	
	private String keyword = null;
	
	private CBaseAdapter adapter = null;
	
	private CBgProcessTask queryTask = null;//查询任务
	
	protected LvFooterView footerView = null;//footerView
	
	/**
	 * Every caller of doQuery passes true, so each result set replaces the previous one.
	 */
	private boolean isClearAll = true;

	public AtticationSearchDialog(AtticationActivity parent){
		super(
			parent, 
			R.style.dialog_transparent_background_style);
		this.parent = parent;
		initUI();
	}
	
	private void initUI() {
		rootView =LayoutInflater.from(parent).inflate(R.layout.self_search , null);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.FILL;
		// The dialog takes the height the parent's container view has at creation time.
		params.height = parent.getContainerView().getHeight();
		getWindow().setAttributes(params);
		
		setContentView(rootView);
		listview = (ListView)rootView.findViewById(R.id.selfsearch_listview);
		
		inputET = (EditText)rootView.findViewById(R.id.selfserach_input);
		cancelTV = (TextView)rootView.findViewById(R.id.selfserach_btn);
		
		cancelTV.setOnClickListener(this);
		
		inputET.setOnKeyListener(new View.OnKeyListener() {
			 @Override
	         public boolean onKey(View v, int keyCode, KeyEvent event) {
		         // The listener sees both the press and the release of enter. The second doQuery
		         // is dropped while the first task is still running, and returning false lets the
		         // field handle the key as well.
		         if (keyCode == KeyEvent.KEYCODE_ENTER) {
		        	 doQuery(true);
		         }
		         return false;
			 }
       });
		
		footerView = new LvFooterView(parent, listview, R.drawable.icon_no_content, -1);
		footerView.setNoContentText("暂无数据");
		
		// Starts with no data; onPostExecute supplies the list.
		adapter = new CBaseAdapter(parent, null, AtticationItemView.class, listview, false,
				AtticationItemView.FLAG_ATTICATION_SERACH);
		adapter.setScrollCallback(this);
		
		setOnDismissListener(this);
		// atticationList is always null at this point, so the dialog opens on the empty view.
		if (CListUtil.isEmpty(atticationList)) {
			footerView.showEmptyView();
		} else {
			footerView.hideFooterView();
		}
	}
	
	/***
	 * 刷新搜索列表页
	 */
	public void refreshListView() {
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	public void removeFirend(int firendID) {
		if(atticationList != null) {
			for(Iterator<AtticationItem> it = atticationList.iterator();it.hasNext();) {
				AtticationItem item = it.next();
				if(item.getFriendid() == firendID) {
					it.remove();
				}
			}
			if(adapter != null) {
				adapter.changeData(atticationList);
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cancel and the cancel button also end up here. The parent reloads only when a row
		// changed a follow.
		parent.refreshForSearch();
	}

	@Override
	public void onClick(View v) {
		if(v == cancelTV) {
			cancel();
		}
	}
	
	/***
	 * 发起查询
	 */
	private void doQuery(boolean isClearAll) {
		// Blank input shows an error on the field and sends no request.
		if(StringUtil.isEmpty(inputET.getText().toString())) {
			inputET.requestFocus();
			inputET.setError("请输入关键字");
		}else {
			keyword = StringUtil.filterString(inputET.getText().toString());
			// Stored before the busy check, so it applies to whichever request finishes next.
			this.isClearAll = isClearAll;
			// Only one query runs at a time; calls made while it is busy are ignored.
			if (queryTask == null) {
				queryTask = new CNetProcessTask(parent,
						parent.getString(R.string.query_tip_loading), this);
				queryTask.execute();
			}
		}
	}

	@Override
	public void scroll2Bottom(ListView listView) {
		// Reaching the bottom re-runs the same keyword and replaces the results, since the
		// search returns the whole list at once.
		doQuery(true);
	}

	@Override
	public void scroll2Top(ListView listView, int firstVisibleItem) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object doInBackground(int reqCode, Object... params) {
		String k = null;
		// An empty keyword is sent as null. URLEncoder.encode(String) uses the platform default
		// charset.
		if(!StringUtil.isEmpty(keyword)) {
			k = URLEncoder.encode(keyword);
		}
		return UserService.getMyAtticationList(parent.getUserID(),k);
	}

	@Override
	public void onPreExecute(int reqCode) {
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(int reqCode, Object result) {
		boolean isSuccess = false;
		String tip = null;
		ArrayList<AtticationItem> tempList = null;
		
		if (result instanceof RespAtticationList) {
			RespAtticationList resp = (RespAtticationList)result;
			if (resp.isSuccess()) {
				isSuccess = true;
				//Fetch Data
				tempList = resp.getAtticationList();
			} else {
				tip = resp.getMsg();
			}
		}

		//监听回调
		if(isSuccess) {
			atticationList = (ArrayList<AtticationItem>) CListUtil.filter(atticationList);
			// With isClearAll true, old results are dropped before the new ones are added.
			if (isClearAll) {
				atticationList.clear();
			}
			atticationList.addAll(CListUtil.filter(tempList));
			adapter.changeData(atticationList);
		} else if (StringUtil.isEmpty(tip)) {
			tip = "获取数据失败";
		}

		if (!StringUtil.isEmpty(tip)) {
			ViewHelper.showToast(parent, tip);
		}
		
		// The footer is updated after both success and failure, so a failed first search still
		// shows the empty view.
		if (CListUtil.isEmpty(atticationList)) {
			footerView.showEmptyView();
		} else {
			footerView.hideFooterView();
		}
		
		// Cleared last, so enter or scrolling can start the next query.
		queryTask = null;
	}
	
	@Override
	public void onRespCancel(int reqCode) {
		queryTask = null;
	}
}
