/*
 * One tab header item: it inflates its layout, shows a TabInfo's icon, name, tip marker and
 * selected state, and reports clicks to its TabLayout. setParams must run first because initUI
 * reads the TabInfo, and it tags the root view with this object so TabLayout can find the item
 * again from the header's child views.
 */
package com.framework.util.ui.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;

/**
 * TAB栏 内容
 */
public class BaseTabView implements View.OnClickListener {

	/** Tab对应的图标 */
	private ImageView tabIconIV = null;
	/** Tab 名称 */
	private TextView tabNameTV = null;
	/** Tab 剩余的信息量 */
	private TextView tabRemainTV = null;
	/** 上下文 对象 */
	public Context context = null;
	/** 根布局 */
	public View rootLayout = null;

	/** 分割线 */
	private View separatorLineV = null;

	public TabInfo tabInfo = null;
	public TabLayout parent = null;

	/**
	 * 
	 * 初始化TabItem布局
	 * 
	 * @param context
	 * @param parent
	 * @param tabinfo
	 */
	public void setParams(Context context, TabLayout parent, TabInfo tabinfo) {
		this.context = context;
		this.tabInfo = tabinfo;
		this.parent = parent;
		// context and tabInfo are set first because inflation and refreshTab use them; refreshTab
		// reads tabInfo directly, so it must not be null here.
		initUI();

		if (rootLayout != null) {
			rootLayout.setTag(this);
			rootLayout.setOnClickListener(this);
		}
	}

	/**
	 * 初始化布局
	 */
	public void initUI() {
		// 布局 获得View
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.fw_home_tab_item, null);

		tabIconIV = (ImageView) rootLayout.findViewById(R.id.home_tab_icon);

		tabNameTV = (TextView) rootLayout.findViewById(R.id.home_tab_name);

		tabRemainTV = (TextView) rootLayout.findViewById(R.id.home_tab_tip);

		separatorLineV = (View) rootLayout
				.findViewById(R.id.home_tab_separatorline);
		// The separator line is hidden for every tab item.
		separatorLineV.setVisibility(View.GONE);

		refreshTab(tabInfo);
	}

	public void refreshTab(TabInfo tabInfo) {
		this.tabInfo = tabInfo;
		tabIconIV.setBackgroundResource(tabInfo.getIcon());
		tabNameTV.setText(tabInfo.getTabName());
		setTipCount(tabInfo.getTipCount());
		setSelected(tabInfo.isSelected());
	}

	public void setTipCount(int count) {
		if (tabInfo != null) {
			tabInfo.setTipCount(count);
		}
		// Only a positive count shows the tip view; zero or a negative count hides it.
		if (count > 0) {
			tabRemainTV.setVisibility(View.VISIBLE);
		} else {
			tabRemainTV.setVisibility(View.GONE);
		}
	}

	public void setSelected(boolean selected) {
		if (tabInfo != null) {
			tabInfo.setSelected(selected);
		}
		rootLayout.setSelected(selected);
		tabIconIV.setSelected(selected);
	}

	public View getRootLayout() {
		return rootLayout;
	}

	@Override
	public void onClick(View v) {
		if (parent != null && tabInfo != null) {
			// A click is forwarded when the tab is not yet selected or still has tips: a selected
			// tab with 0 tips ignores it, while a selected tab with 3 tips forwards it.
			if (!tabInfo.isSelected() || tabInfo.getTipCount() > 0) {
				parent.onClick(tabInfo);
			}
		}
	}

}
