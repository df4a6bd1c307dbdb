package com.bl.module.common;

public interface IMultiMenuData {

	/**
	 * 判断当前对象是否是复合型数据
	 * @return true代表是
	 */
	public boolean isSubMenuData();
	
	/**
	 * 获取该数据对应的菜单项的名称
	 * @return
	 */
	public String getMenuItemName();
	
	/**
	 * 若该数据为复合型数据，则需要显示其菜单选项，该方法用来描述其子菜单选项
	 * @return
	 */
	public IMultiMenuData[] getSubItems();
}
