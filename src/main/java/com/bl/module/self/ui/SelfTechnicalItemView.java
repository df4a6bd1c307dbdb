/*
 * Shows one ability item: a ring image drawn by TechRingUtil above the item's name. The
 * constructor inflates the row and inserts a width-by-width ImageView at position 0, then draws
 * the first ring from the given TechViewItem. refreshView rebuilds the bitmap only on the first
 * call or when the percent differs from the stored item, but it sets the name on every call.
 * TechViewItem carries the name resource id, the percent, a color and a numerator and denominator
 * for each item.
 */
package com.bl.module.self.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.self.TechRingUtil;

/**
 * 数据能力项view
 */
public class SelfTechnicalItemView {
	private LinearLayout rootView = null;
	private TextView          nameTV      = null;                  // 能力名称
	private ImageView         techDetailIV = null;                 // 能力数据
	private Context           context     = null;
	private TechViewItem      item          = null;
	/**
	 * Side length in pixels, used both for the ImageView's size and for the bitmap requested from
	 * TechRingUtil.
	 */
	private int               width          = 0;
	
	/**
	 * 数据能力Item
	 * @param context
	 * @param techItem 数据能力项Item实体
	 * @param width 环形图宽高
	 */
	public SelfTechnicalItemView(Context context, TechViewItem techItem, int width) {
		this.context = context;
		this.width  = width;
		
		rootView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.self_technicalitem, null);
		// The tag lets a holder of the root view get this object back.
		rootView.setTag(this);
		
		nameTV = (TextView)rootView.findViewById(R.id.self_technicalitem_name);
		techDetailIV = createImageView();
		// Index 0 puts the ring before the name; these width-by-width params replace the
		// wrap-content ones set in createImageView.
		rootView.addView(techDetailIV, 0, new LinearLayout.LayoutParams(width, width));
		
		refreshView(techItem);
	}

	/**
	 * 创建ImageView对象
	 * @return
	 */
	private ImageView createImageView() {
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return iv;
	}

	/**
	 * 刷新视图
	 * @param techItem
	 */
	public void refreshView(TechViewItem techItem) {
		if(techItem != null){
			// The first non-null item always draws a bitmap.
			if(this.item == null){                                              // 首次刷新视图
				techDetailIV.setImageBitmap(TechRingUtil.getPercentBitmap(context, width, techItem));
				this.item = techItem;
			} else if(this.item.getPercent() != techItem.getPercent()){         // 二次刷新视图
				techDetailIV.setImageBitmap(TechRingUtil.getPercentBitmap(context, width, techItem));
				this.item = techItem;
			}
			
			// getItemName returns an int, so setText treats it as a string resource id.
			nameTV.setText(techItem.getItemName()); 
		}
	}
	
	/**
	 * getRootView
	 * @return
	 */
	public View getRootView(){
		return rootView;
	}
	
	/**
	 * 数据能力视图项实体
	 */
	public static class TechViewItem{
		private int    itemName;                 // 项目名称
		/**
		 * Drives the ring drawing and is the only field refreshView compares.
		 */
		private int    percent;                   // 百分比_用于绘制环形视图
		private int    color;                    // 项目预设颜色
		private long   fenmu;                   // 分母
		private long   fenzi;                   // 分子
		
		public int getItemName() {
			return itemName;
		}
		public void setItemName(int itemName) {
			this.itemName = itemName;
		}
		
		public int getPercent() {
			return percent;
		}

		public void setPercent(int percent) {
			this.percent = percent;
		}
		public int getColor() {
			return color;
		}
		public void setColor(int color) {
			this.color = color;
		}
		public long getFenmu() {
			return fenmu;
		}
		public void setFenmu(long fenmu) {
			this.fenmu = fenmu;
		}
		public long getFenzi() {
			return fenzi;
		}
		public void setFenzi(long fenzi) {
			this.fenzi = fenzi;
		}
		
	}
}
