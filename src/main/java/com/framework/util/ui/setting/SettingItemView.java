/*
 * Builds one settings row from the fw_setting_item layout and shapes it by the SettingInfo's
 * right-icon type. Type 0 shows a label text, types 1 and 3 show the right icon, and other types
 * go through setTipCount, which only acts on type 2. Clicks reach the IClickItemCallback with the
 * row's id and this object. Subclasses pass isInitUI false and supply their own initUI, reusing
 * public fields such as rootView, titleTV and separatorLine.
 */
package com.framework.util.ui.setting;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.ui.setting.bean.SettingInfo;

/**
 * 设置项的表现层
 */
public class SettingItemView implements View.OnClickListener{
	public View rootView = null;

	public Context context = null;

	public LayoutInflater inflater = null;

	public SettingInfo settingInfo = null;

    public TextView titleTV = null;

	private TextView tipTV = null;

	private ImageView rightIconIV = null;

	private TextView labelTV = null;

    private ImageView leftIconTV = null;

	public View separatorLine = null;
	
	public IClickItemCallback callback = null;

    private Object tag = null;

	/**
	 * With isInitUI false nothing is inflated, leaving initUI to the caller or a subclass.
	 */
	public SettingItemView(Context context, LayoutInflater inflater, SettingInfo settingInfo, IClickItemCallback callback, boolean isInitUI) {
		this.context = context;
		this.inflater = inflater;
		this.settingInfo = settingInfo;
		this.callback = callback;
		if(isInitUI) {
			initUI();
		}
	}

	public void initUI() {
		rootView = inflater.inflate(R.layout.fw_setting_item, null);
		// The tag lets group and list views map a child view back to this object.
		rootView.setTag(this);
		rootView.setOnClickListener(SettingItemView.this);

		titleTV = (TextView)rootView.findViewById(R.id.settingitem_title);
		tipTV = (TextView)rootView.findViewById(R.id.settingitem_tip);
		labelTV = (TextView)rootView.findViewById(R.id.settingitem_label);
		rightIconIV = (ImageView)rootView.findViewById(R.id.settingitem_righticon);
		separatorLine = rootView.findViewById(R.id.settingitem_separatorline);
		leftIconTV = (ImageView)rootView.findViewById(R.id.settingitem_lefticon);

		if (settingInfo != null) {
			titleTV.setText(StringUtil.filterString(settingInfo.getTitle()));
            // -1 means no left icon.
            if(settingInfo.getLeftIcon() != -1) {
                leftIconTV.setBackgroundResource(settingInfo.getLeftIcon());
            }
			// Type 0 fixes the title at 65dp, right-aligned beside the label, and hides the tip
			// and the icon.
			if (settingInfo.getRigthIconType() == 0) {
                titleTV.setWidth(CommonMethod.dip2px(context, 65));
                titleTV.setGravity(Gravity.RIGHT);
				tipTV.setVisibility(View.GONE);
				rightIconIV.setVisibility(View.GONE);
				labelTV.setVisibility(View.VISIBLE);
				labelTV.setText(StringUtil.filterString(settingInfo.getLabel()));
                if(settingInfo.getHint() > 0)
                {
                    labelTV.setHint(settingInfo.getHint());
                }
			} else {
                titleTV.setGravity(Gravity.LEFT);
                titleTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				labelTV.setVisibility(View.INVISIBLE);
				// Type 3 shares the arrow path, but visibileArrow shows its selected state instead
				// of the arrow background.
				if (settingInfo.getRigthIconType() == 1
				        || settingInfo.getRigthIconType() == 3) {
					visibileArrow(true);
				} else {
					setTipCount(settingInfo.getTipCount());
				}
			}
			// The separator stays hidden here, whatever the info's flag says.
			separatorLine.setVisibility(View.GONE);
			// 只有在选项框的情况下，才只响应Icon的响应函数
			if (settingInfo.getRigthIconType() == 3) {
				// Clearing the listener alone would leave the row clickable, so
				// setClickable(false) follows.
				rootView.setOnClickListener(null);
				rootView.setClickable(false);
				rightIconIV.setOnClickListener(SettingItemView.this);
			} else {
				rootView.setOnClickListener(SettingItemView.this);
			}
		}
	}



    public void setTag(Object tag)
    {
        this.tag = tag;
    }

    public Object getTag()
    {
        return this.tag;
    }

	/**
	 * Only acts on type 2. A count above 0 shows it as text and hides the icon, so 5 shows "5"; 0
	 * or less shows the arrow instead.
	 */
	public void setTipCount(int tipCount) {
		if (settingInfo.getRigthIconType() == 2) {
			settingInfo.setTipCount(tipCount);
			if (settingInfo.getTipCount() > 0) {
				visibileArrow(false);
				tipTV.setText(String.valueOf(tipCount));
			} else {
				visibileArrow(true);
			}
		}
	}

	/**
	 * Ignored unless the row is type 0 and the label and its ancestors are visible.
	 */
	public void setLabel(String newLabel) {
		if (settingInfo != null
		        && settingInfo.getRigthIconType() == 0 && labelTV != null && labelTV.isShown()) {
			labelTV.setText(StringUtil.filterString(newLabel));
		}
	}

	/**
	 * Only type 3 rows keep a checked state; it is written to the info and mirrored in the icon's
	 * selected state.
	 */
	public void setChecked(boolean checked) {
		if (rightIconIV != null && settingInfo != null && settingInfo.getRigthIconType() == 3) {
			settingInfo.setSelected(checked);
			rightIconIV.setSelected(settingInfo.isSelected());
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
	public SettingInfo getSettingInfo() {
		return settingInfo;
	}
	
	private void visibileArrow(boolean show) {
		if (show) {
			rightIconIV.setVisibility(View.VISIBLE);
			if(settingInfo != null) {
			    if(settingInfo.getRigthIconType() == 3) {
			        rightIconIV.setSelected(settingInfo.isSelected());
			    }else{
                    rightIconIV.setBackgroundResource(R.drawable.arrow_bg);
                    rightIconIV.setSelected(false);
                }
			}
			tipTV.setVisibility(View.GONE);
		} else {
			rightIconIV.setVisibility(View.GONE);
			tipTV.setVisibility(View.VISIBLE);
		}
	}

    /**
     * 获取输入的值不用trim,内部已经自带trim
     *
     * @return
     */
	public String getNewLabel()
	{
	    // Rows of types other than 0 hide the label, so they get null here.
	    String newLabel = null;
        if (labelTV != null && labelTV.isShown())
        {
            newLabel = labelTV.getText().toString().trim();
        }

	    return newLabel;
	}

	@Override
	public void onClick(View v)
	{
		// extData is this row object, so the callback can read its info or call setChecked.
		if(callback != null && settingInfo != null)
		{
			 callback.onRespClick(settingInfo.getId(), this);
		}
	}
}
