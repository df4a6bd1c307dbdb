/*
 * Lets the user create a team or, when the isEdit extra is true, edit an existing one passed in as
 * serialized teaminfo and userinfo extras. Name, slogan and introduction are edited in child
 * screens and come back through onActivityResult. The role is picked in a dialog, and the icon
 * goes from camera or gallery to cropping and then to a background save. Network work runs through
 * CNetProcessTask with this activity as the callback: doInBackground picks the service call by
 * request code, and onPostExecute applies the result. In create mode, OK sends the form to
 * createTeam and finishes once the server reports status 1.
 */
package com.bl.module.self.team.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bl.lqdlm.R;
import com.bl.module.common.CacheManager;
import com.bl.module.common.ui.TakePhotoDialog;
import com.bl.module.self.team.RoleHelper;
import com.bl.module.self.team.view.ISelectRole;
import com.bl.module.self.team.view.SelectRoleDialog;
import com.bl.module.service.TeamService;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.TeamInfo;
import com.bl.module.service.bean.UserInfo;
import com.framework.common.ViewHelper;
import com.framework.util.ImageUtils;
import com.framework.util.StringUtil;
import com.framework.util.TakePhotoUtil;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.activity.RootActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class EditTeamActivity extends RootActivity implements IBgProcessCallback{


	final private int REQ_CODE_EIDT_NAME = 1;
	final private int REQ_CODE_SLOGAN = 2;
	final private int REQ_CDOE_INTRODUCE = 3;
	/**
	 * Codes 99, 999 and 9999 tag background tasks, not child activities. Codes 1 to 3 tag child
	 * screens, and onActivityResult uses the literal codes 100 to 102 for the photo flow.
	 */
	final private int REQ_CODE_UPDATE_ROLE = 99;
	final private int REQ_CODE_CREATE = 999;
	final private int REQ_CODE_UPDATE_ICON = 9999;
	private View rootView;
	private LinearLayout nameContainer;
	private TextView nameTV;
	private LinearLayout sloganContainer;
	private TextView sloganTV;
	private LinearLayout roleContainer;
	private TextView roleTV;
	private TextView introduceTV;
	private LinearLayout introduceContainer;
	private TextView modifyIconTV;
	private ImageView teamIcon;

	/**
	 * Role position in the 0-to-3 numbering of RoleHelper.getPosByRole, or -1 when none is known.
	 * It is handed to SelectRoleDialog each time the dialog opens.
	 */
	private int currentPos = -1;
	/**
	 * Role picked in the dialog but not yet confirmed by the server. It is copied into currentPos
	 * and roleTV only when the role update succeeds.
	 */
	private int pendingPos = -1;
	private String pendingRole;
	private SelectRoleDialog selectRoleDialog;
	private TeamInfo teamInfo;
	private UserInfo userInfo;

	private Intent mIntent;
	TeamService teamService;
	private CNetProcessTask task;
	private ImageLoader imageLoader;
	private boolean isEdit;
	/**
	 * Where the cropped icon was saved. It is written in doInBackground, and create mode refuses
	 * to submit while it is null.
	 */
	private String teamIconPath;

	
	@Override
	public View initBody(Bundle savedInstanceState) {
		// rootView stays null until findAllViews runs, so setup happens once per instance and
		// later calls return the same view.
		if (rootView == null) {
			teamService = new TeamService();
			imageLoader = ImageLoader.getInstance();
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				isEdit = bundle.getBoolean("isEdit",false);
				teamInfo = (TeamInfo) bundle.getSerializable("teaminfo");
				userInfo = (UserInfo) bundle.getSerializable("userinfo");
			}
			if (teamInfo == null || userInfo == null) {
				ViewHelper.showParamErrorTip(EditTeamActivity.this);
				return null;
			}
			initialViews();
			registerListener();

			addLeftBtn(this.getBackBtnBg());
			addRightBtn(this.getOKbtnBg());
		}
		return rootView;
	}
	
	@Override
	public void onClickRightBtn() {
		String name = nameTV.getText().toString();
		String slogan = sloganTV.getText().toString();
		String role = roleTV.getText().toString();
		String into = introduceTV.getText().toString();
		// Edit mode makes no network call here. It copies the shown values into teamInfo,
		// converting the role to its 0-to-3 position, and hands teamInfo back as the result.
		if (isEdit) {
			teamInfo.setTeamname(name);
			teamInfo.setSlogan(slogan);
			teamInfo.setPosition(RoleHelper.getPosByRole(role));
			teamInfo.setIntro(into);
			setResult(RESULT_OK,new Intent().putExtra("teamInfo", teamInfo));
			finish();
		} else {

			// teamIconPath is set only after a cropped icon has been saved. Until then, creation
			// does not start.
			if (teamIconPath == null) {
				ViewHelper.showToast(this, "请先选择战队头像");
				return;
			}
			task = new CNetProcessTask(this, REQ_CODE_CREATE, "更新中", this);
			// Argument order must match the casts in doInBackground: uid as an Integer, the icon
			// file, then name, slogan, role text and introduction.
			task.execute(userInfo.getUid(), new File(teamIconPath), name, slogan, role,
					into);
		}
		super.onClickRightBtn();
	}

	private void findAllViews() {
		rootView = LayoutInflater.from(EditTeamActivity.this).inflate(
				R.layout.create_team, null);
		nameContainer = (LinearLayout) rootView
				.findViewById(R.id.create_team_name_container);
		nameTV = (TextView) rootView.findViewById(R.id.create_team_name_tv);
		sloganContainer = (LinearLayout) rootView
				.findViewById(R.id.create_team_slogan_container);
		sloganTV = (TextView) rootView.findViewById(R.id.create_team_slogan_tv);
		roleContainer = (LinearLayout) rootView
				.findViewById(R.id.create_team_role_container);
		roleTV = (TextView) rootView.findViewById(R.id.create_team_role_tv);
		introduceContainer = (LinearLayout) rootView
				.findViewById(R.id.create_team_introduce_container);
		introduceTV = (TextView) rootView
				.findViewById(R.id.create_team_introduce_tv);
		modifyIconTV = (TextView) rootView
				.findViewById(R.id.create_team_modify_icon_tv);
		teamIcon = (ImageView) rootView.findViewById(R.id.create_team_icon);
	}

	private void initialViews() {
		findAllViews();

		loadViewData();
	}

	/**
	 * Create mode leaves every field empty and currentPos at -1. Edit mode fills the fields from
	 * teamInfo but takes the role from userInfo and derives currentPos from that name.
	 */
	private void loadViewData() {
		if (isEdit) {
			setTitle("资料修改");
			nameTV.setText(teamInfo.getTeamname());
			imageLoader.displayImage(
					StringUtil.filterString(teamInfo.getIcon()), teamIcon,
					ViewHelper.getFaceiconImgOptions());
			sloganTV.setText(teamInfo.getSlogan());
			roleTV.setText(StringUtil.filterString(userInfo.getRole()));
			introduceTV.setText(teamInfo.getIntro());
			currentPos = RoleHelper.getPosByRole(userInfo.getRole());
		} else {
			setTitle("新建战队");
		}
	}

	private void registerListener() {
		sloganContainer.setOnClickListener(this);
		roleContainer.setOnClickListener(this);
		introduceContainer.setOnClickListener(this);
		modifyIconTV.setOnClickListener(this);
		teamIcon.setOnClickListener(this);
		nameContainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == sloganContainer) {
			jumpToSloganIntroduce(REQ_CODE_SLOGAN);
		} else if (v == roleContainer) {
			selectRoleDialog = new SelectRoleDialog(this, new ISelectRole() {

				@Override
				public void selectItem(int position, String str) {

					// In edit mode, kept until the server answers; onPostExecute applies it on success.
					// For example, picking 中锋 gives position 1 here and sends 2.
					pendingPos = position;
					pendingRole = str;
					// Create mode has no server round trip, so the choice is shown at once.
					if (!isEdit) {
						roleTV.setText(str);
						currentPos = position;
					}

					if (isEdit) {
						task = new CNetProcessTask(EditTeamActivity.this,
								REQ_CODE_UPDATE_ROLE, "更新角色中...",
								EditTeamActivity.this);
						// the server numbers positions from 1
						task.execute(teamInfo.getTeamid(), position + 1);
					}
				}
			}, currentPos);

			selectRoleDialog.show();
		} else if (v == introduceContainer) {

			jumpToSloganIntroduce(REQ_CDOE_INTRODUCE);
		} else if (v == modifyIconTV) {

		} else if (v == nameContainer) {

			jumpToEditName();
		} else if (v == teamIcon) {
			// The photo flow continues in onActivityResult under request codes 100 (camera), 101
			// (gallery) and 102 (crop).
			new TakePhotoDialog(this).show();
		}

	}

	

	/**
	 * The child screen gets isEdit, plus the team id only in edit mode. Its teamname result extra
	 * is shown in nameTV.
	 */
	private void jumpToEditName() {
		mIntent = new Intent(this, EditTeamNameActivity.class);
		mIntent.putExtra("isEdit", isEdit);
		if (isEdit) {
			mIntent.putExtra("teamid", teamInfo.getTeamid());
		}
		startActivityForResult(mIntent, REQ_CODE_EIDT_NAME);
	}

	/**
	 * One child screen serves both slogan and introduction. The what extra and the request code
	 * select which one, and onActivityResult reads the matching slogan or introduce extra.
	 */
	private void jumpToSloganIntroduce(int reqCode) {
		mIntent = new Intent(this, EditTeamSloganIntroduceActivity.class);
		mIntent.putExtra("isEdit", isEdit);
		if (isEdit) {
			mIntent.putExtra("teamid", teamInfo.getTeamid());
		}
		if (reqCode == REQ_CODE_SLOGAN) {
			mIntent.putExtra("what", "slogan");
		} else if (reqCode == REQ_CDOE_INTRODUCE) {
			mIntent.putExtra("what", "introduce");
		}
		startActivityForResult(mIntent, reqCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled child screen leaves the fields unchanged.
		if (resultCode == RESULT_OK) {

			if (requestCode == REQ_CODE_EIDT_NAME) {
				nameTV.setText(data.getStringExtra("teamname"));
			} else if (requestCode == REQ_CODE_SLOGAN) {

				sloganTV.setText(data.getStringExtra("slogan"));
			} else if (requestCode == REQ_CDOE_INTRODUCE) {
				introduceTV.setText(data.getStringExtra("introduce"));
			} else if (requestCode == 100) {
				// photo taken with the camera
				String path = TakePhotoDialog.photoPath;
				if (!StringUtil.isEmpty(path)) {
					TakePhotoUtil.startPhotoZoom(this, path, 102);
				}
			} else if (requestCode == 101) {
				// photo picked from the gallery
				if (data != null && data.getData() != null) {
					BaseActivity target = this;
					// When this activity is hosted inside a parent activity, the crop is started
					// from the parent instead.
					if(this.getParent() instanceof BaseActivity){
						target = (BaseActivity)this.getParent();
					}
					TakePhotoUtil.startPhotoZoom(target, data.getData(), 102);
				}

			} else if (requestCode == 102) {
				// cropped photo
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap bitmap = (Bitmap) extras.getParcelable("data");
						if (bitmap == null) {
							ViewHelper.showToast(this, "图片不存在");
						} else {

							// The preview is shown before saving. If the edit-mode upload fails,
							// onPostExecute restores the stored icon.
							teamIcon.setImageBitmap(bitmap);

							doSaveTeamIcon(bitmap);
						}
					}
				}
			}
		}
	}

	private void doSaveTeamIcon(Bitmap bitmap) {
		task = new CNetProcessTask(this, REQ_CODE_UPDATE_ICON, "更新战队头像中...",
				this);
		task.execute(bitmap);
	}

	@Override
	public void dispose() {

	}

	@Override
	public void onRespCancel(int reqCode) {

	}

	/**
	 * Runs off the UI thread. Any exception returns null, and onPostExecute then reports the failure.
	 */
	@Override
	public Object doInBackground(int reqCode, Object... params) {
		try {
			if (reqCode == REQ_CODE_UPDATE_ROLE) {
				return teamService.editTeamRole(String.valueOf(params[0]),
						String.valueOf(params[1]));
			}else if(reqCode == REQ_CODE_CREATE){
				return teamService.createTeam((Integer)params[0], (File)params[1], String.valueOf(params[2]), String.valueOf(params[3]), String.valueOf(params[4]), String.valueOf(params[5]));
			}else if (reqCode == REQ_CODE_UPDATE_ICON
					&& params != null && params.length > 0
					&& params[0] instanceof Bitmap) {
				// In create mode the bitmap is only saved locally and null is returned. The saved
				// path is sent later by createTeam.
				teamIconPath = CacheManager.getPhotoPath();
				ImageUtils.saveBitmap((Bitmap) params[0], teamIconPath, 100);
				if (isEdit) {
					return teamService.updateTeamIcon(teamInfo.getTeamid(),
							new File(teamIconPath));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPreExecute(int reqCode) {

	}

	@Override
	public void onProgressUpdate(int reqCode, Object... params) {

	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		// A null result counts as failure for every task except a create-mode icon save, which
		// always returns null.
		if (result == null && (isEdit || reqCode != REQ_CODE_UPDATE_ICON)) {
			ViewHelper.showToast(this, "网络异常，请重试");
			// A failed icon upload reverts the preview to the team's stored icon.
			if (reqCode == REQ_CODE_UPDATE_ICON) {
				imageLoader.displayImage(
						StringUtil.filterString(teamInfo.getIcon()), teamIcon,
						ViewHelper.getFaceiconImgOptions());
			}
		}
		if (result != null && result instanceof RespBase) {
			RespBase resp = (RespBase) result;
			if (resp.getStatus() == 1) {
				// Role and icon updates keep the screen open. The only other task, creation,
				// returns teamInfo and finishes.
				if (reqCode == REQ_CODE_UPDATE_ROLE
						|| reqCode == REQ_CODE_UPDATE_ICON) {
					if (reqCode == REQ_CODE_UPDATE_ROLE) {
						currentPos = pendingPos;
						roleTV.setText(pendingRole);
						// Position and role name come from currentPos in the 0-to-3 numbering, not
						// from the 1-based value sent. For example, choosing 后卫 sends 3 but stores
						// 2.
						teamInfo.setPosition(currentPos);
						
						if(getUserInfo()!=null){
							getUserInfo().setRole(RoleHelper.getRuleNameByPosition(currentPos));
						}
					}
				} else {
					setResult(RESULT_OK,new Intent().putExtra("teamInfo", teamInfo));
					finish();
				}
			} else if (resp.getStatus() == 0) {
				Toast.makeText(this, resp.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
