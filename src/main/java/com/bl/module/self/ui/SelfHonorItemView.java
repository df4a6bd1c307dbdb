/*
 * Shows one honor badge: it inflates a small layout and sets the icon and name for one of six
 * honor types numbered 1 to 6. The constructor applies the type at once, so a badge never changes
 * after creation. getTypeByName converts the honor names found in user info into these numbers for
 * callers such as SelfHonorAndVisitView.
 */
package com.bl.module.self.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.framework.util.img.CCycleImageView;

/**
 * 荣誉项目
 */

public class SelfHonorItemView {
	private Context                  context           = null;
	private View                     rootView          = null;
	private CCycleImageView          iconIV            = null;
	private  TextView                nameTV            = null;
	/**
	 * Expected to be 1 to 6, matching the cases in refresh.
	 */
	private int                      honorType         = 0;                         // 对应荣誉类型
	
	/**
	 * @param context
	 * @param honorType
	 */
	public SelfHonorItemView(Context context, int honorType) {
		this.context = context;
		this.honorType = honorType;
		
		this.initUI();
	}

	private void initUI(){
		rootView = LayoutInflater.from(this.context).inflate(R.layout.self_honoritem, null);
		iconIV = (CCycleImageView)rootView.findViewById(R.id.self_honor_icon);
		nameTV = (TextView)rootView.findViewById(R.id.self_honor_name);
	
		refresh();
	}
	
	public View getRootView() {
		return rootView;
	}
	
	
	/**
	 * 按荣誉类型设置图标和名称
	 */
	private void refresh() {
		// The -1 markers mean a type outside 1 to 6 leaves the layout's default icon and text
		// untouched.
		int iconID = -1;
		int nameID = -1;
		
		switch(honorType){
		case 1:                                       // 得分王
			iconID = R.drawable.honor_defen1;
			nameID = R.string.self_honor_defenwang;
			break;
		case 3:                                       // 助攻王
			iconID = R.drawable.honor_zhugong1;
			nameID = R.string.self_honor_zhugongwang;
			break;
		case 6:                                       // 远投王
			iconID = R.drawable.honor_yuantou1;
			nameID = R.string.self_honor_yuantouwang;
			break;
		case 5:                                       // 抢断王
			iconID = R.drawable.honor_qiangduan1;
			nameID = R.string.self_honor_qiangduanwang;
			break;
		case 2:                                       // 篮板王
			iconID = R.drawable.honor_lanban1;
			nameID = R.string.self_honor_lanbanwang;
			break;
		case 4:                                       // 封盖王
			iconID = R.drawable.honor_fenggai1;
			nameID = R.string.self_honor_fenggaiwang;
			break;
		
		}
		if(iconID != -1){
			iconIV.setImageResource(iconID);
		}
		if(nameID != -1){
			nameTV.setText(nameID);
		}
	}
	
	/**
	 * Compares without regard to case, e.g. "DeFenWang" gives 1. A null or unrecognized name falls
	 * through to 4.
	 */
	public static int getTypeByName(String honorName) {
		return "defenwang".equalsIgnoreCase(honorName) ? 1 :
			   "zhugongwang".equalsIgnoreCase(honorName) ? 3 :
			   "yuantouwang".equalsIgnoreCase(honorName) ? 6 :
			   "qiangduanwang".equalsIgnoreCase(honorName) ? 5 :
			   "lanbanwang".equalsIgnoreCase(honorName) ? 2 :
			   4;
	}
	
}
