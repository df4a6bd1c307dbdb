/*
 * Shows a team's profile page, either the signed-in user's own team (with an edit button) or
 * another team named by intent extras, which a signed-in viewer may apply to join. initBody builds
 * and wires the views once, then query starts a CNetProcessTask. doInBackground calls TeamService
 * according to the request code, and onPostExecute either fills the views or shows the no-team
 * panel. onPostExecute also clears the task field, so the next query can run. The album count and
 * first photo URL live in static fields that every instance of this page shares, and onDestroy
 * resets them.
 */
package com.bl.module.self.team.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.self.team.adapter.TeammatelAdapter;
import com.bl.module.self.team.view.HorizontalListView;
import com.bl.module.self.team.view.ISelectRole;
import com.bl.module.self.team.view.SelectRoleDialog;
import com.bl.module.self.ui.MyPhotoActivity;
import com.bl.module.service.TeamService;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.RespTeamInfo;
import com.bl.module.service.bean.TeamInfo;
import com.bl.module.service.bean.UserInfo;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.span.SpanUtil;
import com.framework.util.ui.activity.RootActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

/**
 * Acts as the callback for its own background tasks and as the item-click listener of the teammate
 * list.
 */
public class SelfTeamActivity extends RootActivity implements IBgProcessCallback,
	AdapterView.OnItemClickListener{
	
	/**
	 * Created in initBody before the first query, because doInBackground needs it for every
	 * request code.
	 */
	TeamService teamService;
	
	private UserInfo userInfo;
	
	private TeamInfo teamInfo;
	
	/**
	 * Written by fillViewsData, shown again on each onResume, and reset to 0 in onDestroy; all
	 * instances of this page share the one value.
	 */
	public static int teamPhotoCount = 0;// 相册数量

	/**
	 * Compared with currentTeamPhotoBgPath in onResume, so the top image only reloads when the
	 * shared path has changed.
	 */
	public static String teamPhotoBgPath = null;// 第一张相册相片路径

	private ImageView topAlbumIV;
	
	private TextView albumNumTV;
	
	private TextView albumWiningRateTV;// 相册胜率
	
	private LinearLayout createTeamContainer;
	
	private LinearLayout selfTeamContainer;
	
	private View rootView;
	
	private Button createTeamButton;
	
	private TextView commentTV;// 简介
	
	private TextView teamLeaderTV;// 队长
	
	private TextView schoolTV;
	
	private TextView departmentTV;
	
	private ProgressBar experiencePB;
	
	private TextView experienceValTV;
	
	private TextView experienceRateTV;
	
	private TextView teamCreateDateTV;// 战队创建日期
	
	private TextView teamSloganTV;// 战队口号
	
	private TextView teammateNumTV;// 队员数量
	
	private HorizontalListView teammateHLV;// 队员列表
	
	private TextView matchResultTV;// 赛事统计
	
	private TextView techCountTV;// 技术统计
	
	private TextView highLevelItemTV;//高精数据
	
	private TextView applyInBtn;//加入战队
	
	private TeammatelAdapter teammatelAdapter;
	
	private ArrayList<UserInfo> memebers;
	
	private TextView teamGradeTV;
	
	/**
	 * Comes from the signed-in user in own-team mode and from the "teamId" extra otherwise;
	 * initialViews overwrites it whenever userInfo is set.
	 */
	private int teamid;//战队ID
	
	/**
	 * Set only in own-team mode, where it becomes the argument of the dismiss request.
	 */
	private int uid = 0;
	
	private boolean isSelf;//是否是个人中心
	
	private LinearLayout matchResultConatiner;
	
	/**
	 * 成功编辑战队的请求码
	 */
	private final int REQ_CODE_EDIT = 1;
	
	/**加入战队code*/
	private final int REQ_CODE_APPLY_IN = 5;
	/**查询战队数据*/
	private final int TEAM_INFO_QUERY_CODE = 2;
	
	/**显示选择位置对话框*/
	private SelectRoleDialog selectRoleDialog;

	private ImageLoader imageLoader;
	
	/**
	 * Format resource used with String.format for the win count; onPostExecute then appends "%".
	 */
	private String albumWiningRateHolder;
	
	private String albumNumHolder;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		// Setup runs only on the first call; later calls return the same inflated view.
		if (rootView == null) {
			findAllViews();
			Bundle bundle = getIntent().getExtras();
			// Hidden by default and shown again only in the other-team branch, when someone is
			// signed in.
			applyInBtn.setVisibility(View.GONE);
			if (null != bundle) {
				isSelf = bundle.getBoolean("isSelf");
				if (isSelf) {
					userInfo = getUserInfo();
					teamid = userInfo.getTeamID();
					uid = userInfo.getUid();
					// A positive team ID gets the edit button and the two-line title; any other
					// value falls back to the "teamName" extra or a default title.
					if (teamid > 0) {
						addRightBtn(getEditBtnBg());
						setTowLineTitle();
						setTitle(getAllTeamTitle());
					} else {
						String teamName = bundle.getString("teamName");
						if (StringUtil.isEmpty(teamName)) {
							teamName = "我的战队";
						}
						setTitle(teamName);
					}
				} else {
					// When "teamId" is absent, getInt yields 0. A signed-in user may ask to join.
					teamid = bundle.getInt("teamId");
					if (getUserInfo() != null) {
						applyInBtn.setVisibility(View.VISIBLE);
					}
					String teamName = bundle.getString("teamName");
					if (StringUtil.isEmpty(teamName)) {
						teamName = "TA的战队";
					}
					setTitle(teamName);
				}
			}
			// Must run after findAllViews, because it toggles the containers that findAllViews
			// looks up.
			initialViews();
			teamService = new TeamService();
			albumWiningRateHolder = getString(R.string.self_album_wining_rate_holder);
			albumNumHolder = getString(R.string.self_team_album_num_holder);
			imageLoader = ImageLoader.getInstance();
			addLeftBtn(getBackBtnBg());
			registerListener();
			// Placed after teamService is created, since the task it starts calls into the
			// service.
			query();//查询战队相关数据
		}
		return rootView;
	}
	
	/**
	 * Builds a heading that is 4 characters long, and appends a newline and the team name when one
	 * exists. For the name "Abc", characters 0–4 get size 17 and characters 4–8 (the newline and
	 * the name) get size 12.
	 */
	private SpannableString getAllTeamTitle(){
		String title = "我的战队";
		SpannableString sp;
		String teamName = getUserInfo().getTeamName();
		if (!StringUtil.isEmpty(teamName)){
			sp = new SpannableString(title +"\n"+teamName );
			SpanUtil.setTextSize(sp, title.length(), sp.length(), 12);
		}else {
			sp = new SpannableString(title);
		}
		SpanUtil.setTextSize(sp, 0, title.length(), 17);
		return sp;
	}
	
	
	/**
	 * Non-null while a request is in flight; onPostExecute and onRespCancel set it back to null.
	 */
	private CNetProcessTask task;
	
	/**请求战队数据*/
	private void query(){
		// A call made while a request is still running is dropped, so onResume cannot stack
		// duplicate queries.
		if(task == null){
			task = new CNetProcessTask(this, TEAM_INFO_QUERY_CODE,"查询个人战队数据",this);
			// doInBackground reads the teamid field for this code, not this parameter.
			task.execute(teamid);
		}
	}
	
	@Override
	public void onClickRightBtn() {
		super.onClickRightBtn();
		Intent mIntent = new Intent(this, EditTeamActivity.class);
		mIntent.putExtra("teaminfo", teamInfo);
		if (null == userInfo) {
			userInfo = new UserInfo();
			userInfo.setRole("前锋");
		}
		mIntent.putExtra("userinfo", userInfo);
		mIntent.putExtra("isEdit", true);
		startActivityForResult(mIntent, REQ_CODE_EDIT);
	}
	
	@Override
	public void onClickLeftBtn() {
		super.onClickLeftBtn();
		finish();
	}
	
	/**
	 * Inflates the layout and finds every view. It also creates the role dialog once; picking a
	 * role starts the join request.
	 */
	private void findAllViews() {
		rootView = LayoutInflater.from(this).inflate(
				R.layout.self_team_main_layut, null);
		matchResultConatiner = (LinearLayout) rootView
				.findViewById(R.id.match_result_container);
		selfTeamContainer = (LinearLayout) rootView
				.findViewById(R.id.self_team_container);
		topAlbumIV = (ImageView) rootView.findViewById(R.id.self_team_top_album_iv);
		albumNumTV = (TextView) rootView.findViewById(R.id.self_team_album_num_tv);
		albumWiningRateTV = (TextView) rootView
				.findViewById(R.id.self_album_wining_rate_tv);
		
		
		createTeamContainer = (LinearLayout) rootView
				.findViewById(R.id.no_team_container);
		createTeamButton = (Button) rootView.findViewById(R.id.self_team_create_team_btn);
		
		teamCreateDateTV = (TextView) rootView
				.findViewById(R.id.team_create_date_tv);
		teamLeaderTV = (TextView) rootView.findViewById(R.id.team_leader_tv);
		schoolTV = (TextView) rootView.findViewById(R.id.team_school_tv);
		departmentTV = (TextView) rootView.findViewById(R.id.team_department_tv);
		teamSloganTV = (TextView) rootView.findViewById(R.id.team_slogan_tv);
		applyInBtn = (TextView) rootView.findViewById(R.id.apply_in_btn);// 加入战队
		
		teamGradeTV = (TextView) rootView.findViewById(R.id.self_team_grade_tv);
		experiencePB = (ProgressBar) rootView
				.findViewById(R.id.self_team_experience_pb);
		commentTV = (TextView) rootView.findViewById(R.id.self_team_comment);
		
		
		
		teammateNumTV = (TextView) rootView
				.findViewById(R.id.self_team_teammate_num_tv);
		teammateHLV = (HorizontalListView) rootView
				.findViewById(R.id.self_team_teammate_hlv);
		
		
		matchResultTV = (TextView) rootView.findViewById(R.id.self_team_match_result_tv);
		techCountTV = (TextView) rootView.findViewById(R.id.self_team_tech_count_tv);
		
		highLevelItemTV = (TextView) rootView.findViewById(R.id.self_team_high_leve_item_tv);
		
		experienceValTV = (TextView) rootView
				.findViewById(R.id.self_team_experience_val_tv);
		experienceRateTV = (TextView) rootView
				.findViewById(R.id.self_team_experience_rate_tv);
		
		teammateHLV.setOnItemClickListener(this);
		
		if (selectRoleDialog == null) {
			selectRoleDialog = new SelectRoleDialog(SelfTeamActivity.this,
					new ISelectRole() {
						
						@Override
						public void selectItem(int select, String name) {
							// The chosen role value becomes params[0] of the REQ_CODE_APPLY_IN
							// branch in doInBackground.
							task = new CNetProcessTask(SelfTeamActivity.this,REQ_CODE_APPLY_IN,"申请加入...",SelfTeamActivity.this);
							task.execute(select);
						}
					}, -1);
		}
		
		
	}

	/**
	 * The adapter made here wraps memebers, which is still unset; fillViewsData builds a new
	 * adapter once members arrive.
	 */
	private void initialViews() {
		teammatelAdapter = new TeammatelAdapter(memebers, this);
		if (null != userInfo) {
			teamid = userInfo.getTeamID();
			// Only exactly 0 shows the create-team panel. Any other ID, including -1, shows the
			// team panel, and with no userInfo neither panel is touched.
			if (teamid == 0) {
				selfTeamContainer.setVisibility(View.GONE);
				createTeamContainer.setVisibility(View.VISIBLE);
			} else {
				createTeamContainer.setVisibility(View.GONE);
				selfTeamContainer.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the album count on every resume from the static value, then reloads the team,
		// because another team's page may have changed the statics meanwhile.
		if (albumNumTV != null){
			albumNumTV.setText(String.format(albumNumHolder, teamPhotoCount));
			query();
		}
		// Reloads when no path is current yet or when the shared path differs. For example,
		// current "a" with shared "b" makes "b" current and displays it.
		if (topAlbumIV != null && (StringUtil.isEmpty(currentTeamPhotoBgPath ) ||!currentTeamPhotoBgPath .equals(teamPhotoBgPath))){
			currentTeamPhotoBgPath = teamPhotoBgPath;
			imageLoader.displayImage( StringUtil.filterString(currentTeamPhotoBgPath), topAlbumIV, getTeamPhotoImgOptions());
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the shared statics, so the next page opened starts with a count of 0 and no cover
		// path.
		teamPhotoCount = 0;
		teamPhotoBgPath = null;
		super.onDestroy();
	}

	private DisplayImageOptions teamPhotoImgOptions = null;// 战队相片的图片选项

	/**
	 * Built once, on first use. An empty URI or a failed load shows home_logo, and loaded images
	 * are cached in memory and on disk.
	 */
	public DisplayImageOptions getTeamPhotoImgOptions() {
		if (teamPhotoImgOptions == null) {
			teamPhotoImgOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.home_logo)
					.showImageOnFail(R.drawable.home_logo).cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(new SimpleBitmapDisplayer()).build();
		}
		return teamPhotoImgOptions;
	}
	
	
	private String currentTeamPhotoBgPath = null;// 当前相册图片的路径
	
	/**
	 * Needs a non-null teamInfo, which onPostExecute checks before calling it.
	 */
	private void fillViewsData() {
		teamCreateDateTV.setText(StringUtil.filterString(teamInfo.getCreatetime()));
		teamLeaderTV.setText(StringUtil.filterString(teamInfo.getCaptain()));
		teamSloganTV.setText(StringUtil.filterString(teamInfo.getSlogan()));
		teamGradeTV.setText(StringUtil.filterString(teamInfo.getRanking()));
		schoolTV.setText(StringUtil.filterString(teamInfo.getSchoolName()));
		departmentTV.setText(StringUtil.filterString(teamInfo.getDepartmentName()));
		
		// Example: 150 experience gives a maximum of 200 and a rate of 0.75, so the text shows
		// "75%" and the bar shows 150 of 200.
		double currentExperienceVal = teamInfo.getCurrentEmpirical();
		double maxExperienceVal = getMaxExperience((int)currentExperienceVal);
		experienceValTV.setText(String.valueOf((int)currentExperienceVal));
		float experienceRate = 0;
		// For 0 experience getMaxExperience returns 0; this guard then keeps the rate at 0 and
		// shows "0%" instead of dividing by zero.
		if(maxExperienceVal != 0){
			experienceRate = (float) (currentExperienceVal/maxExperienceVal);
		}
		experienceRateTV.setText(StringUtil.join(String.valueOf((int)(experienceRate*100)),"%"));
		
		commentTV.setText(StringUtil.filterString(teamInfo.getIntro()));
		experiencePB.setMax((int)maxExperienceVal);
		experiencePB.setProgress((int)currentExperienceVal);
		
		// The first image becomes the cover and is also published to the shared static for later
		// onResume checks.
		if (!CListUtil.isEmpty(teamInfo.getImages())){
			currentTeamPhotoBgPath = StringUtil.filterString(teamInfo.getImages().get(0).getImgURL());
			teamPhotoBgPath = currentTeamPhotoBgPath;
			imageLoader.displayImage(currentTeamPhotoBgPath, topAlbumIV, getTeamPhotoImgOptions());
		}
		
		matchResultTV.setText(StringUtil.join(teamInfo.getMatchCnt(),"场"));
		// A null image list counts as 0 photos.
		teamPhotoCount = teamInfo.getImages() == null ? 0 : teamInfo.getImages().size();
		albumNumTV.setText(String.format(albumNumHolder, teamPhotoCount));
		albumWiningRateTV.setText(StringUtil.join(String.format(albumWiningRateHolder,teamInfo.getWinCnt()),"%"));
		
		// Rebuilt here so the list shows the members from the latest response.
		teammatelAdapter = new TeammatelAdapter(memebers, this);
		teammateHLV.setAdapter(teammatelAdapter);
	}

	/**
	 * Returns the next hundred above the value for 1–499, e.g. 100→200 and 250→300. For 0,
	 * negative values or 500 and above it returns the value itself, so 600 gives a full bar and
	 * 100%.
	 */
	private long getMaxExperience(int experienceVal) {
		if (experienceVal > 0 && experienceVal < 100 ) {
			return 100;
		} else if (experienceVal < 200 && experienceVal >= 100) {
			return 200;
		} else if (experienceVal < 300 && experienceVal >= 200) {
			return 300;
		} else if (experienceVal < 400 && experienceVal >= 300) {
			return 400;
		} else if (experienceVal < 500 && experienceVal >= 400) {
			return 500;
		}
		return experienceVal;
	}
	
	/**
	 * Each view sends its clicks to this activity's onClick.
	 */
	private void registerListener(){
		topAlbumIV.setOnClickListener(this);
		applyInBtn.setOnClickListener(this);
		techCountTV.setOnClickListener(this);
		highLevelItemTV.setOnClickListener(this);
		createTeamButton.setOnClickListener(this);
		matchResultConatiner.setOnClickListener(this);
		teamGradeTV.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == topAlbumIV) {// 查看相片
			Intent intent = new Intent(this,MyPhotoActivity.class);
			intent.putExtra("KEY_IS_SELFMODULE", false);
			intent.putExtra("KEY_TEAMID",teamid);
			JumpHelper.jump(this, intent, false);
		} else if (v == applyInBtn) {
			// The dialog's selection callback, set in findAllViews, sends the join request.
			selectRoleDialog.show();
		} else if (v == matchResultConatiner && teamInfo != null){
			Intent mIntent = new Intent(this,
					MatchResultActivity.class);
			mIntent.putExtra("teamid", teamid);
			mIntent.putExtra("team_name", teamInfo.getTeamname());
			startActivity(mIntent);
		}else if (v == techCountTV && teamInfo != null){
			Intent mIntent = new Intent(this,
					TechCountActivity.class);
			mIntent.putExtra("teamid", teamid);
			mIntent.putExtra("team_name", teamInfo.getTeamname());
			startActivity(mIntent);
		} else if (v == highLevelItemTV){
			Intent mIntent = new Intent(this,
					HighLevelActivity.class);
			mIntent.putExtra("teamid", teamid);
			startActivity(mIntent);
		} else if (v == createTeamButton){
			ViewHelper.showTipDialog(this, "敬请期待");
		} else if (v == teamGradeTV) {//战队等级
			Intent mIntent = new Intent(this, TeamGradeActivity.class);
			mIntent.putExtra("teamid", teamid);
			startActivity(mIntent);
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK ) {
			switch (requestCode) {
				case REQ_CODE_EDIT :
					teamInfo = (TeamInfo) data.getSerializableExtra("teamInfo");
					query();
					break;
			}
		}
	}

	@Override
	public Object doInBackground(int code, Object... params) {
		if(code == TEAM_INFO_QUERY_CODE ) {// 战队信息查询
			return teamService.getTeamInfo(teamid);
		} else if(code == REQ_CODE_APPLY_IN ) {
			// Needs both a signed-in user and a loaded teamInfo; the join button is shown only to
			// signed-in viewers.
			return teamService.applyJoinTeam(getUserInfo().getUid(), teamInfo.getTeamid(),(Integer)params[0]);
		} else if(code == REQ_CODE_DISMISS_TEAM) {
			return teamService.dismissTeam(uid);
		}
		return null;
	}

	@Override
	public void onPreExecute(int code) {
		
	}

	@Override
	public void onProgressUpdate(int code, Object... params) {
		
	}
	
	private final int REQ_CODE_DISMISS_TEAM = 1000;
	
	@Override
	public void onPostExecute(int code, Object data) {
		if(code == TEAM_INFO_QUERY_CODE) {
			if (data != null && data instanceof RespTeamInfo) {
				RespTeamInfo teamInfoResp = (RespTeamInfo) data;
				int status = teamInfoResp.getStatus();
				if (status == 1) {
					teamInfo = teamInfoResp.getTeamInfo();
					if(teamInfo != null) {//成功返回数据
						// Must be set before fillViewsData, which builds the teammate adapter from
						// this list.
						memebers = (ArrayList<UserInfo>) teamInfo.getMembers();
						fillViewsData();
					}else {//显示无战队提示
						createTeamContainer.setVisibility(View.VISIBLE);
						selfTeamContainer.setVisibility(View.GONE);
					}
				}
			} 
		} else if(code == REQ_CODE_APPLY_IN ) {
			if (data != null && data instanceof RespBase) {
				RespBase resp = (RespBase) data;
				if (resp.getStatus() == 1) {
					Toast.makeText(this, "恭喜您，成为本战队成员", Toast.LENGTH_SHORT).show();
					applyInBtn.setVisibility(View.GONE);
				} else if (resp.getStatus() == 0){
					Toast.makeText(this, resp.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		} else if(code == REQ_CODE_DISMISS_TEAM) {
			if (data != null && data instanceof RespBase) {
				RespBase resp = (RespBase) data;
				if (resp.getStatus() == 1) {
					Toast.makeText(this, "球队已经解散", Toast.LENGTH_SHORT).show();
					finish();
					// Stores -1 as the user's team ID; initBody treats any ID that is not positive
					// as having no team, so no edit button is added.
					getUserInfo().setTeamID(-1);
				} else if (resp.getStatus() == 0){
					Toast.makeText(this, resp.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Cleared for every code, so the guard in query lets the next request start.
		task = null;
	}

	@Override
	public void onRespCancel(int code) {
		ViewHelper.showToast(this, getString(R.string.cancel_tip));
		task = null;
	}
	
	@Override
	public void dispose() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (parent == teammateHLV) {//点击队员跳到个人界面
			UserInfo teammate = (UserInfo) parent.getAdapter().getItem(pos);
			int teammateUid = teammate.getUid();
			JumpPageHelper.jump2Profile(this, teammateUid, true);
		}
	}

}
