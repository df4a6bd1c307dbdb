/*
 * Two-column menu. The left ListView lists the major items; in multi-level mode the right ListView
 * lists the sub-items of the selected major item. Both lists use CBaseAdapter with MenuItemView
 * rows and carry this layout as their tag, so each row asks isSelected and reports taps through
 * selectedItem. selectedItem keeps majorSelectedIndex and subSelectedIndex and reloads the right
 * list when the major item changes. It calls doCallback once the final choice is made: a major
 * item in single-level mode, or a sub-item in multi-level mode.
 */
package com.bl.module.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bl.lqdlm.R;
import com.bl.module.common.IMultiMenuData;
import com.framework.util.CListUtil;
import com.framework.util.img.ICallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.LvFooterView;

import java.util.ArrayList;

public class MultiLevelMenuLayout {
	private View rootView = null;
	private ListView leftMenuLV = null, rightMenuLV = null;
	private LvFooterView leftFooterView = null, rightFooterView = null;
	private CBaseAdapter leftAdapter, rightAdapter;
	private boolean isMultiLevel = true;
	private Context context = null;
	private ICallback callback = null;
	private ArrayList<IMultiMenuData> majorLevelList = null;
	/**
	 * -1 means nothing is chosen. Choosing a major item resets the sub index to -1.
	 */
	private int majorSelectedIndex = -1, subSelectedIndex = -1;
	private boolean isShowLeft = true; //仅单级菜单时有效：false=左边空白view占位，true=右边列表占位
	private View leftEmptyView = null;
	private int reqCode;
	
	public MultiLevelMenuLayout(Context context, boolean isMultiLevel, int callbackRequestCode, 
			ArrayList<IMultiMenuData> levelList, ICallback callback, boolean isShowLeft){
		this.context = context;
		this.isMultiLevel = isMultiLevel;
		this.callback = callback;
		majorLevelList = levelList;
		this.reqCode = callbackRequestCode;
		this.isShowLeft = isShowLeft;
		initUI();
	}
	
	private void initUI(){
		rootView = LayoutInflater.from(context).inflate(R.layout.submenu, null);
		leftMenuLV = (ListView)rootView.findViewById(R.id.submenu_leftlv);
		rightMenuLV = (ListView)rootView.findViewById(R.id.submenu_rigthlv);
		leftEmptyView = rootView.findViewById(R.id.submen_leftempty);
		leftFooterView = new LvFooterView(context, leftMenuLV, R.drawable.icon_no_content, -1);
		leftFooterView.setNoContentText("暂无选择项");
		leftAdapter = new CBaseAdapter(context, majorLevelList, MenuItemView.class, leftMenuLV, true);
		leftAdapter.setTag(this);
		
		rightMenuLV.setVisibility(View.GONE);
		leftEmptyView.setVisibility(View.GONE);
		// In multi-level mode the first major item is selected at once, so the right list starts
		// filled. No callback fires here, because the right adapter already exists; if the list is
		// empty, nothing is selected.
		if(isMultiLevel){
			rightMenuLV.setVisibility(View.VISIBLE);
			rightFooterView = new LvFooterView(context, rightMenuLV, R.drawable.icon_no_content, -1);
			rightFooterView.setNoContentText("暂无选择项");
			rightAdapter = new CBaseAdapter(context, null, MenuItemView.class, rightMenuLV, true);
			rightAdapter.setTag(this);
			selectedItem(true, 0);          //默认选中第一个
		}else{
			// In a single-level menu one side is set to INVISIBLE, which keeps its space: the
			// right list when the left tab opened the menu, and the left blank view when the right
			// tab did.
			if(!isShowLeft)
				leftEmptyView.setVisibility(View.INVISIBLE);
			else
				rightMenuLV.setVisibility(View.INVISIBLE);
		}
	}
	
	public View getRootView(){
		return rootView;
	}
	
	/**
	 * Compares pos with the stored index for the given level, so while that index is -1 no row of
	 * that level reads as selected.
	 */
	public boolean isSelected(boolean isMajorLevel, int pos){
		boolean isSelected = true;
		if(isMajorLevel){
			if(pos != majorSelectedIndex)
				isSelected = false;
		}else{
			if(pos != subSelectedIndex)
				isSelected = false;
		}
		return isSelected;
	}
	
	public void selectedItem(boolean isMajorLevel, int pos){		
		// A major position must be below the list size; for example, with 3 items, pos 3 is
		// ignored. A sub position isn't range-checked here, but doCallback checks it against the
		// sub-item array before use.
		if(majorLevelList != null && (!isMajorLevel || majorLevelList.size() > pos)){
			if(isMajorLevel){
				majorSelectedIndex = pos;
				subSelectedIndex = -1;
				if(rightAdapter != null && isMultiLevel){
					IMultiMenuData item = majorLevelList.get(majorSelectedIndex);
					IMultiMenuData[] subList = item.getSubItems();
					ArrayList<IMultiMenuData> subLevelList = new ArrayList<IMultiMenuData>();
					if(subList != null){
						// Sub-items go into a new list on every call, and a null array gives an
						// empty right list.
						for(IMultiMenuData id : subList)
							subLevelList.add(id);
					}
					rightAdapter.changeData(subLevelList);
				}else{
					// This branch runs when there is no right adapter, as in single-level mode, so
					// choosing a major item is the final choice.
					doCallback(true);   //不是多级menu
				}
				leftAdapter.notifyDataSetChanged();
			}else{
				subSelectedIndex = pos;
				if(rightAdapter != null)
					rightAdapter.notifyDataSetChanged();
				doCallback(false);
			}
		}
	}
	
	/**
	 * 选中menu后，回调
	 * @param isOneLevel
	 */
	public void doCallback(boolean isOneLevel){
		if(callback != null && !CListUtil.isEmpty(majorLevelList) && majorLevelList.size() > majorSelectedIndex){
			IMultiMenuData item = majorLevelList.get(majorSelectedIndex);
			// A one-level choice reports the major item with a null sub-item.
			if(isOneLevel)
				callback.callback(reqCode, 
						new FilterLayout.FilterCallbackParam(item, null));
			else{
				// The sub-item is reported only when the index lies inside the item's sub array;
				// for example, with 2 sub-items and subSelectedIndex 2, no callback is sent.
				if(item.getSubItems() != null && item.getSubItems().length > subSelectedIndex)
					callback.callback(reqCode, 
							new FilterLayout.FilterCallbackParam(item, item.getSubItems()[subSelectedIndex]));
			}
		}
	}
}
