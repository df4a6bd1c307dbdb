/*
 * Inflates one group layout and fills its body with a row view per SettingInfo, choosing the input
 * row for SettingInfoInput entries and the plain row for all others. The group's root view carries
 * this object as its tag, and each row's root carries its own row object. This is how
 * SettingListView and getSettingItemViewByIndex get from views back to row objects.
 */
package com.framework.util.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bl.lqdlm.R;
import com.framework.util.CListUtil;
import com.framework.util.ui.setting.bean.SettingInfo;
import com.framework.util.ui.setting.bean.SettingInfoInput;

import java.util.ArrayList;

/**
 * 设置项分组表现层
 */
public class SettingGroupView {
	private Context context = null;

	private ArrayList<SettingInfo> settingList = null;

	private View rootView = null;

	private IClickItemCallback callback = null;

	private LayoutInflater inflater = null;

    private LinearLayout bodyLayout = null;

	public SettingGroupView(Context context, ArrayList<SettingInfo> settingList, IClickItemCallback callback,LayoutInflater flater) {
		this.context = context;
		this.settingList = settingList;
		this.callback = callback;
		this.inflater = flater;
		initUI();
	}
	
	private void initUI() {
		rootView = inflater.inflate(R.layout.fw_setting_group, null);
		rootView.setTag(this);
		bodyLayout = (LinearLayout)rootView.findViewById(R.id.settinggroup_body);
		// An empty or missing list hides the group instead of leaving an empty box.
		if (CListUtil.isEmpty(settingList)) {
			rootView.setVisibility(View.GONE);
		} else {
		    SettingItemView itemView = null;
            SettingInfo settingInfo = null;
			for (int i=0; i<settingList.size(); i++) {
				settingInfo = settingList.get(i);
				// Only the last entry has its separator flag cleared; earlier entries keep
				// whatever flag they arrived with.
				if (i ==settingList.size()-1) {
                    settingInfo.setShowSeparatorLine(false);
				}
                if(settingInfo instanceof SettingInfoInput)
                {
                    itemView = new SettingItemViewInput(context, inflater, settingInfo, callback);
                }else {
                    itemView = new SettingItemView(context, inflater, settingInfo, callback, true);
                }
				addSubView(itemView.getRootView());
			}
		}
	}


	/**
	 * Returns null for an index outside bodyLayout's children or for a child whose tag is not a
	 * SettingItemView.
	 */
	public SettingItemView getSettingItemViewByIndex(int index) {
		SettingItemView result = null;
		if(bodyLayout != null && index >= 0 && index < bodyLayout.getChildCount()) {
			    View childV = bodyLayout.getChildAt(index);
				if(childV != null && childV.getTag() instanceof SettingItemView) {
					result = (SettingItemView)childV.getTag();
				}
		}

		return result;
	}
	
	/**
	 * 获取此灰层对应的UI
	 * 
	 * @return
	 * 
	 */
	public View getRootView() {
		return rootView;
	}

    private void addSubView(View view) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This margin is in raw pixels, not dp, unlike the other margins in this package.
        lp.bottomMargin = 2;
        bodyLayout.addView(view, lp);
    }
}
