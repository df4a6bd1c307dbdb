/*
 * Feeds a list view with one row per TeamMax record, showing its type as a title, its name, its
 * numeric value as a score and its icon fetched through the shared ImageLoader. getView inflates a
 * row or reuses a recycled one, keeps the row's child views in a ViewHolder stored as the view's
 * tag, and then calls refreshUI to fill them from the record in the teamMax field. setData only
 * swaps the list, so the caller has to call notifyDataSetChanged afterwards for the rows to
 * redraw.
 */
package com.bl.module.self.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.bean.self.TeamMax;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HighLevelAdapter extends BaseAdapter {

	private List<TeamMax> data;
	private Context context;
	/**
	 * Holds the record of the row being bound. getView sets it just before refreshUI reads it, so
	 * it is only meaningful during that call.
	 */
	private TeamMax teamMax;
	private ImageLoader imageLoader;

	public void setData(List<TeamMax> data) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (data == null) {
			data = new ArrayList<TeamMax>();
		}
		this.data = data;
	}

	public HighLevelAdapter(List<TeamMax> data, Context context) {
		if (data == null) {
			data = new ArrayList<TeamMax>();
		}
		imageLoader = ImageLoader.getInstance();
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.high_level_item, null);

			holder.topTitle = (TextView) convertView
					.findViewById(R.id.high_level_item_title);
			holder.peopleIcon = (ImageView) convertView
					.findViewById(R.id.high_level_item_icon);
			holder.peopleName = (TextView) convertView
					.findViewById(R.id.high_level_item_name);
			holder.score = (TextView) convertView
					.findViewById(R.id.high_level_item_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		teamMax = (TeamMax) data.get(position);
		refreshUI(holder);
		return convertView;
	}

	private void refreshUI(ViewHolder holder) {

		holder.topTitle.setText(StringUtil.filterString(teamMax.getType()));
		holder.peopleName.setText(StringUtil.filterString(teamMax.getName()));
		// Appending an empty string turns the number into text. Passing the int directly would
		// make setText treat it as a string resource id.
		holder.score.setText(teamMax.getNum() + "");
		imageLoader.displayImage(StringUtil.filterString(teamMax.getIcon()),
				holder.peopleIcon, ViewHelper.getFaceiconImgOptions());
	}

	class ViewHolder {
		TextView topTitle;
		ImageView peopleIcon;
		TextView peopleName;
		TextView score;
	}

}
