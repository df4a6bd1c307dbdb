/*
 * Lets the user edit a team's slogan or introduction, picked by the "what" extra ("slogan" or
 * "introduce"), and hands the text back to the caller as an activity result. initBody reads the
 * extras and sets the hint, tip and title. The right button checks the length and starts a
 * CNetProcessTask with this activity as callback, so doInBackground calls TeamService off the UI
 * thread and onPostExecute decides whether to return the text. When "isEdit" is false no service
 * call is made, and the text is returned once the task completes.
 */
package com.bl.module.self.team.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bl.lqdlm.R;
import com.bl.module.service.TeamService;
import com.bl.module.service.bean.RespBase;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;

/**
 * <p>
 * Description: 修改球队介绍、口号Activity
 * </p>
 */
public class EditTeamSloganIntroduceActivity extends RootActivity implements IBgProcessCallback{
	String teamNameErrorMsg;
	TeamService teamService;
	private int teamid;
	private String what;
	private View rootView;
	private EditText inputET;
	private TextView remainWordsTV;
	private String sloganHint, introduceHint;
	private String sloganTip, introduceTip;
	private CNetProcessTask task;
	private String inputText;
	/**
	 * When true the text is saved through TeamService before being returned; when false
	 * doInBackground returns null and onPostExecute returns the text as typed.
	 */
	private boolean isEdit;
	@Override
	public View initBody(Bundle savedInstanceState) {
		// The body is built only once; later calls return the same cached view.
		if(rootView == null){
			teamService = new TeamService();
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				isEdit = bundle.getBoolean("isEdit",false);
				// getInt yields 0 when the "teamid" extra is absent.
				teamid = bundle.getInt("teamid");
				what = bundle.getString("what");
			}
			rootView = LayoutInflater.from(this).inflate(R.layout.edit_team_slogan_introduce,null);
			inputET = (EditText) rootView.findViewById(R.id.team_slogan_introduce_et);
			remainWordsTV = (TextView) rootView.findViewById(R.id.remain_words_tv);
			addLeftBtn(getBackBtnBg());
			addRightBtn(getOKbtnBg());
			// Without a mode the screen shows a parameter error and keeps the bare layout, so
			// hints, tips and title are never set.
			if(StringUtil.isEmpty(what)){
				ViewHelper.showParamErrorTip(this);
				return rootView;
			}
			teamNameErrorMsg = getString(R.string.team_name_error_msg);
			sloganHint = getString(R.string.team_slogan_hint);
			introduceHint = getString(R.string.team_introduce_hint);
			sloganTip = getString(R.string.team_slogan_tip);
			introduceTip = getString(R.string.team_introduce_tip);
			// Any other mode value keeps the layout's default hint and title.
			if(what.equals("slogan")){
				inputET.setHint(sloganHint);
				remainWordsTV.setText(sloganTip);
				setTitle("球队口号");
			}else if(what.equals("introduce")){
				inputET.setHint(introduceHint);
				remainWordsTV.setText(introduceTip);
				setTitle("球队介绍");
			}
		}
		return rootView;
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void onClickRightBtn() {
		super.onClickRightBtn();
		// Kept in a field because diliverResult puts this same string into the result intent.
		inputText = inputET.getText().toString();
		// Empty input does nothing, so no request is made.
		if(!TextUtils.isEmpty(inputText)){
			if(what.equals("slogan")){
				// Slogans are limited to 15 characters: a 16-character entry shows the error on
				// the field and sends nothing.
				if(inputText.length() > 15){
					inputET.requestFocus();
					inputET.setError("长度必须在15字内");
				}else{
					task = new CNetProcessTask(this, "更新中...", this);
					// teamid is boxed and read back as params[0] in doInBackground, with the text
					// as params[1].
					task.execute(teamid, inputText);
				}
			}else if(what.equals("introduce")){
				// Introductions over 80 characters return without sending a request.
				if(inputText.length() > 80){
					return;
				}else{
					task = new CNetProcessTask(this, "更新中...", this);
					task.execute(teamid, inputText);
				}
			}
		}
	}

	@Override
	public Object doInBackground(int reqCode, Object... params) {
		// A service exception is returned as the result instead of being thrown, so onPostExecute
		// can tell it apart from a RespBase and show the failure toast.
		try {
			if(isEdit){
				if(what.equals("slogan")){
					return teamService.editTeamSlogan((Integer)params[0], String.valueOf(params[1]));
				}else if(what.equals("introduce")){
					return teamService.editTeamIntro((Integer)params[0], String.valueOf(params[1]));
				}
			}
		} catch (Exception e) {
			return e;
		}
		// Reached when not editing or for an unknown mode; onPostExecute only delivers on null
		// when isEdit is false.
		return null;
	}

	@Override
	public void onPreExecute(int reqCode) {
		
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {
		
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		if(isEdit){
			if(result != null){
				if(result instanceof RespBase){
					RespBase resp = (RespBase) result;
					// Status 1 means success; any other status shows the server's message and
					// keeps the screen open for another try.
					if(resp.getStatus() == 1){
						diliverResult();
					}else{
						Toast.makeText(this, resp.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}else if(result instanceof Exception){
					Toast.makeText(this, "更新失败", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			diliverResult();
		}
		task = null;
	}

	@Override
	public void onRespCancel(int reqCode) {

	}
	/**
	 * Puts inputText under a key equal to the mode, sets RESULT_OK and closes; an unknown mode
	 * neither sets a result nor finishes.
	 */
	private void diliverResult(){
		if(what.equals("slogan")){
			setResult(RESULT_OK, new Intent().putExtra("slogan",inputText));
			this.finish();
		}else if(what.equals("introduce")){
			setResult(RESULT_OK, new Intent().putExtra("introduce", inputText));
			this.finish();
		}
	}
}
