/*
 * Search screen that looks up either players or teams by keyword and shows the results in the
 * inherited list. initBody inserts a custom title bar holding the type selector, the keyword box
 * and a cancel button. Pressing Enter stores the filtered keyword and starts query. The base class
 * then calls onPreExecute, doInBackground with the URL-encoded keyword, and onPostExecute, which
 * picks the adapter for the current type and loads the results. Choosing a type in
 * SearchTypeWindow comes back through callback and flips isSearchPlayer, which decides the service
 * call, the item view class and the list spacing.
 */
package com.bl.module.search.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.allteam.ui.TeamItemView;
import com.bl.module.self.ui.AtticationItemView;
import com.bl.module.service.SearchService;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.resp.RespSearchPlayerList;
import com.bl.module.service.bean.resp.RespSearchTeamList;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.SoftInputUtil;
import com.framework.util.StringUtil;
import com.framework.util.img.ICallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.ui.activity.BaseListActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchActivity extends BaseListActivity implements ICallback {

	/**
	 * Passed to SearchTypeWindow as its request code; callback ignores every other callback type.
	 */
	private final int CALLBACK_TYPE = 12312;
	private final int FLAG_PLAYER = 105;
	private final int FLAG_TEAM = 2343;
	private View titleLayout = null;
	private TextView searchTypeTv = null;
	private EditText keywordET = null;
	private TextView cancelTV = null;
	private String keyword = null;

	private SearchTypeWindow searchTypeWindow = null;
	
	/**
	 * Selects the player search when true and the team search when false; doInBackground,
	 * onPostExecute and refreshListViewAdapter all branch on it.
	 */
	private boolean isSearchPlayer = true;

	private View searchContainer = null;

	private CBaseAdapter adapter = null;
	private ArrayList dataList = null;
	@Override
	public View initBody(Bundle savedInstanceState) {
		View view = super.initBody(savedInstanceState);
		showTitle(false);

		// The title is added only when the inherited body is a LinearLayout, at index 0 so that it
		// sits above the list.
		if (view instanceof LinearLayout) {
			LinearLayout ll = (LinearLayout) view;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					CommonMethod.dip2px(this, 46));

			ll.addView(initTitleUI(), 0, lp);
		}

		return view;
	}
	
	private View initTitleUI(){
		if(titleLayout == null){
			footerView.setNoContentIcon(R.drawable.icon_no_content);
			footerView.setNoContentText("暂无数据");
			
			titleLayout = LayoutInflater.from(this).inflate(R.layout.search_home_title, null);
			
			searchContainer = titleLayout.findViewById(R.id.search_title_container);
			searchTypeTv = (TextView) titleLayout.findViewById(R.id.search_type);
			keywordET = (EditText) titleLayout.findViewById(R.id.search_keyword);
			cancelTV = (TextView) titleLayout.findViewById(R.id.search_cancel);
			
			cancelTV.setOnClickListener(this);
			searchTypeTv.setOnClickListener(this);
			keywordET.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only the key-down half of Enter starts a search, so one press runs one
					// query; returning false lets the EditText still handle the key.
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
						if (checkInput()) {
							keyword = StringUtil.filterString(keywordET.getText().toString());
							query(null, false, true);
						}
					}
					return false;
				}
			});
			SoftInputUtil.hideSoftInput(this, keywordET);
			// The first adapter is for players, matching isSearchPlayer's initial true.
			adapter = new CBaseAdapter(this, null, AtticationItemView.class, listView, true, FLAG_PLAYER);
		}
		return titleLayout;
	}
	
	
	private boolean checkInput(){
		boolean r = true;
		if(!StringUtil.isEmpty(keywordET.getText().toString())){
			r = true;
		}else{
			keywordET.requestFocus();
			keywordET.setError("请输入关键字");
			r = false;
		}
		return r;
	}

	private void refreshSearchType(){
		if(isSearchPlayer){
			searchTypeTv.setText(R.string.search_type_searchplayer);
		}else{
			searchTypeTv.setText(R.string.search_type_searchteam);
		}
		// Switching type clears the keyword, so no search runs until new text is entered.
		keyword = "";
		keywordET.setText(keyword);

	}
	
	public void onClick(View v) {
		super.onClick(v);
		if(v == cancelTV){
			finish();
		}else{
			if(v == searchTypeTv){
				// A window that is still open is dismissed before a new one is built with the
				// current type highlighted.
				if(searchTypeWindow != null && searchTypeWindow.isShowing()){
					searchTypeWindow.dismiss();
					searchTypeWindow = null;
				}
				searchTypeWindow = new SearchTypeWindow(this,isSearchPlayer,CALLBACK_TYPE,this);
				searchTypeWindow.show(searchContainer);
			}
		}

	}

	public void dispose() {
	}

	public void callback(int callbackType, Object... params) {
		if(callbackType == CALLBACK_TYPE && params != null && params.length == 1 &&params[0] instanceof Integer){
			int type = (Integer)params[0];
			boolean result = false;
			// Any value other than TYPE_SEARCH_PLAYER leaves result false, which selects team
			// search.
			if(type == SearchTypeWindow.TYPE_SEARCH_PLAYER){
				result = true;
			}else{
				if(type == SearchTypeWindow.TYPE_SEARCH_TEAM){
					result = false;
				}
			}
			
			// Choosing the type that is already active changes nothing and keeps the typed
			// keyword.
			if(isSearchPlayer != result){
				isSearchPlayer = result;
				searchTypeWindow = null;
				refreshSearchType();
			}
			
		}
	}
	
	/**
	 * An adapter is rebuilt only when its flag differs from the current type. Team results get a
	 * 12-unit divider and padding on every side; player results get none.
	 */
	private void refreshListViewAdapter(){
		if(isSearchPlayer){
			if(adapter == null || adapter.getFlag() != FLAG_PLAYER){
				adapter = new CBaseAdapter(this, null, AtticationItemView.class, listView, false, FLAG_PLAYER);
				listView.setDividerHeight(0);
				listView.setPadding(0, 0, 0, 0);
			}
		}else{
			if(adapter == null || adapter.getFlag() != FLAG_TEAM){
				adapter = new CBaseAdapter(this, null, TeamItemView.class, listView, true, FLAG_TEAM);
				int margin = CommonMethod.dip2px(this, 12);
				listView.setDividerHeight(margin);
				listView.setPadding(margin, margin, margin, margin);
			}
		}
	}

	protected Object doInBackground(int reqCode, String lastTime,
			boolean isLoadMore) {
		RespBase resp = null;
		// An empty keyword skips the request and returns null; onPostExecute then finds neither
		// response type and shows the generic failure toast.
		if(!StringUtil.isEmpty(keyword)){
			// The single-argument URLEncoder.encode uses the platform default charset and turns
			// spaces into '+'.
			String enCodeKeyword = URLEncoder.encode(keyword);
			resp = isSearchPlayer ? SearchService.getSearchPlayerList(enCodeKeyword) : SearchService.getSearchTeamList(enCodeKeyword);
		}
		return resp;
	}
	
	protected void onPreExecute() {
		super.onPreExecute();
		SoftInputUtil.hideSoftInput(this, keywordET);
		// Runs again here so an empty box gets its error marker and focus before the request
		// starts.
		checkInput();
	}

	protected ArrayList onPostExecute(int reqCode, Object result,
			boolean isLoadMore, boolean isClearAll) {
		boolean isSuccess = false;
		// Done before the results are read, so a type switch since the last search gets the
		// matching adapter and list spacing.
		refreshListViewAdapter();
		String tip = null;
		if(isSearchPlayer){
			if (result instanceof RespSearchPlayerList) {
				RespSearchPlayerList resp = (RespSearchPlayerList) result;
				if (resp.isSuccess()) {
					isSuccess = true;
					dataList = (ArrayList)CListUtil.filter(resp.getSearchPlayerList());

					if (adapter != null) {
						adapter.changeData(dataList);
					}
				} else {
					tip = resp.getMsg();
				}
			}
		}else{
			if (result instanceof RespSearchTeamList) {
				RespSearchTeamList resp = (RespSearchTeamList) result;
				if (resp.isSuccess()) {
					isSuccess = true;
					dataList = (ArrayList)CListUtil.filter(resp.getSearchTeamList());

					if (adapter != null) {
						adapter.changeData(dataList);
					}
				} else {
					tip = resp.getMsg();
				}
			}
		}
		
		// Any failure without a server message set above shows the generic text.
		if(!isSuccess && StringUtil.isEmpty(tip)){
			tip = "获取数据失败";
		}
	
		if(!StringUtil.isEmpty(tip)){
			ViewHelper.showToast(this, tip);
		}
		// On failure dataList is not reassigned, so the list from the last successful search is
		// returned.
		return dataList;
		
	}
}
