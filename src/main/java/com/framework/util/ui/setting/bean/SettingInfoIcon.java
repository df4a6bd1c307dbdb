package com.framework.util.ui.setting.bean;

/**
 * Input item with an icon. The title setter ignores its argument, so the title stays null unless a
 * subclass calls super.setTitle.
 */
public class SettingInfoIcon extends SettingInfoInput {

	/**
	 * 图标
	 */
	private int icon = -1;

	/**
	 * @return the icon
	 */
	public int getIcon() {
		// -1 is the default and means no icon.
		return icon;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	/**
	 * 标题被忽略
	 * 
	 * @deprecated
	 * @see SettingInfo#setTitle(java.lang.String)
	 */
	@Override
	@Deprecated
	public void setTitle(String title) {
	}

	/**
	 * @deprecated
	 * @see SettingInfo#getTitle()
	 */
	@Override
	@Deprecated
	public String getTitle() {
		return super.getTitle();
	}

	/**
	 * @deprecated
	 * @see SettingInfo#getTipCount()
	 */
	@Override
	@Deprecated
	public int getTipCount() {
		return super.getTipCount();
	}

	/**
	 * @deprecated
	 * @see SettingInfo#setTipCount(int)
	 */
	@Override
	@Deprecated
	public void setTipCount(int tipCount) {
		super.setTipCount(tipCount);
	}

}
