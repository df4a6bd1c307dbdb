package com.bl.module.home.bean;

/**
 * Holds one home-screen tile. Icon, background and name are resource ids, and -1 means "not set".
 * moduleIndex is a ModuleIndex ordinal that HomeActivity compares on click. Note that the
 * constructor takes its arguments as index, icon, bg, name, tipIcon.
 */
public class HomeModuleItem {
	
	/** 模块索引 */
	private int moduleIndex = -1;
	
	/** 模块icon */
	private int moduleIcon = -1;
	
	/** 模块背景 */
	private int bg = -1;
	
	/** 模块名称 */
	private int moduleName = -1;
	
	/** tip icon */
	private int tipIcon = -1;
	
	/**
	 * 构造函数
	 */
	public HomeModuleItem(int index, int icon, int bg, int name, int tipIcon) {
		this.moduleIndex = index;
		this.moduleIcon = icon;
		this.moduleName = name;
		this.bg = bg;
		this.tipIcon = tipIcon;
	}

	/**
	 * @return 返回moduleIcon
	 */
	public int getModuleIcon() {
		return moduleIcon;
	}

	/**
	 * @param moduleIcon 设置moduleIcon
	 */
	public void setModuleIcon(int moduleIcon) {
		this.moduleIcon = moduleIcon;
	}
	
	/**
	 * @return 返回moduleName
	 */
	public int getModuleName() {
		return moduleName;
	}

	/**
	 * @param moduleName 设置moduleName
	 */
	public void setModuleName(int moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * @return 返回tipIcon
	 */
	public int getTipIcon() {
		return tipIcon;
	}

	/**
	 * @param tipIcon 设置tipIcon
	 */
	public void setTipIcon(int tipIcon) {
		this.tipIcon = tipIcon;
	}

	/**
	 * @return 返回moduleIndex
	 */
	public int getModuleIndex() {
		return moduleIndex;
	}

	/**
	 * @param moduleIndex 设置moduleIndex
	 */
	public void setModuleIndex(int moduleIndex) {
		this.moduleIndex = moduleIndex;
	}

	/**
	 * @return 返回bg
	 */
	public int getBg() {
		return bg;
	}

	/**
	 * @param bg 设置bg
	 */
	public void setBg(int bg) {
		this.bg = bg;
	}
}
