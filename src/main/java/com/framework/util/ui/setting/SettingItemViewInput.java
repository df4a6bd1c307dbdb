/*
 * Builds an editable settings row. The constructor skips SettingItemView's own layout and calls
 * initUI, which inflates fw_setting_item_input, fills the title, separator and inputET from a
 * SettingInfoInput, and sets this object as the click listener. Callers read the entry with
 * getNewValue, which trims it and flags an empty field, and can show errors with setErrorTip.
 * Subclasses override initUI and reuse inputET so that both methods work for them.
 */
package com.framework.util.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.framework.util.StringUtil;
import com.framework.util.ui.setting.bean.SettingInfo;
import com.framework.util.ui.setting.bean.SettingInfoInput;

/**
 * 直接能输入
 * 
 * 注意：此类子类化比较多，所有inputET，最好是放在initUI定义
 * 因为子类化里的getNewValue/setErrorTip都引用该实例对象，可以统一处理优势，而且有些子类就不用再重复写一些代码。
 * 不能放在成员变量定义，因为子类化，抽象父类的成员变量个之类的成员变量可能冲突
 */
public class SettingItemViewInput extends SettingItemView{



	private SettingInfoInput inputSettingInfo = null;

	public  EditText inputET = null;
	
	public SettingItemViewInput(Context context, LayoutInflater inflater, SettingInfo settingInfo, IClickItemCallback callback) {
        // Passing false stops the parent from inflating fw_setting_item; initUI() below dispatches
        // to the most derived override.
        super(context,inflater,settingInfo,callback,false);
		initUI();
	}

    @Override
    public void initUI() {
        // Guards against a second inflation if initUI is called again.
        if (rootView == null) {
            if(settingInfo instanceof SettingInfoInput)
            {
                inputSettingInfo = (SettingInfoInput)settingInfo;
            }
            rootView = inflater.inflate(R.layout.fw_setting_item_input, null);
            rootView.setTag(this);
            rootView.setOnClickListener(SettingItemViewInput.this);

            titleTV = (TextView)rootView.findViewById(R.id.settingitem_title);
            separatorLine = rootView.findViewById(R.id.settingitem_separatorline);
            inputET = (EditText) rootView.findViewById(R.id.settingitem_value);
            refreshUI();
        }
    }


	
	
	/**
	 * 获取此视图对应的UI
	 *
	 * @return
	 *
	 */
    @Override
	public View getRootView() {
		return rootView;
	}

	private void refreshUI()
	{
		if (inputSettingInfo != null)
		{
			titleTV.setText(StringUtil.filterString(inputSettingInfo.getTitle()));
			int visiable = View.GONE;
			if(inputSettingInfo.isShowSeparatorLine())
			{
				visiable = View.VISIBLE;
			}
			separatorLine.setVisibility(visiable);

            // The hint is a string resource id, resolved here; 0 or less means none.
            if(inputSettingInfo.getHint() > 0)
            {
                String hint = context.getResources().getString(inputSettingInfo.getHint());
                inputET.setHint(hint);
            }

            inputET.setEnabled(inputSettingInfo.isEnable());
            if(inputSettingInfo.getInputSoftType() > 0)
            {
                inputET.setInputType(inputSettingInfo.getInputSoftType());
            }
            // An empty stored value leaves the field showing its hint.
            if(!StringUtil.isEmpty(inputSettingInfo.getValue()))
            {
                inputET.setText(inputSettingInfo.getValue());
            }
		}
	}

	/**
	 * 获取输入的值不用trim,内部已经自带trim
	 *
	 * @return
	 */
    public String getNewValue()
	{
        String newLabelValue = "";
        // Returns "" when there is no field, null with an error shown on the field when the
        // trimmed text is empty, and otherwise the trimmed text; "  42 " gives "42".
        if(inputET != null) {
            newLabelValue = inputET.getText().toString().trim();
            if (StringUtil.isEmpty(newLabelValue))   //针对编辑框的值必须要要有效值的验证
            {
                inputET.setError(context.getString(R.string.et_input_empty_tip));
                newLabelValue = null;
            }
        }

		return newLabelValue;
	}

    /**
     * 文本框错误提示，如果值空或者是null，错误提示不会弹出
     *
     * @param tip
     */
    public void setErrorTip(String tip)
    {
        if(inputET != null)
        {
            // Null or empty tips are ignored, so any existing error stays in place.
            if(!StringUtil.isEmpty(tip))
            {
                inputET.setError(StringUtil.filterString(tip));
            }
        }
    }
}
