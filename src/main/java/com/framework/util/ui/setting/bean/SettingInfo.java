package com.framework.util.ui.setting.bean;

/**
 * Setting需要的基础信息
 * 
 */
public class SettingInfo {

	/** 设置ID */
	private int id;

	/** 标题 */
	private String title = null;

	/** 标签 */
	private String label = null;

	/** 提示数量 */
	private int tipCount = 0;

	/** 是否被选中 */
	private boolean isSelected = false;

	/**
	 * 左侧图标，默认没有
	 */
	private int leftIcon = -1;

	/**
	 * 提示，默认没有
	 */
	private int hint = -1;

	/**
	 * 默认显示分割线
	 */
	private boolean showSeparatorLine = true;

	/**
	 * Matches the default of rigthIconType, since an unset int field is 0, so a new item shows no
	 * right icon.
	 */
	public static final int ICONTYPE_NONE = 0;

	/**
	 * 右边是箭头
	 */
	public static final int ICONTYPE_ARROW = 1;

	/**
	 * 有提醒数量
	 */
	public static final int ICONTYPE_TIP = 2;

	/**
	 * 有CheckBox
	 */
	public static final int ICONTYPE_CHECKBOX = 3;
	
	/**
	 * 有输入框
	 */
	public static final int ICONTYPE_INPUT = 4;
	
	/**
	 * 登录和退出
	 */
	public static final int ICONTYPE_LOGIN = 5;

	/**
	 * 右边图标表示类型<br/>
	 * 0 为没有图标<br/>
	 * 1 右边为向右箭头 <br/>
	 * 2 右边为提醒数量 <br/>
	 * 3 右边为CheckBox <br/>
	 * 4 右边为输入框 <br/>
	 * 5 登录和退出
	 */
	private int rigthIconType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Holds one of the ICONTYPE_* values; nothing checks the range, so any int is stored as given.
	 */
	public int getRigthIconType() {
		return rigthIconType;
	}

	public void setRigthIconType(int rigthIconType) {
		this.rigthIconType = rigthIconType;
	}

	/**
	 * @return the showSeparatorLine
	 */
	public boolean isShowSeparatorLine() {
		return showSeparatorLine;
	}

	/**
	 * @param showSeparatorLine
	 *            the showSeparatorLine to set
	 */
	public void setShowSeparatorLine(boolean showSeparatorLine) {
		this.showSeparatorLine = showSeparatorLine;
	}

	public int getTipCount() {
		return tipCount;
	}

	/**
	 * No range check; the count is stored as given, including zero or negatives.
	 */
	public void setTipCount(int tipCount) {
		this.tipCount = tipCount;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the hint
	 */
	public int getHint() {
		return hint;
	}

	/**
	 * @param hint
	 *            the hint to set
	 */
	public void setHint(int hint) {
		this.hint = hint;
	}

	/**
	 * -1 is the default and means no left icon.
	 */
	public int getLeftIcon() {
		return leftIcon;
	}

	public void setLeftIcon(int leftIcon) {
		this.leftIcon = leftIcon;
	}
	
	

}
