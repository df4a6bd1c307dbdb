/*
 * Wraps one honor_item layout that shows an honor's icon, name and count. Clicking it opens the
 * detail dialog through HonorActivity when the count is positive, and shows a toast otherwise.
 */
package com.bl.module.self.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.bean.HonorItem;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;

public class HonorItemView implements View.OnClickListener {
	private Context context = null;
	private HonorItem honorItem = null;
	private View rootView = null;
	
	private LinearLayout honorIconLayout = null;
	private TextView nameTV = null;
	private TextView countTv = null;
	
	public HonorItemView(Context context ,HonorItem item) {
		this.context = context;
		this.honorItem = item;
		initUI();
	}
	
	private void initUI() {
		rootView = LayoutInflater.from(context).inflate(R.layout.honor_item, null);
		// The tag lets code holding only the root view get this wrapper back.
		rootView.setTag(this);
		honorIconLayout = (LinearLayout) rootView.findViewById(R.id.honoritem_icon);
		nameTV = (TextView) rootView.findViewById(R.id.honoritem_name);
		countTv = (TextView) rootView.findViewById(R.id.honoritem_count);
		rootView.setOnClickListener(this);
		
		refresh();
	}
	
	public View getRootView() {
		return rootView;
	}
	
	/**
	 * A null item is ignored, and the current item and display stay as they are.
	 */
	public void refresh(HonorItem item) {
		if(item != null) {
			honorItem = item;
			refresh();
		}
	}
	
	private void refresh() {
		if (honorItem != null) {
			honorIconLayout.setBackgroundResource(honorItem.getHonorIcon());
			nameTV.setText(StringUtil.filterString(HonorItem.getHonorNmaeByType(honorItem.getHonorType())));
			countTv.setText(StringUtil.filterString(honorItem.getHonorCount() + ""));
		}
	}

	@Override
	public void onClick(View v) {
		// A zero or negative count shows the toast. A positive count does nothing unless the
		// context is a HonorActivity. honorItem must be non-null here.
		if (honorItem.getHonorCount() > 0) {
			if (context instanceof HonorActivity) {
				((HonorActivity) context).showHonorDetailDialog(honorItem);
			}
		} else {
			ViewHelper.showToast(context, "亲，您暂时还没当前荣耀哦");
		}
	}
}
