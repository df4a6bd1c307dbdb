package com.framework.util.ui.setting.bean;

/**
 * value is what is displayed and newValue is the edited text. They are kept apart, and nothing
 * here copies one into the other.
 */
public class SettingInfoInput extends SettingInfo {
	
	/** 横向显示的值 */
	private String value = null;
	
	/** Value横向的EditText是否可用 
	 * 默认False 不可用*/
	private boolean isEnable = false;
	
	/** 修改Value的新值 */
	private String newValue = null;
	
	/** 输入特殊内容类型 */
	private int inputSoftType = 0;

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the isEnable
	 */
	public boolean isEnable() {
		// Defaults to false, so the edit field is off until enabled.
		return isEnable;
	}

	/**
	 * @param isEnable the isEnable to set
	 */
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * @return the newValue
	 */
	public String getNewValue() {
		return newValue;
	}

	/**
	 * @param newValue the newValue to set
	 */
	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	/**
	 * @return the inputSoftType
	 * @see android.text.InputType
	 */
	public int getInputSoftType() {
		// The default 0 is InputType.TYPE_NULL.
		return inputSoftType;
	}

	/**
	 * @param inputSoftType the inputSoftType to set
	 * @see android.text.InputType
	 */
	public void setInputSoftType(int inputSoftType) {
		this.inputSoftType = inputSoftType;
	}
	
	

}
