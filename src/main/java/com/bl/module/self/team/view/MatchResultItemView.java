/*
 * Fills one match list row from a MacthResultItem: a title made from date, place and type, two
 * team logos loaded through the shared ImageLoader, the team names, the time and the score.
 * getItemView inflates the row, looks up its views and reads the holder strings once per instance.
 * refreshView then checks the type of the adapter item and writes it into those cached views.
 */
package com.bl.module.self.team.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.bean.self.MacthResultItem;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 赛事对阵信息条目视图布局
 * 
 */
public class MatchResultItemView implements IFillAdapterItem {
	private View rootView = null;
	private Context context = null;

	// 标题
	private TextView titleTV = null;
	// 第一个队的logo
	private ImageView logoAIV = null;
	// 第一个队的名称
	private TextView teamANameTV = null;
	// 第二个队的logo
	private ImageView logoBIV = null;
	// 第二个队的名称
	private TextView teamBNameTV = null;
	// 比分
	private TextView scoreTV = null;
	// 比赛时间
	private TextView timeTV = null;

	private ImageLoader imgLoader = null;

	// 比赛数据项实体
	private MacthResultItem macthResultItem;

	private Resources res;
	private String titleHolder;
	private String scoreHolder;

	public MatchResultItemView() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public View getItemView(Context context, int position) {
		// Views, loader and resources are set up only on the first call; later calls return the
		// same row.
		if (rootView == null) {
			this.context = context;
			rootView = LayoutInflater.from(context).inflate(R.layout.match_item, null);
			titleTV = (TextView) rootView.findViewById(R.id.matchitem_title);
			logoAIV = (ImageView) rootView.findViewById(R.id.matchitem_logoa);
			teamANameTV = (TextView) rootView.findViewById(R.id.matchitem_teamaname);
			logoBIV = (ImageView) rootView.findViewById(R.id.matchitem_logob);
			teamBNameTV = (TextView) rootView.findViewById(R.id.matchitem_teambname);
			scoreTV = (TextView) rootView.findViewById(R.id.matchitem_score);
			timeTV = (TextView) rootView.findViewById(R.id.matchitem_time);

			imgLoader = ImageLoader.getInstance();
			res = context.getResources();

			titleHolder = res.getString(R.string.match_result_item_title_holder);
			scoreHolder = res.getString(R.string.match_result_item_score_holder);
		}
		return rootView;
	}

	@Override
	public void onItemClick(CBaseAdapter adapter, int position, long id) {

	}

	@Override
	public void refreshView(int position, ViewGroup parent, BaseAdapter adapter) {
		// A null adapter or an item of another type leaves the row unchanged.
		if (adapter != null && adapter.getItem(position) instanceof MacthResultItem) {
			macthResultItem = (MacthResultItem) adapter.getItem(position);
			refresh();
		}
	}

	/**
	 * 获得比赛标题
	 */
	private String getMatchTitle() {
		// "N/A" is returned when no item has been set.
		String title = "N/A";
		if (macthResultItem != null) {
			StringBuffer sb = new StringBuffer();
			// For date D, place P and type T the title becomes "D(P)(T)".
			sb.append(StringUtil.filterString(macthResultItem.date));
			sb.append("(" + StringUtil.filterString(macthResultItem.place) + ")");
			sb.append("(" + StringUtil.filterString(macthResultItem.type) + ")");
			title = sb.toString();
		}
		return title;
	}

	private void refresh() {
		titleTV.setText(getMatchTitle());
		// Both logos use the same ViewHelper display options.
		imgLoader.displayImage(StringUtil.filterString(macthResultItem.iconA), logoAIV,
				ViewHelper.getTeamLogoImgOptions());
		imgLoader.displayImage(StringUtil.filterString(macthResultItem.iconB), logoBIV,
				ViewHelper.getTeamLogoImgOptions());
		teamANameTV.setText(StringUtil.filterString(macthResultItem.teamNameA));
		teamBNameTV.setText(StringUtil.filterString(macthResultItem.teamNameB));
		timeTV.setText(StringUtil.filterString(macthResultItem.time));
		// Scores are joined with a colon, so 78 and 65 give "78:65".
		String score = macthResultItem.scoreA + ":" + macthResultItem.scoreB;
		scoreTV.setText(score);
	}

}
