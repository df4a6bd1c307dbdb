/*
 * Stacks one SettingGroupView per inner list in a vertical LinearLayout, 12dp apart, all sharing
 * one inflater and one click callback. getSettingItemViewByIndex treats the rows of all groups as
 * one flat sequence and hands the local index to the owning group. dispose releases the lists, the
 * callback and the root view.
 */
package com.framework.util.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.framework.util.CommonMethod;
import com.framework.util.ui.IDispose;
import com.framework.util.ui.setting.bean.SettingInfo;

import java.util.ArrayList;

/**
 * 设置项列表表现层
 */
public class SettingListView implements IDispose {

	private Context context = null;

	private LinearLayout rootView = null;

	private IClickItemCallback callback = null;
	
	private LayoutInflater inflater = null;
	
	private ArrayList<ArrayList<SettingInfo>> settingGroupList = null;

	public SettingListView(Context context, ArrayList<ArrayList<SettingInfo>>gorupList, IClickItemCallback callback) {
		this.context = context;
		this.settingGroupList = gorupList;
		this.inflater = LayoutInflater.from(context);
		this.callback = callback;
		initUI();
	}

	private void initUI() {
		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		
		// A null or empty outer list leaves an empty layout; empty inner lists still add a hidden
		// group.
		if (settingGroupList != null && settingGroupList.size() != 0) {
			ArrayList<SettingInfo> groupList = null;
		    SettingGroupView groupView = null;
		    for (int i=0; i<settingGroupList.size(); i++) {
		    	groupList = settingGroupList.get(i);
		    	groupView = new SettingGroupView(context, groupList, callback,inflater);
		    	addGroupView(groupView.getRootView());
		    }
		}
	}

	public SettingItemView getSettingItemViewByIndex(int index) {
		if(rootView != null)
		{
			int count = 0;
			boolean gotItem = false;
			SettingItemView item = null;
			for(int i = 0; i < rootView.getChildCount() ; i++)
			{
				// Each child is a group root, whose tag is its SettingGroupView.
				LinearLayout subView = (LinearLayout) rootView.getChildAt(i);
				int subCount = subView.getChildCount();
				// With groups of 3 and 2 children, index 4 skips the first group (count becomes 3)
				// and asks the second group for index 1.
				if(count <= index && index < count + subCount)
				{
					if(subView.getTag() instanceof SettingGroupView)
					{
						item =  ((SettingGroupView)subView.getTag()).getSettingItemViewByIndex(index-count);
						gotItem = true;
						break;
					}
				}

				count += subCount;
			}

			if(gotItem)
			{
				return item;
			}
		}
		
		// Null when the index is past the last group or a matching child has no SettingGroupView
		// tag.
		return null;
	}
	
	private void addGroupView(View view) {
		if(rootView != null)
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			int bottomMargin = CommonMethod.dip2px(context, 12);
			lp.bottomMargin = bottomMargin;
			rootView.addView(view, lp);
		}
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

	@Override
	public void dispose() {
		if (settingGroupList != null) {
			// This is the list passed to the constructor, so clearing it also empties the caller's
			// list.
			settingGroupList.clear();
			settingGroupList = null;
		}
		callback = null;
        rootView = null;
	}

}
