/*
 * Builds a ranking menu screen as one padded vertical LinearLayout holding six rows. Each row is a
 * TopItemView, and clicking a row opens TopDetailActivity for that row's ranking type. The layout
 * is built on the first initBody call, and later calls return the same view.
 */
package com.bl.module.top.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bl.lqdlm.R;
import com.bl.module.service.bean.HonorItem;
import com.framework.util.CommonMethod;
import com.framework.util.ui.activity.RootActivity;

/**
 * 排行榜
 * 
 */
public class TopActivity extends RootActivity
{
	private LinearLayout rootView = null;
	
	@Override
	public View initBody(Bundle savedInstanceState)
	{
		// The rows are built only on the first call, so a repeated initBody does not add a second
		// set of rows.
		if (rootView == null)
		{
			rootView = new LinearLayout(this);
			rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			int margin = CommonMethod.dip2px(this, 13);
			rootView.setPadding(margin, margin, margin, margin);
			rootView.setOrientation(LinearLayout.VERTICAL);
			
			initUI();
		}
		
		return rootView;
	}
	
	@Override
	public void dispose()
	{
		
	}
	
	private void initUI()
	{
		setTitle("排行榜");
		addLeftBtn(getBackBtnBg());
		
		// One LayoutParams instance is reused for all six rows, giving each a 10dp bottom margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = CommonMethod.dip2px(this, 10);
		
		// The rows appear in the order 1, 2, 5, 3, 6, 4. Each type number picks the row name
		// through HonorItem and the request parameter through TopItem.getTopTypeParam.
		rootView.addView(initRowLayout(1, R.drawable.fw_back_btn), lp);
		rootView.addView(initRowLayout(2, R.drawable.fw_back_btn), lp);
		rootView.addView(initRowLayout(5, R.drawable.fw_back_btn), lp);
		rootView.addView(initRowLayout(3, R.drawable.fw_back_btn), lp);
		rootView.addView(initRowLayout(6, R.drawable.fw_back_btn), lp);
		rootView.addView(initRowLayout(4, R.drawable.fw_back_btn), lp);
	}
	
	/**
	 * Fills a TopItem with the type, the icon and a name looked up by type, then wraps it in a
	 * TopItemView. That view sets its own click listener.
	 */
	private View initRowLayout(int type, int icon)
	{
		TopItemView.TopItem topitem = new TopItemView.TopItem();
		topitem.setType(type);
		topitem.setIconRes(icon);
		topitem.setName(HonorItem.getHonorTopNameByType(type));
		
		TopItemView tiv = new TopItemView(this, topitem);
		
		return tiv.getRootView();
	}
}
