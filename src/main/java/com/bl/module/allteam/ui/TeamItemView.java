/*
 * Renders one row of the team search results. CBaseAdapter creates it from its class. getItemView
 * inflates the row layout once and keeps its child views, and refreshView binds the TeamItem at
 * the given position. onItemClick opens SelfTeamActivity for the bound team.
 */
package com.bl.module.allteam.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.allteam.bean.TeamItem;
import com.bl.module.self.team.ui.SelfTeamActivity;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 球队搜索结果
 */
public class TeamItemView implements IFillAdapterItem{
	
	private View rootView = null;
	private Context context = null;
	
	private TextView teamName= null;
	private ImageView teamImage= null; //球队logo
	private TextView matchCnt= null;
	private TextView winCnt =null;
	
	/**
	 * The team last bound by refreshView; onItemClick reads it instead of the clicked position.
	 */
	private TeamItem teamItem = null;
	private ImageLoader imgLoader = null;

	/**
	 * Inflates only on the first call and returns the same view afterwards, and flag is not read.
	 * The context is kept for onItemClick.
	 */
	@Override
	public View getItemView(Context context, int flag) {
		if(rootView == null){
			this.context = context;
			rootView = LayoutInflater.from(context).inflate(R.layout.allteam_main_list_item, null);
			
			teamName = (TextView) rootView.findViewById(R.id.teamName);
			teamImage = (ImageView) rootView.findViewById(R.id.teamImage);
			matchCnt = (TextView) rootView.findViewById(R.id.matchCnt);
			winCnt = (TextView) rootView.findViewById(R.id.winCnt);
			
			imgLoader = ImageLoader.getInstance();
			
		}
		return rootView;
	}

	@Override
	public void refreshView(int position, ViewGroup parent, BaseAdapter base) {
		// When base is null or the item is not a TeamItem, the row keeps its previous binding.
		if(base != null && base.getItem(position) instanceof TeamItem){
			
			teamItem = (TeamItem) base.getItem(position);
			refresh();
		}
	}

	@Override
	public void dispose() {

	}
	
	/**
	 * Needs getItemView to have run first so the views exist. A match count of 12 shows as "12次"
	 * and a win rate of 75 as "75%".
	 */
	private void refresh(){
		
		teamName.setText(teamItem.getTeamName());
		
		imgLoader.displayImage(StringUtil.filterString(teamItem.getTeamImage()), teamImage, ViewHelper.getTeamLogoImgOptions());
		matchCnt.setText(StringUtil.filterString(teamItem.getMatchCnt())+"次");
		winCnt.setText(StringUtil.filterString(teamItem.getWinCnt())+"%");
	}

	@Override
	public void onItemClick(CBaseAdapter adapter, int position, long id) {
		// Nothing opens until a team has been bound. The extras carry isSelf set to false along
		// with the team's id and name.
		if (teamItem != null) {
			Intent mIntent = new Intent();
			mIntent.setClass(context, SelfTeamActivity.class);
			mIntent.putExtra("isSelf", false);
			mIntent.putExtra("teamId", teamItem.getTeamId());
			mIntent.putExtra("teamName", teamItem.getTeamName());
			context.startActivity(mIntent);
		}
	}

}
