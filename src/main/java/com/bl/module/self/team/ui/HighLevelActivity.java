/*
 * Shows a team's best records in each category in a grid. initBody reads "teamid", attaches an
 * adapter that starts without data, and at once runs Query through a CNetProcessTask. Query calls
 * TeamService.teamMax in the background and, back on the UI thread, either fills the adapter or
 * reveals the no-data text.
 */
package com.bl.module.self.team.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.self.team.adapter.HighLevelAdapter;
import com.bl.module.service.TeamService;
import com.bl.module.service.bean.self.RespTeamMax;
import com.bl.module.service.bean.self.TeamMax;
import com.framework.util.CListUtil;
import com.framework.util.bgtask.CBgProcess;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.ui.activity.RootActivity;

import java.util.List;

/**
 * <p>Description: 各项最高</p>
 */
public class HighLevelActivity extends RootActivity {
	TeamService teamService;
	/**
	 * Declared as an inner class so it reads teamId, teamService, adapter and noDataTV of the
	 * activity; initBody creates teamService before query() starts it.
	 */
	protected class Query extends CBgProcess {
		@Override
		public Object doInBackground(int reqCode, Object... params) {
			return teamService.teamMax(teamId);
		}
		@Override
		public void onPostExecute(int reqCode, Object result) {
			super.onPostExecute(reqCode, result);
			// A null result or one of another type leaves the grid empty without showing the
			// no-data text.
			if(result != null && result instanceof RespTeamMax){
				RespTeamMax resp = (RespTeamMax)result;
				if(resp.getStatus() == 1){
					List<TeamMax> teamMaxList = CListUtil.filter(resp.getTeamMaxList());
					// The no-data text appears both when the filtered list is empty and when the
					// status is not 1.
					if(teamMaxList.size() == 0){
						noDataTV.setVisibility(View.VISIBLE);
					}else {
						adapter.setData(teamMaxList);
						adapter.notifyDataSetChanged();
					}
				}else{
					noDataTV.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	private View rootView = null;
	private GridView highLevelGV;
	private HighLevelAdapter adapter;
	private int teamId;
	private List<TeamMax> data = null;
	private CNetProcessTask task;
	private TextView noDataTV;
	@Override
	public View initBody(Bundle savedInstanceState) {
		if(rootView == null){
			teamService = new TeamService();
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				teamId = bundle.getInt("teamid");
			}
			rootView = LayoutInflater.from(this).inflate(R.layout.high_level, null);
			addLeftBtn(getBackBtnBg());
			setTitle("各项最高");
			highLevelGV = (GridView) rootView.findViewById(R.id.high_level_gv);
			noDataTV = (TextView) rootView.findViewById(R.id.high_level_no_data);
			// data is null here, so the grid stays empty until Query calls setData.
			adapter = new HighLevelAdapter(data, this);
			highLevelGV.setAdapter(adapter);
			query();
		}
		return rootView;
	}
	private void query(){
		// The Query instance does the work, so this task gets no separate callback.
		task = new CNetProcessTask(this, new Query(), null);
		task.execute(teamId);
	}
	@Override
	public void onClickLeftBtn() {
		super.onClickLeftBtn();
		finish();
	}
	@Override
	public void dispose() {
		if(data != null){
			data.clear();
			data = null;
		}
	}
}
