/*
 * Shows a list of level rows. initBody inflates the layout once, reads the level to highlight from
 * the intent and starts a background query. onPostExecute splits each returned string on "-" into
 * a LevelItem whose list index is its level, and marks the row whose index equals currentLevel. It
 * then hands the list to a CBaseAdapter that fills rows through LevelItemView. A failed query
 * shows a toast.
 */
package com.bl.module.self.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bl.lqdlm.R;
import com.bl.module.self.ui.LevelItemView.LevelItem;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.RespLevelDetail;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.ui.activity.RootActivity;

import java.util.ArrayList;

public class LevelActivity extends RootActivity implements IBgProcessCallback {
	/**
	 * Intent extra holding the level to mark with a star; it defaults to 0 when absent.
	 */
	public static final String KEY_CURRENT_LEVEL = "KEY_CURRENT_LEVEL";
	
	private View rootView = null;
	private ListView listView = null;
	private CBaseAdapter adapter = null;
	private ArrayList<LevelItem> itemList = null;
	
	private CBgProcessTask queryTask = null;
	
	private int currentLevel = 0;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		// Because of this guard, the body is built and the query started only on the first call.
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(R.layout.self_level, null);
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				currentLevel = bundle.getInt(KEY_CURRENT_LEVEL, 0);
			}
			
			setTitle("等级");
			addLeftBtn(getBackBtnBg());
			listView = (ListView) rootView.findViewById(R.id.selflevel_listview);
			// itemList is still null here; rows arrive later through changeData.
			adapter = new CBaseAdapter(this, itemList, LevelItemView.class, listView);
			
			query();
		}
		
		return rootView;
	}
	
	/**
	 * Only one query runs at a time; calling again while it runs shows a wait toast.
	 */
	private void query() {
		if (queryTask == null) {
			queryTask = new CNetProcessTask(this, "加载中…", this);
			queryTask.execute();
		} else {
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public Object doInBackground(int reqCode, Object... params) {
		return UserService.getLevelDetail();
	}

	@Override
	public void onPreExecute(int reqCode) {
		
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {
		
	}

	/**
	 * Returns null for a null or empty list. Lines that are empty or have no "-" are skipped, but
	 * the level is still the raw index i. So ["x-y", "", "p-q"] gives levels 0 and 2. split drops
	 * trailing empty strings, so "a-b-" yields two parts, not three.
	 */
	private ArrayList<LevelItem> parseData(ArrayList<String> dataList) {
		ArrayList<LevelItem> tempList = null;
		if (CListUtil.isEmpty(dataList)) {
			tempList = null;
		} else {
			String separator = "-";
			tempList = new ArrayList<LevelItem>();
			for (int i = 0; i < dataList.size(); i++) {
				String line = dataList.get(i);
				if (!StringUtil.isEmpty(line) && line.contains(separator)) {
					String[] arrays = line.split(separator);
					LevelItem levelItem = new LevelItem(this, i, arrays, i == currentLevel);
					tempList.add(levelItem);
				}
			}
		}
		
		return tempList;
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		boolean isSuccess = false;
		String msg = null;
		if (result instanceof RespLevelDetail) {
			RespLevelDetail resp = (RespLevelDetail) result;
			if (resp.isSuccess()) {
				isSuccess = true;
				itemList = parseData(resp.getLevelDetailList());
			} else {
				msg = resp.getMsg();
			}
		}
		
		// Success passes itemList on even when parsing returned null.
		if(isSuccess) {
			adapter.changeData(itemList);
		} else if(StringUtil.isEmpty(msg)) {
			msg = "加载数据失败";
		}
		
		if(!StringUtil.isEmpty(msg)) {
			ViewHelper.showToast(this, msg);
		}
		// Clearing the task allows a later query.
		queryTask = null;
	}

	@Override
	public void onRespCancel(int reqCode) {
		queryTask = null;
	}
}
