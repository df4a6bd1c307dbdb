/*
 * Shows a read-only table of team grades. Two parallel string-array resources supply each row's
 * name and experience text, and an inner adapter draws them with alternating row colours. initBody
 * builds the view once and returns it on later calls.
 */
package com.bl.module.self.team.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.self.team.view.ListViewForInner;
import com.framework.util.ui.activity.RootActivity;

/**
 * 战队等级界面
 */
public class TeamGradeActivity extends RootActivity {
	
	private View rootView = null;

	/**
	 * Parallel arrays: row count comes from name, so exper must be at least as long.
	 */
	private String[] name, exper;// 名称,经验值

	/**
	 * Background colours for odd rows; the two below are for even rows and the first row.
	 */
	private int radixNameBg = Color.rgb(85, 88, 95);
	private int radixContentBg =  Color.rgb(60, 62, 69);
	private int evenNameBg =   Color.rgb(61, 62, 67);
	private int evenContextBg = Color.rgb(54, 56, 63);
	
	private int grayTextColor = Color.rgb(161, 161, 162);
	private int whiteColor =  Color.rgb(255, 255, 255);
	
	private ListViewForInner innerLV;

	@Override
	public View initBody(Bundle savedInstanceState) {
		if (rootView == null) {
			addLeftBtn(getBackBtnBg());
			setTitle("战队等级");
			name = getResources().getStringArray(R.array.team_grade_name);
			exper = getResources().getStringArray(R.array.team_grade_exper);
			rootView = LayoutInflater.from(this).inflate(R.layout.self_team_grade, null);
			innerLV = (ListViewForInner) rootView.findViewById(R.id.team_grade_lv);
			innerLV.setAdapter(new TeamGradeAdapter());
		}
		return rootView;
	}
	
	@Override
	public void dispose() {
	}
	
	@Override
	public void onClickLeftBtn() {
		super.onClickLeftBtn();
		finish();
	}

	/**
	 * Reads the outer activity's arrays and colours directly; it keeps no data of its own.
	 */
	protected class TeamGradeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return name.length;
		}

		@Override
		public Object getItem(int position) {
			return name[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when there is no recycled view, and stores the found TextViews
			// in the tag for reuse.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(TeamGradeActivity.this).inflate(R.layout.team_grade_item, null);
				holder.experTV = (TextView) convertView.findViewById(R.id.team_grade_item_exper);
				holder.nameTV = (TextView) convertView.findViewById(R.id.team_grade_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			refreshView(position, holder);
			return convertView;
		}

		private void refreshView(int position, ViewHolder holder) {
			// Row 0 is the header, with even colours and gray text. Other rows alternate with
			// white text: position 3 gets the odd colours, position 4 the even ones.
			if(position == 0) {
				holder.nameTV.setBackgroundColor(evenNameBg);
				holder.experTV.setBackgroundColor(evenContextBg);
				holder.nameTV.setTextColor(grayTextColor);
				holder.experTV.setTextColor(grayTextColor);
			}else {
				holder.nameTV.setBackgroundColor(position%2 == 1? radixNameBg : evenNameBg);
				holder.experTV.setBackgroundColor(position%2 == 1? radixContentBg : evenContextBg);
				holder.nameTV.setTextColor(whiteColor);
				holder.experTV.setTextColor(whiteColor);
			}
			
			holder.nameTV.setText(name[position]);
			holder.experTV.setText(exper[position]);
			// Logs each row at error level every time it is bound.
			Log.e("-----------", name[position]+":" + exper[position]);
		}

		class ViewHolder {
			TextView experTV;
			TextView nameTV;
		}

	}

}
