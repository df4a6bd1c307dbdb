/*
 * Renders one row of the statistics table from a TechStatistics item: a name cell and six value
 * cells. getItemView inflates and caches the row views once per instance, and refreshView uses
 * those cached fields to pick colours by position before writing the texts. Row 0 gets white and
 * yellow header colouring, the last row is renamed and painted red, and the rows between alternate
 * backgrounds by odd or even position.
 */
package com.bl.module.self.team.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.bean.self.TechStatistics;
import com.framework.util.StringUtil;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;

/**
 * 
 * 技术统计 布局
 * 
 */
public class ChangJunItemView implements IFillAdapterItem {

	private View rootView = null;
	private TextView nameTV = null;// 名称
	private TextView defenTV;// 得分
	private TextView lanbanTV;// 篮板
	private TextView zhugongTV;// 助攻
	private TextView yuantouTV;// 远投
	private TextView qiangduanTV;// 抢断
	private TextView gaimaoTV;// 盖帽

	/**
	 * Odd positions use the radix colours; even positions and the header row use the even colours.
	 */
	private int radixNameBg = Color.rgb(85, 88, 95);// 基数项的名称背景色
	private int radixContentBg = Color.rgb(60, 62, 69);// 基数项的内容背景色
	private int evenNameBg = Color.rgb(61, 62, 67);// 偶数项的名称背景色
	private int evenContextBg = Color.rgb(54, 56, 63);// 偶数项的内容背景色

	private int yellowColor = Color.rgb(255, 255, 0);// 黄色
	private int whiteColor = Color.rgb(255, 255, 255);
	private int redColor = Color.rgb(255, 0, 0);// 红色

	private TechStatistics techStatistics;
	private LinearLayout contentContainer;

	public ChangJunItemView() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void onItemClick(CBaseAdapter adapter, int position, long id) {

	}

	@Override
	public void refreshView(int position, ViewGroup parent, BaseAdapter adapter) {
		// A null adapter or an item of another type leaves the row as it is.
		if (adapter != null && adapter.getItem(position) instanceof TechStatistics) {
			techStatistics = (TechStatistics) adapter.getItem(position);
			// Position 0 is the header row that TechCountActivity places first, so its labels are
			// drawn yellow.
			if (position == 0) {
				nameTV.setBackgroundColor(evenNameBg);
				contentContainer.setBackgroundColor(evenContextBg);

				nameTV.setTextColor(whiteColor);
				defenTV.setTextColor(yellowColor);
				lanbanTV.setTextColor(yellowColor);
				zhugongTV.setTextColor(yellowColor);
				yuantouTV.setTextColor(yellowColor);
				qiangduanTV.setTextColor(yellowColor);
				gaimaoTV.setTextColor(yellowColor);
			} else {
				// Position 1 is odd and gets radixNameBg and radixContentBg; position 2 is even
				// and gets evenNameBg and evenContextBg.
				nameTV.setBackgroundColor(position % 2 == 1 ? radixNameBg : evenNameBg);
				contentContainer.setBackgroundColor(position % 2 == 1 ? radixContentBg : evenContextBg);

				// With 5 items the last row is position 4. setName changes the item itself, so its
				// stored name is replaced by the total label.
				if (position == adapter.getCount() - 1) {
					techStatistics.setName("总计");
					nameTV.setTextColor(redColor);
					defenTV.setTextColor(redColor);
					lanbanTV.setTextColor(redColor);
					zhugongTV.setTextColor(redColor);
					yuantouTV.setTextColor(redColor);
					qiangduanTV.setTextColor(redColor);
					gaimaoTV.setTextColor(redColor);
				} else {
					nameTV.setTextColor(whiteColor);
					defenTV.setTextColor(whiteColor);
					lanbanTV.setTextColor(whiteColor);
					zhugongTV.setTextColor(whiteColor);
					yuantouTV.setTextColor(whiteColor);
					qiangduanTV.setTextColor(whiteColor);
					gaimaoTV.setTextColor(whiteColor);
				}

			}
			// Texts are written after the colours, from the techStatistics just taken from the
			// adapter.
			refreshView(position);
		}

	}

	private void refreshView(int position) {
		// Reads the techStatistics field, so the public refreshView must have set it first.
		nameTV.setText(StringUtil.filterString(techStatistics.getName()));
		defenTV.setText(StringUtil.filterString(techStatistics.getDefen()));
		lanbanTV.setText(StringUtil.filterString(techStatistics.getLanban()));
		zhugongTV.setText(StringUtil.filterString(techStatistics.getZhugong()));
		yuantouTV.setText(StringUtil.filterString(techStatistics.getYuantou()));
		qiangduanTV.setText(StringUtil.filterString(techStatistics.getQiangduan()));
		gaimaoTV.setText(StringUtil.filterString(techStatistics.getGaimao()));
	}

	@Override
	public View getItemView(Context context, int position) {
		// Views are built once per instance; refreshView uses these fields, so getItemView must
		// run before it.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.tech_count_item, null);
			nameTV = (TextView) rootView.findViewById(R.id.column_1_name);
			defenTV = (TextView) rootView.findViewById(R.id.column_2_defen);
			lanbanTV = (TextView) rootView.findViewById(R.id.column_3_lanban);
			zhugongTV = (TextView) rootView.findViewById(R.id.column_4_zhugong);
			yuantouTV = (TextView) rootView.findViewById(R.id.column_5_yuantou);
			qiangduanTV = (TextView) rootView.findViewById(R.id.column_6_qiangduan);
			gaimaoTV = (TextView) rootView.findViewById(R.id.column_7_gaimao);
			contentContainer = (LinearLayout) rootView.findViewById(R.id.content_container);
		}
		return rootView;
	}
}
