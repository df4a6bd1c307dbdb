/*
 * Popup that holds a MultiLevelMenuLayout below an arrow on the side of the tab that opened it.
 * The constructor builds the content through initUI and installs it in the popupWindow from
 * BasePopupWindow, with the width from getMaxWidth and a partly transparent background. Selections
 * reach the caller through the ICallback handed down to the menu layout, and closing the popup
 * sends code 10000 to the same callback. A tap on the root layout closes the popup.
 */
package com.bl.module.common.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bl.lqdlm.R;
import com.bl.module.common.IMultiMenuData;
import com.framework.util.CListUtil;
import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.dialog.BasePopupWindow;

import java.util.ArrayList;

public class MenuPopupWindow extends BasePopupWindow{
	private LinearLayout rootView = null;
	private int innerReqCode = -1;
	private LinearLayout leftArrowLayout = null;
	private LinearLayout rightArrowLayout = null;
	private boolean isLeftMenu = false;  //true=左边menu；false=右边menu
	private MultiLevelMenuLayout multiMenuLayout = null;
	private ArrayList<IMultiMenuData> itemList = null;
	private ICallback callback = null;
	private boolean isMultiLevel = true; //true=多级菜单;false=一级菜单
	private int maxWidth = -1;  //设置的宽度
	
	/**
	 * @param context
	 * @param isMultiLevel     是否多级菜单
	 */
	public MenuPopupWindow(BaseActivity context, boolean isLeftMenu, boolean isMultiLevel,
						   ArrayList<IMultiMenuData> itemList, int reqCode, ICallback callback){
		super(context, callback);
		innerReqCode = reqCode;
		this.callback = callback;
		this.isMultiLevel = isMultiLevel;
		this.isLeftMenu = isLeftMenu;
		// The menu lists read this filtered list rather than the caller's list.
		this.itemList = (ArrayList<IMultiMenuData>)CListUtil.filter(itemList);
		
		View contentView = initUI();
		if(contentView != null){
			// getMaxWidth returns -1, which is the value of ViewGroup.LayoutParams.MATCH_PARENT,
			// so the popup spans the full width.
			popupWindow.setWidth(getMaxWidth());
			// An alpha of 150 out of 255 makes the popup's background drawable partly see-through.
			popupWindow.getBackground().setAlpha(150);
			popupWindow.setContentView(contentView);
		}
	}
	
	/**
	 * 设置菜单宽度
	 * @param width
	 */
	public void setWidth(int width){
		if(popupWindow != null){
			maxWidth = width;
		}
	}
	
	@Override
	public int getMaxHeight() {
		return -1;
	}

	@Override
	public int getMaxWidth() {
		return -1;
	}

	@Override
	public View initUI() {
		// Built only once; later calls return the same root.
		if(rootView == null){
			rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.menu_popup, null);
			leftArrowLayout = (LinearLayout)rootView.findViewById(R.id.menu_popup_arrow_left);
			rightArrowLayout = (LinearLayout)rootView.findViewById(R.id.menu_popup_arrow_right);
			// The arrow on the opening side is shown. In a single-level menu the other arrow is
			// set to INVISIBLE, which keeps its space in the layout.
			if(isLeftMenu){
				leftArrowLayout.setVisibility(View.VISIBLE);
				if(!isMultiLevel)
					rightArrowLayout.setVisibility(View.INVISIBLE);
			}else{
				rightArrowLayout.setVisibility(View.VISIBLE);
				if(!isMultiLevel)
					leftArrowLayout.setVisibility(View.INVISIBLE);
			}
				
			// isLeftMenu is passed as isShowLeft, which decides which half stays blank in a
			// single-level menu.
			multiMenuLayout = new MultiLevelMenuLayout(context, isMultiLevel, innerReqCode, itemList, callback, isLeftMenu);
			View menuView = multiMenuLayout.getRootView();
			rootView.addView(menuView);
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popupWindow != null)
						popupWindow.dismiss();
				}
			});
		}
		return rootView;
	}

	@Override
	public void onDismiss() {
		// 10000 tells FilterLayout that the popup has closed, so it clears the selected state of
		// both tabs.
		if(callback != null)
			callback.callback(10000);
	}
}
