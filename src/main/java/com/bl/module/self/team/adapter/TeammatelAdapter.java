/*
 * Shows one avatar per UserInfo, with a leader label that is visible only when the member's leader
 * flag is 1. getView inflates a row or reuses a recycled one, keeps its image and label in a
 * ViewHolder set as the view's tag, and passes the face URL and leader flag to refreshUI. setData
 * replaces the list and refreshes the view itself. A null list passed to either setData or the
 * constructor is replaced by an empty one.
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
import com.bl.module.service.bean.UserInfo;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TeammatelAdapter extends BaseAdapter {

	private ArrayList<UserInfo> data;
	private Context context;
	private ImageLoader imageLoader;

	public void setData(ArrayList<UserInfo> data) {
		if (data == null) {
			data = new ArrayList<UserInfo>();
		}
		this.data = data;
		notifyDataSetChanged();
	}

	public TeammatelAdapter(ArrayList<UserInfo> data, Context context) {
		if (data == null) {
			data = new ArrayList<UserInfo>();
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
					R.layout.ab_imageview, null);
			holder.teammateIV = (ImageView) convertView
					.findViewById(R.id.imageview);
			holder.isTeamLeaderTV = (TextView) convertView
					.findViewById(R.id.is_teamleader_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo userInfo = data.get(position);

		refreshUI(holder, userInfo.getFaceURL(), userInfo.getIsleader());

		return convertView;
	}

	private void refreshUI(ViewHolder holder, String icon, int isLeader) {
		imageLoader.displayImage(StringUtil.filterString(icon),
				holder.teammateIV, ViewHelper.getFaceiconImgOptions());
		// GONE rather than INVISIBLE, so non-leaders keep no empty space for the label, and any
		// flag other than 1 counts as not a leader. Visibility is set on every bind because rows
		// are recycled; otherwise a reused leader row would keep its label.
		holder.isTeamLeaderTV.setVisibility(isLeader == 1 ? View.VISIBLE : View.GONE);
		
	}

	class ViewHolder {
		ImageView teammateIV;
		TextView isTeamLeaderTV;
	}

}
