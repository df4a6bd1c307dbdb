/*
 * Popup that lets the user choose between player and team search, with the current choice
 * highlighted. The constructor stores the caller's settings, then builds the content and sizes the
 * window. Tapping a row reports the choice back as callback(reqCode, TYPE_SEARCH_PLAYER or
 * TYPE_SEARCH_TEAM) and closes the popup. Tapping the surrounding area only closes it.
 */
package com.bl.module.search.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bl.lqdlm.R;
import com.framework.util.CommonMethod;
import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.dialog.BasePopupWindow;

public class SearchTypeWindow extends BasePopupWindow {

	public final static int TYPE_SEARCH_PLAYER = 234;
	public final static int TYPE_SEARCH_TEAM = 235;
	
	private LinearLayout rootView = null;
	private LinearLayout searchPlayerView = null;
	private LinearLayout searchTeamView = null;
	
	private ICallback callback = null;
	
	private boolean isSearchPlayer = false;
	
	private int reqCode = 0;
	
	public SearchTypeWindow(BaseActivity context, boolean isSearchPlayer,int reqCode,ICallback callback) {
		super(context, callback);
		
		// These fields are set before initUI because initUI reads isSearchPlayer to colour the
		// rows.
		this.isSearchPlayer = isSearchPlayer;
		this.reqCode = reqCode;
		this.callback = callback;

		View contentView = initUI();
		if (contentView != null) {
			popupWindow.setWidth(CommonMethod.dip2px(context, 200));
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
			popupWindow.setContentView(contentView);
		}
	}

	public View initUI() {
		// Content is built only once per window; a later call returns the existing layout
		// unchanged.
		if (rootView == null) {
			rootView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.searchtype_popup, null);
			searchPlayerView = (LinearLayout)rootView.findViewById(R.id.searchtype_player);
			searchTeamView = (LinearLayout)rootView.findViewById(R.id.searchtype_team);
			
			searchPlayerView.setOnClickListener(this);
			searchTeamView.setOnClickListener(this);
			rootView.setOnClickListener(this);
			
			int unSelectedColor = context.getResources().getColor(R.color.techdetail_row2_first);
			int selectedColor = context.getResources().getColor(R.color.menu_level1_unselected);
			
			// The current type's row gets the selected colour and the other row the unselected
			// one.
			if(isSearchPlayer){
				searchPlayerView.setBackgroundColor(selectedColor);
				searchTeamView.setBackgroundColor(unSelectedColor);
			}else{
				searchPlayerView.setBackgroundColor(unSelectedColor);
				searchTeamView.setBackgroundColor(selectedColor);
			}
		}

		return rootView;
	}

	public void onDismiss() {
		if (callback != null) {
			// Reports the dismissal with type 10000 and no parameters; SearchActivity.callback
			// only acts on its own CALLBACK_TYPE, so it ignores this.
			callback.callback(10000);
		}
	}

	public int getMaxHeight() {
		return 0;
	}

	public int getMaxWidth() {
		return 0;
	}

	public void onClick(View v) {
		super.onClick(v);
		if(v == searchPlayerView){
			// With no callback, tapping a row neither reports the choice nor closes the popup.
			if (callback != null) {
				callback.callback(reqCode, TYPE_SEARCH_PLAYER);
				dismiss();
			}
		}else{
			if(v == searchTeamView){
				if (callback != null) {
					callback.callback(reqCode, TYPE_SEARCH_TEAM);
					dismiss();
				}
			}else{
				if(v == rootView){
					dismiss();
				}
			}
		}
	}

}
