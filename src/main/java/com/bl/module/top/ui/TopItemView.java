/*
 * Wraps one row of the ranking menu. The constructor inflates top_item, shows the TopItem's icon
 * and name, and registers the view as its own click listener. A click opens TopDetailActivity with
 * the item's type under KEY_TOPTYPE. TopItem holds the type, the icon resource and the name, and
 * maps a type to the server's request parameter.
 */
package com.bl.module.top.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.ui.activity.BaseActivity;

public class TopItemView implements View.OnClickListener
{
	private View rootView = null;
	private BaseActivity context = null;
	private TopItem topItem = null;
	private ImageView iconIv = null;
	private TextView nameTV = null;
	
	public TopItemView(BaseActivity context, TopItem topItem)
	{
		this.context = context;
		this.topItem = topItem;
		
		initUI();
	}
	
	private void initUI()
	{
		rootView = LayoutInflater.from(context).inflate(R.layout.top_item, null);
		iconIv = (ImageView) rootView.findViewById(R.id.topitem_icon);
		nameTV = (TextView) rootView.findViewById(R.id.topitem_name);
		
		// The listener is set even when topItem is null; in that case showTopDetail simply
		// returns.
		rootView.setOnClickListener(this);
		
		if (topItem != null)
		{
			iconIv.setBackgroundResource(topItem.getIconRes());
			nameTV.setText(StringUtil.filterString(topItem.getName()));
		}
		
	}
	
	public View getRootView()
	{
		return rootView;
	}
	
	@Override
	public void onClick(View v)
	{
		showTopDetail();
	}
	
	private void showTopDetail()
	{
		if (topItem == null)
		{
			return;
		}
		Intent intent = new Intent(context, TopDetailActivity.class);
		// TopDetailActivity reads this int and rejects -1.
		intent.putExtra(TopDetailActivity.KEY_TOPTYPE, topItem.getType());
		JumpHelper.jump(context, intent, false);
	}
	
	public static class TopItem
	{
		private int type;
		private int iconRes;
		private String name;
		
		public int getType()
		{
			return type;
		}
		
		public void setType(int type)
		{
			this.type = type;
		}
		
		public int getIconRes()
		{
			return iconRes;
		}
		
		public void setIconRes(int iconRes)
		{
			this.iconRes = iconRes;
		}
		
		public String getName()
		{
			return name;
		}
		
		public void setName(String name)
		{
			this.name = name;
		}
		
		/**
		 * Type 1 maps to "defen", 3 to "zhugong", 4 to "gaimao", 5 to "qiangduan" and 6 to
		 * "yuantou". Any other value, including the 2 used by TopActivity, falls to "lanban".
		 */
		public static String getTopTypeParam(int type)
		{
			
			String typeParam;
			switch (type)
			{
				case 1:
					typeParam = "defen";
					break;
				case 3:
					typeParam = "zhugong";
					break;
				case 4:
					typeParam = "gaimao";
					break;
				case 5:
					typeParam = "qiangduan";
					break;
				case 6:
					typeParam = "yuantou";
					break;
				default:
					typeParam = "lanban";
					break;
			}
			
			return typeParam;
		}
	}
}
