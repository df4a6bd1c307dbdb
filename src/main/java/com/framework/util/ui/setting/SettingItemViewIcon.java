/*
 * Builds an input row with a leading icon from the fw_setting_item_icon layout, storing its text
 * field in the inherited inputET so that SettingItemViewInput's getNewValue and setErrorTip work
 * on it. Its initUI replaces the parent's and is reached from SettingItemViewInput's constructor,
 * before this class's constructor body runs. refresh copies the icon, hint, enabled state, label
 * text, separator visibility and input type from the SettingInfoIcon.
 */
package com.framework.util.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bl.lqdlm.R;
import com.framework.util.StringUtil;
import com.framework.util.ui.setting.bean.SettingInfo;
import com.framework.util.ui.setting.bean.SettingInfoIcon;

/**
 * 含有左边有Icon表现的View
 * 
 * 注意：因为此类继承SettingItemViewInput，所以如果是新功能的ItemView的此类，必须要注意接口EditText。一定是用inputET，相关实现是放在
 * SettingItemViewInput
 */
public class SettingItemViewIcon extends SettingItemViewInput {
	
	private SettingInfoIcon loginInfo = null;
	
	private ImageView iconIV = null;

	public SettingItemViewIcon(Context context, LayoutInflater inflater, SettingInfo settingInfo, IClickItemCallback callback, boolean isInitUI) {
        super(context,inflater,settingInfo,callback);
	}
	
	public SettingItemViewIcon(Context context, LayoutInflater inflater, SettingInfo settingInfo, IClickItemCallback callback) {
        this(context, inflater, settingInfo, callback, false);
	}

    @Override
    public void initUI() {
        // The null check keeps the view from being inflated twice.
        if (rootView == null) {
            // Other SettingInfo types leave loginInfo null, so refresh changes nothing and the
            // layout defaults remain.
            if(settingInfo instanceof SettingInfoIcon)
            {
                loginInfo = (SettingInfoIcon)settingInfo;
            }
            rootView = inflater.inflate(R.layout.fw_setting_item_icon, null);
            rootView.setTag(this);
            inputET = (EditText)rootView.findViewById(R.id.settingitem_icon_value);
            iconIV = (ImageView)rootView.findViewById(R.id.settingitem_icon_icon);
            separatorLine = rootView.findViewById(R.id.settingitem_separatorline);
            refresh();
        }
    }




	private void refresh() {
		if (loginInfo != null) {
			if (loginInfo.getIcon() > 0) {
				iconIV.setBackgroundResource(loginInfo.getIcon());
			}
			
			// Hint and input type are only applied when positive, so 0 keeps the layout's values.
			if(loginInfo.getHint() > 0)
			{
				inputET.setHint(loginInfo.getHint());
			}

			inputET.setEnabled(loginInfo.isEnable());
			inputET.setText(StringUtil.filterString(loginInfo.getLabel()));
			// The separator follows the info's flag here, unlike SettingItemView, which always
			// hides it.
			int visiable = View.GONE;
			if(loginInfo.isShowSeparatorLine())
			{
				visiable = View.VISIBLE;
			}
			separatorLine.setVisibility(visiable);

            if(loginInfo.getInputSoftType() > 0)
            {
                inputET.setInputType(loginInfo.getInputSoftType());
            }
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

    /**
     * 获取输入的值不用trim,内部已经自带trim
     *
     * @return
     * @deprecated 由于此类继承SettingItemViewInput,统一调用就是super.getNewLabel
     */
    @Override
    @Deprecated
    public String getNewLabel()
    {
        return super.getNewLabel();
    }
}
