/*
 * Inflates one button row that shows the icon and label of a SettingInfoIcon, and reports taps on
 * the row to the IClickItemCallback with the item's id and this object. The view is built once in
 * the constructor; refresh only copies data into it.
 */
package com.framework.util.ui.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.framework.util.StringUtil;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.setting.bean.SettingInfoIcon;

/**
 * 设置项Btn表现层
 */
public class SettingItemViewBtn implements View.OnClickListener{
	private View rootView = null;
	
	private BaseActivity context = null;

    private SettingInfoIcon btnItem = null;

    private IClickItemCallback callback = null;
    
    private ImageView iconIV = null;
    
    private TextView labelView = null;
	
	public SettingItemViewBtn(BaseActivity context, SettingInfoIcon item, IClickItemCallback callback) {
        this.context = context;
        this.btnItem = item;
        this.callback = callback;
		initUI();
	}
	
	private void initUI() {
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.fw_setting_item_btn, null);
			// The tag maps the row view back to this object.
			rootView.setTag(this);
			rootView.setOnClickListener(this);
			iconIV = (ImageView)rootView.findViewById(R.id.settingitem_btn_icon);
			labelView = (TextView)rootView.findViewById(R.id.settingitem_btn_label);
			refresh();
		}
	}
	
	private void refresh() {
		if (btnItem != null) {
            // Icon ids of 0 or less leave the layout's default background.
            if(btnItem.getIcon() > 0) {
                iconIV.setBackgroundResource(btnItem.getIcon());
            }
            labelView.setText(StringUtil.filterString(btnItem.getLabel()));
		}
	}
	
	/**
	 * 获取此视图对应的UI
	 * 
	 * @return
	 * 
	 */
	public View getRootView() {
		return rootView;
	}
	
	/**
	 * 获取此SettingInfo数据
	 * 
	 * @return
	 * 
	 */
	public SettingInfoIcon getSettingInfo() {
		return btnItem;
	}

	@Override
	public void onClick(View view) {
		if(view == rootView) {
            // A click is forwarded only when both an item and a callback are present.
            if(btnItem != null && callback != null) {
                callback.onRespClick(btnItem.getId(), this);
            }
		}
	}
}
