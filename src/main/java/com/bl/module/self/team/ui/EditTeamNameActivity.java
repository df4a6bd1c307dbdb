/*
 * Collects a team name of 2 to 10 characters and returns it to the caller in the teamname extra.
 * On OK the text is checked locally: an invalid name shows the error string on the field, and a
 * valid one starts ValiTeamNameProcess. In edit mode that task sends the team id and name to the
 * server and finishes only on status 1. In create mode it makes no call and returns the name at
 * once. teamName is captured in onClickRightBtn before the task starts, so onPostExecute returns
 * exactly the text that was validated.
 */
package com.bl.module.self.team.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bl.lqdlm.R;
import com.bl.module.service.TeamService;
import com.bl.module.service.bean.RespBase;
import com.framework.util.bgtask.CBgProcess;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.ui.activity.RootActivity;

public class EditTeamNameActivity extends RootActivity {
	private View rootView;
	private EditText teamNameET;
	
	private String teamName;
	private CBgProcessTask task;
	String teamNameErrorMsg;
	TeamService teamService;
	private boolean isEdit;
	private int teamId;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		if(rootView == null){
			teamService = new TeamService();
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) 
			{
				// isEdit defaults to true when the extra is absent, but stays false if no bundle
				// is passed at all. teamid defaults to 0.
				isEdit = bundle.getBoolean("isEdit",true);
				teamId = bundle.getInt("teamid");
			}
			rootView = LayoutInflater.from(EditTeamNameActivity.this).inflate(R.layout.edit_team_name, null);
			teamNameET = (EditText)rootView.findViewById(R.id.team_name_et);
			teamNameErrorMsg = getResources().getString(R.string.team_name_error_msg);
			addLeftBtn(getBackBtnBg());
			addRightBtn(getOKbtnBg());
			setTitle("球队名称");
		}
		return rootView;
	}

	@Override
	public void dispose() {
		
	}
	
	protected class ValiTeamNameProcess extends CBgProcess{

		@Override
		public Object doInBackground(int reqCode, Object... params) {
			// Create mode skips the server, and onPostExecute then treats the null as success.
			if (!isEdit) {
				return null;
			}
			try
			{
				// Argument order matches the execute call in onClickRightBtn: team id first, then
				// the name.
				return teamService.editTeamName((Integer)params[0], String.valueOf(params[1]));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(int reqCode, Object result)
		{
			super.onPostExecute(reqCode, result);
			// The same null result means opposite things in the two modes: in edit mode it signals
			// failure, and in create mode it is the expected result.
			if (isEdit)
			{
				// On a failed call a message is shown; on a status other than 1 the screen stays
				// open without a message.
				if(result != null && result instanceof RespBase){
					RespBase resp = (RespBase) result;
					if(resp.getStatus()==1){
						setResult(RESULT_OK,new Intent().putExtra("teamname", teamName));
						finish();
					}
				} else {
					Toast.makeText(EditTeamNameActivity.this, "球队名称修改失败", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				setResult(RESULT_OK,new Intent().putExtra("teamname", teamName));
				finish();
			}
		}
		
	}
	
	@Override
	public void onClickRightBtn() {
		super.onClickRightBtn();
		teamName = teamNameET.getText().toString();
		// Length counts UTF-16 chars, so a two-character Chinese name meets the minimum and an
		// eleven-character one is rejected.
		if (!TextUtils.isEmpty(teamName) && teamName.length() <= 10 && teamName.length() >= 2) {
			
			task = new CNetProcessTask(this, new ValiTeamNameProcess(), null);
			task.execute(teamId,teamName);
		} else {
			teamNameET.setError(teamNameErrorMsg);
		}
	}
	
}
