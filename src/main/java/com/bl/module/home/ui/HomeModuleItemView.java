/*
 * Builds the view for one home tile from a HomeModuleItem: it inflates the tile layout, fills
 * name, icon and background, and tags the root view with itself so a click handler can recover the
 * tile and its module index.
 */
package com.bl.module.home.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.home.bean.HomeModuleItem;

public class HomeModuleItemView {

	/** 根布局 */
	private LinearLayout rootLayout = null;
	
	/** 模块名称 */
	private TextView moduleNameTV = null;
	
	/** 模块信息 */
	private HomeModuleItem item = null;
	
	/** 上下文环境 */
	private Context context = null;
	
	/** 功能图标 */
	private ImageView iconIV = null;

	public HomeModuleItemView(Context context, HomeModuleItem item) {
		this.item = item;
		this.context = context;
		initUI();
	}

	/**
	 * @return 返回rootLayout
	 */
	public View getItemView() {

		return rootLayout;
	}

	/**
	 * 获取moduleIndex
	 * 
	 * @return 返回moduleIndex
	 */
	public int getModuleIndex() {

		// A missing item gives -1, which matches no module ordinal, so clicking such a tile opens
		// nothing.
		return item == null ? -1 : item.getModuleIndex();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_module_item, null);
		rootLayout.setTag(this);
		moduleNameTV = (TextView) rootLayout.findViewById(R.id.home_module_name);
		iconIV = (ImageView) rootLayout.findViewById(R.id.home_module_item_icon);

		if (item != null) {
			// -1 means unset, so the layout's own text or icon is kept.
			if(item.getModuleName() != -1)
			{
				moduleNameTV.setText(item.getModuleName());
			}

			if(item.getModuleIcon() != -1)
			{
				iconIV.setBackgroundResource(item.getModuleIcon());
			}
			
			rootLayout.setBackgroundResource(item.getBg());
		}
	}
}
