/*
 * A single-level filter-menu entry with an id and a display name. It reports itself as a top-level
 * item, and getSubItems returns null, so callers must null-check before iterating children.
 */
package com.bl.module.common.ui;

import com.bl.module.common.IMultiMenuData;

import java.io.Serializable;

/**
 * 筛选菜单项 (e.g. 周排行, 参赛次数)
 */
public class MenuItem implements IMultiMenuData, Serializable {

	private String id;
	private String name;

	public MenuItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean isSubMenuData() {
		return false;
	}

	@Override
	public String getMenuItemName() {
		return name;
	}

	@Override
	public IMultiMenuData[] getSubItems() {
		return null;
	}
}
