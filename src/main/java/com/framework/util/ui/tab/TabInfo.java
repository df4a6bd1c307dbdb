/*
 * Plain data for one tab header: the page index, icon resource, name, selected flag and tip count
 * that BaseTabView displays and TabLayout reads when switching pages.
 */
package com.framework.util.ui.tab;

/**
 * 自定义Tab信息对象
 * 
 * 
 */
public class TabInfo {
	/** Tab下表，程序可自定义 */
	private int tabIndex = 0;
	/** 图标资源ID */
	private int icon = -1;
	/** Tab 名称 */
	private String tabName = null;
	/** 是否被选择 */
	private boolean selected = false;
	/** 提示数量 */
	private int tipCount = 0;

	/**
	 * TabLayout uses this both as the pager page and as the header position, so it should equal
	 * the TabInfo's place in the list.
	 */
	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the tipCount
	 */
	public int getTipCount() {
		return tipCount;
	}

	/**
	 * @param tipCount
	 *            the tipCount to set
	 */
	public void setTipCount(int tipCount) {
		this.tipCount = tipCount;
	}

}
