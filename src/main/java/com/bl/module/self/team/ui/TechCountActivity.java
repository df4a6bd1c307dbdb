/*
 * Shows a team's technical statistics in a list that a radio group switches between per-game
 * averages and totals. initBody reads the team id and name from the intent extras, inflates the
 * layout once and starts a CNetProcessTask whose doInBackground calls
 * TeamService.teamTechStatistics with that id. onPostExecute puts a header row of column labels at
 * the front of both lists, appends the response data and builds a CBaseAdapter over the average
 * list with ChangJunItemView rows. Later radio changes swap the adapter's data between the two
 * lists.
 */
package com.bl.module.self.team.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.self.team.view.ChangJunItemView;
import com.bl.module.service.TeamService;
import com.bl.module.service.bean.self.ChangjunTotalData;
import com.bl.module.service.bean.self.RespTechStatistics;
import com.bl.module.service.bean.self.TechStatistics;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.ui.activity.RootActivity;

import java.util.ArrayList;
import java.util.List;

public class TechCountActivity extends RootActivity implements
		RadioGroup.OnCheckedChangeListener, IBgProcessCallback {

	private View rootView = null;

	private ListView techCountLV;
	private RadioGroup techCountRG;

	private CNetProcessTask task;

	private List<TechStatistics> totalData;
	private List<TechStatistics> avgData;
	private CBaseAdapter adapter;

	private int teamid;

	private String teamName;

	private TextView noDataTV;

	TeamService teamService;

	/**
	 * Request code that links the task started in queryChangJun to the matching branch in
	 * doInBackground.
	 */
	private final int REQ_CHANGJUN_CODE = 1;

	@Override
	public View initBody(Bundle savedInstanceState) {
		// The cached rootView makes repeated initBody calls reuse the same views and not start a
		// second query.
		if (rootView == null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				teamid = bundle.getInt("teamid");
				teamName = bundle.getString("team_name");
			}
			setTitle("技术统计");
			addLeftBtn(getBackBtnBg());

			teamService = new TeamService();

			rootView = LayoutInflater.from(this).inflate(R.layout.tech_count,
					null);
			techCountLV = (ListView) rootView.findViewById(R.id.tech_count_lv);
			techCountRG = (RadioGroup) rootView
					.findViewById(R.id.tech_count_rg);

			techCountRG.setOnCheckedChangeListener(this);

			queryChangJun();
		}
		return rootView;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onClickLeftBtn() {
		super.onClickLeftBtn();
		finish();
	}

	private void queryChangJun() {
		// This activity is both the task's context and its IBgProcessCallback, so doInBackground
		// and onPostExecute below receive REQ_CHANGJUN_CODE back.
		task = new CNetProcessTask(this, REQ_CHANGJUN_CODE, "场均数据查询中", this);
		task.execute();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.changjun_rb) {
			// A list of size 1 holds only the header row, so the swap is skipped when no
			// statistics rows came back.
			if (avgData != null && avgData.size() != 1) {
				// adapter is created only in onPostExecute, so the swap relies on the query having
				// returned first.
				adapter.changeData((ArrayList) avgData);
			}
		} else if (checkedId == R.id.zongji_rb) {
			if (totalData != null && totalData.size() != 1) {
				adapter.changeData((ArrayList) totalData);
			}
		}
	}

	@Override
	public Object doInBackground(int requsetCode, Object... params) {
		// Other request codes return null, which onPostExecute ignores because null fails its
		// instanceof check.
		if (requsetCode == REQ_CHANGJUN_CODE) {
			return teamService.teamTechStatistics(teamid);
		}
		return null;
	}

	@Override
	public void onPreExecute(int requestCode) {

	}

	@Override
	public void onProgressUpdate(int requestCode, Object... values) {

	}

	@Override
	public void onPostExecute(int requestCode, Object resp) {
		if (resp != null && resp instanceof RespTechStatistics) {
			RespTechStatistics statistics = (RespTechStatistics) resp;
			ChangjunTotalData data = statistics.getData();
			// The header is added before the data so it sits at position 0, which ChangJunItemView
			// styles as the header row.
			addTotalHeaderData();
			totalData.addAll(data.getTotal());

			addToAvgHeaderData();
			avgData.addAll(data.getAvg());

			// The average list is shown first; ChangJunItemView relabels and colours whatever row
			// ends up last.
			adapter = new CBaseAdapter(this,
					(ArrayList) avgData,
					ChangJunItemView.class, techCountLV);
		}
	}

	/**
	 * Builds a row whose cells hold column labels instead of numbers; the list is created lazily
	 * on first use.
	 */
	private void addTotalHeaderData() {
		TechStatistics statistics = new TechStatistics();
		statistics.setName(teamName);
		statistics.setDefen("得分");
		statistics.setLanban("篮板");
		statistics.setZhugong("助攻");
		statistics.setYuantou("远投");
		statistics.setQiangduan("抢断 ");
		statistics.setGaimao("盖帽");
		if (totalData == null) {
			totalData = new ArrayList<TechStatistics>();
		}
		totalData.add(statistics);
	}

	private void addToAvgHeaderData() {
		TechStatistics statistics = new TechStatistics();
		statistics.setName(teamName);
		statistics.setDefen("得分");
		statistics.setLanban("篮板");
		statistics.setZhugong("助攻");
		statistics.setYuantou("远投");
		statistics.setQiangduan("抢断 ");
		statistics.setGaimao("盖帽");
		if (avgData == null) {
			avgData = new ArrayList<TechStatistics>();
		}
		avgData.add(statistics);
	}

	@Override
	public void onRespCancel(int requestCode) {
		// Clearing the field drops the cancelled task so it is not reused.
		task.cancel(true);
		task = null;
	}

}
