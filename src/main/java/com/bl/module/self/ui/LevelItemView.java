/*
 * Fills level rows for CBaseAdapter. getItemView inflates the row once per instance and adds six
 * equal-width tech cells. refreshView then paints the LevelItem at that position: the star,
 * background colors, name and cell texts. LevelItem computes its name, name color and alternating
 * row colors once, from its level, when constructed.
 */
package com.bl.module.self.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.self.SelfManager;
import com.framework.util.StringUtil;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;

public class LevelItemView implements IFillAdapterItem {
	private View rootView = null;
	private Context context = null;
	private ImageView starIV = null;
	private TextView nameTv = null;
	private LinearLayout techLayout = null;
	private LevelItem levelItem = null;
	private LinearLayout nameLayout = null;
	/**
	 * Starts as white and is replaced by the level_hightlight resource when the view is first
	 * inflated.
	 */
	int hightLight = Color.WHITE;
	
	@Override
	public View getItemView(Context context, int flag) {
		// The view is built once per instance. context is stored before initTechDetails, because
		// createTechItemView inflates with it. flag is not used.
		if (rootView == null) {
			this.context = context;
			rootView = LayoutInflater.from(context).inflate(R.layout.self_level_item, null);
			starIV = (ImageView) rootView.findViewById(R.id.selflevel_item_star);
			nameTv = (TextView) rootView.findViewById(R.id.selflevel_item_name);
			nameLayout = (LinearLayout) rootView.findViewById(R.id.selflevel_item_namecontainer);
			techLayout = (LinearLayout) rootView.findViewById(R.id.selflevel_item_techcontainer);
			hightLight = context.getResources().getColor(R.color.level_hightlight);
			initTechDetails();
		}
		return rootView;
	}

	@Override
	public void refreshView(int position, ViewGroup parent, BaseAdapter base) {
		// If the item is not a LevelItem, the row keeps whatever it showed before.
		if (base != null && base.getItem(position) instanceof LevelItem) {
			levelItem = (LevelItem) base.getItem(position);
			refresh();
		}
	}
	
	/**
	 * A starred row uses the highlight color for both columns; other rows use the item's
	 * alternating colors. INVISIBLE keeps the star's space, so row layouts line up.
	 */
	private void refresh() {
		if (levelItem.isShowStar()) {
			starIV.setVisibility(View.VISIBLE);
			techLayout.setBackgroundColor(hightLight);
			nameLayout.setBackgroundColor(hightLight);
		} else {
			starIV.setVisibility(View.INVISIBLE);
			techLayout.setBackgroundColor(levelItem.getOtherColumnBg());
			nameLayout.setBackgroundColor(levelItem.getFirstColumnBg());
		}
		nameTv.setText(levelItem.getLevelName());
		nameTv.setTextColor(levelItem.getLevelNameColor());
		
		// Tech cells are filled only when the array length equals the child count, which is 6 from
		// initTechDetails. For example, "a-b-c-d-e-f" fills all six; a line with five parts leaves
		// the cells empty.
		if (levelItem.getTechList() != null && techLayout.getChildCount() == levelItem.getTechList().length) {
			for (int i = 0; i < techLayout.getChildCount(); i++) {
				refreshTechItem(techLayout.getChildAt(i), levelItem.getTechList()[i]);
			}
		} else {
			for (int i = 0; i < techLayout.getChildCount(); i++) {
				refreshTechItem(techLayout.getChildAt(i), "");
			}
		}
	}
	
	@Override
	public void onItemClick(CBaseAdapter adapter, int position, long id) {
		
	}

	@Override
	public void dispose() {
		
	}

	/**
	 * 加载技术的详细信息
	 */
	private void initTechDetails() {
		if (techLayout != null) {
			// One LayoutParams is shared by all six cells. A width of 0 with weight 1 splits the
			// row equally.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.weight = 1f;
			for (int i = 0; i < 6; i++) {
				View childView = createTechItemView();
				techLayout.addView(childView, lp);
			}
		}
	}
	
	private View createTechItemView() {
		return LayoutInflater.from(context).inflate(R.layout.self_level_tech_item, null);
	}
	
	/**
	 * 刷新某一个技术的具体数据
	 * @param view
	 * @param value
	 */
	private void refreshTechItem(View view, String value) {
		// Only sets text when the inflated cell root is a TextView; otherwise nothing happens.
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setText(StringUtil.filterString(value));
		}
	}
	
	/**
	 * Holds one row's data. The name and colors are derived in init from level, so setLevel does
	 * not change them afterwards.
	 */
	public static class LevelItem {
		private static String[] majorLevels = null;
		private Context ctx = null;
		private int level;
		
		/**级别名称**/
		private String levelName = null;
		/**级别名称的颜色**/
		private int levelNameColor;
		/**第一列的背景色**/
		private int firstColumnBg;
		/**其他列的背景色**/
		private int otherColumnBg;
		
		/**当前级别是否高亮*/
		private boolean isShowStar = false;
		
		private String[] techList = null;
		
		public LevelItem(Context ctx, int level, String[] techList, boolean isShow) {
			super();
			this.level = level;
			this.techList = techList;
			this.isShowStar = isShow;
			this.ctx = ctx;
			init();
		}
		
		private void init() {
			levelName = SelfManager.getLevelName(ctx, level);
			Resources res = ctx.getResources();
			levelNameColor = res.getColor(parseLevelNameColor());
			
			// Alternates row colors by parity: level 0 uses the r0 pair, level 1 the r1 pair,
			// level 2 r0 again.
			if (level % 2 == 0) {
				firstColumnBg = res.getColor(R.color.level_r0_c0);
				otherColumnBg = res.getColor(R.color.level_r0_cother);
			} else {
				firstColumnBg = res.getColor(R.color.level_r1_c0);
				otherColumnBg = res.getColor(R.color.level_r1_cother);
			}
		}
		
		/**
		 * Level 0 gets white. Otherwise (level - 1) / 10 picks a band: levels 1–10 keep level_l1,
		 * 11–20 give l2, 21–30 l3, 31–40 l4 and 41–50 l5. Level 51 and above fall back to l1. For
		 * example, level 25 gives 24 / 10 = 2, which is l3.
		 */
		private int parseLevelNameColor() {
			int resColor = R.color.level_l1;
			if (level == 0) {
				resColor = R.color.WHITE;
			} else {
				int majorLevel = (level - 1) / 10;//level是从1开始的
				switch (majorLevel) {
				case 1:
					resColor = R.color.level_l2;
					break;
				case 2:
					resColor = R.color.level_l3;
					break;
				case 3:
					resColor = R.color.level_l4;
					break;
				case 4:
					resColor = R.color.level_l5;
					break;
				}
			}
			
			return resColor;
		}
		
		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public String[] getTechList() {
			return techList;
		}

		public void setTechList(String[] techList) {
			this.techList = techList;
		}
		
		public String getLevelName() {
			return levelName;
		}

		public int getLevelNameColor() {
			return levelNameColor;
		}

		public int getFirstColumnBg() {
			return firstColumnBg;
		}

		public int getOtherColumnBg() {
			return otherColumnBg;
		}

		public boolean isShowStar() {
			return isShowStar;
		}
	}
}
