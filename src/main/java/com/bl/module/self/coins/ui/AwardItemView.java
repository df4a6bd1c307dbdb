/*
 * Builds and fills one row of the prize list for CBaseAdapter. getItemView inflates the row layout
 * on its first call and caches the row's icon, name and count views. refreshView must run after
 * it, since it writes the Award at the given position into those cached views. Icons load
 * asynchronously through the shared ImageLoader.
 */
package com.bl.module.self.coins.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 
 * 类名:	AwardItemView <br/> 
 * 包名:　	com.bl.module.self.coins.ui <br/>
 * App名称: lqdlm <br/>
 * Log描述: 用户的奖品信息Itemview. <br/> 
 */
public class AwardItemView implements IFillAdapterItem{

	private View rootView;

	private Award award;
	
	private ImageView awardIconIV;
	
	private TextView awardNameTV;
	
	private TextView awardNumTV;
	
	private ImageLoader imgLoader;
	
	@Override
	public View getItemView(Context context, int position) {
		// Each instance inflates its row only once and returns that same view on later calls, so
		// one AwardItemView stands for exactly one row view.
		if(null == rootView){
			imgLoader =ImageLoader.getInstance();
			rootView = LayoutInflater.from(context).inflate(R.layout.award_item,null);
			awardIconIV = (ImageView) rootView.findViewById(R.id.award_icon_iv);
			awardNameTV = (TextView) rootView.findViewById(R.id.award_name_tv);
			awardNumTV = (TextView) rootView.findViewById(R.id.award_num_tv);
		}
		return rootView; 
	}

	@Override
	public void refreshView(int position, ViewGroup parent, BaseAdapter base) {
		// If the item at this position is not an Award, the row keeps its previous contents.
		if(null!=base && base.getItem(position) instanceof Award){
			award =(Award) base.getItem(position);
			awardNameTV.setText(StringUtil.filterString(award.name));
			// The long count is shown as its decimal text, so a count of 12 displays as 12.
			awardNumTV.setText(""+award.num);
			imgLoader.displayImage(StringUtil.filterString(award.icon),awardIconIV,ViewHelper.getTeamLogoImgOptions());
		}
	}

	@Override
	public void onItemClick(CBaseAdapter base, int position, long rowid) {
		
	}

	@Override
	public void dispose() {
		
	}

}
