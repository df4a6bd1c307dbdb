/*
 * Renders one ranking-list row. CBaseAdapter creates it by class, calls getItemView to inflate and
 * cache the views, calls refreshView to bind the item at a position, and calls onItemClick on a
 * tap. The first three positions show a medal drawable, and the rest show their 1-based rank as
 * text. detailItem keeps the last bound item, and a click opens that item's profile.
 */
package com.bl.module.top.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.service.bean.match.TopDetailItem;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;
import com.framework.util.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopDetailItemView implements IFillAdapterItem
{
	private View rootView = null;
	private Context context = null;
	private TextView indexTV = null;
	private ImageView iconIV = null, indexIconIV = null;
	private TextView nameTV = null, valueTV = null;
	private TopDetailItem detailItem = null;
	
	@Override
	public View getItemView(Context context, int flag)
	{
		// The layout is inflated only once, and later calls return the same cached view.
		if (rootView == null)
		{
			this.context = context;
			rootView = LayoutInflater.from(context).inflate(R.layout.top_detail_item, null);
			
			indexTV = (TextView) rootView.findViewById(R.id.topdetailitem_index);
			iconIV = (ImageView) rootView.findViewById(R.id.topdetailitem_icon);
			indexIconIV = (ImageView) rootView.findViewById(R.id.topdetailitem_index_icon);
			nameTV = (TextView) rootView.findViewById(R.id.topdetailitem_name);
			valueTV = (TextView) rootView.findViewById(R.id.topdetailitem_value);
		}
		
		return rootView;
	}
	
	@Override
	public void refreshView(int position, ViewGroup parent, BaseAdapter base)
	{
		if (base == null || !(base.getItem(position) instanceof TopDetailItem))
		{
			return;
		}
		
		detailItem = (TopDetailItem) base.getItem(position);
		
		// Positions 0 to 2 show a medal image. Position 4, for example, shows the text "5".
		if (position < 3)
		{
			indexIconIV.setBackgroundResource(getIndexBg(position));
			indexIconIV.setVisibility(View.VISIBLE);
			indexTV.setVisibility(View.GONE);
		}
		else
		{
			indexTV.setText((position + 1) + "");
			indexTV.setVisibility(View.VISIBLE);
			indexIconIV.setVisibility(View.GONE);
		}
		
		// The face URL passes through StringUtil.filterString before ImageLoader loads it into
		// iconIV with the face-icon options.
		ImageLoader.getInstance().displayImage(StringUtil.filterString(detailItem.getFaceUrl()), iconIV, ViewHelper.getFaceiconImgOptions());
		nameTV.setText(StringUtil.filterString(detailItem.getName()));
		valueTV.setText(StringUtil.filterString(detailItem.getValue()));
	}
	
	@Override
	public void dispose()
	{
		
	}
	
	private int getIndexBg(int index)
	{
		// arrow_bg is only the fallback for indexes outside 0 to 2, and refreshView only passes 0
		// to 2.
		int res = R.drawable.arrow_bg;
		
		switch (index)
		{
			case 0:
				res = R.drawable.top_1;
				break;
			case 1:
				res = R.drawable.top_2;
				break;
			case 2:
				res = R.drawable.top_3;
				break;
			default:
				break;
		}
		
		return res;
	}
	
	@Override
	public void onItemClick(CBaseAdapter adapter, int position, long id)
	{
		// detailItem comes from the latest refreshView. The cast requires the context given to
		// getItemView to be a BaseActivity.
		if (detailItem != null)
		{
			JumpPageHelper.jump2Profile((BaseActivity) context, detailItem.getUid(), true);
		}
	}
	
}
