/*
 * Binds a UserInfo onto a profile detail layout: avatar, ID/team/body text, school, coins,
 * experience bar, level name and a row of six stat-percentage views. refreshUI stores the user and
 * redraws; each redraw also wires click listeners and hides self-only controls when the parent
 * activity shows another user. Clicks open the level, coin, honor or recharge pages, a photo
 * dialog, or a logout confirmation whose callback with 1 clears credentials and returns to login.
 * doSaveFace runs a background task that saves and uploads a new avatar; saveFaceTask stays
 * non-null while it runs, blocking a second upload until onPostExecute or onRespCancel clears it.
 */
package com.bl.module.self.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bl.lqdlm.R;
import com.framework.util.DeviceUtil;
import com.bl.module.common.CacheManager;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.common.SettingManager;
import com.bl.module.common.ui.TakePhotoDialog;
import com.bl.module.home.ui.HomeFrameActivity;
import com.bl.module.self.IRefresh;
import com.bl.module.self.SelfManager;
import com.bl.module.self.coins.ui.CoinActivity;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.UserInfo;
import com.framework.common.ViewHelper;
import com.framework.util.CommonMethod;
import com.framework.util.ImageUtils;
import com.framework.util.JumpHelper;
import com.framework.util.NumberUtil;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.img.CCycleImageView;
import com.framework.util.img.ICallback;
import com.framework.util.log.UmengUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class SelfDetailView implements View.OnClickListener, IRefresh, IBgProcessCallback, ICallback {
	private SelfActivity 			parent 			= null;
	private View 					rootView		= null;
	
	private CCycleImageView 		faceIconIV 		= null;
	private ImageView				cameraIV		= null;
	private TextView				detailUserInfoTV= null;
	private TextView				schoolInfoTV	= null;
	private LinearLayout 			techContainer	= null;
	private LinearLayout			levelLayout		= null;	
	private ImageView				levelIconIV		= null;
	private TextView 				levelDecIV		= null; 
	private TextView				userNameTV		= null;
	private LinearLayout			goldCoinLayout	= null;
	private LinearLayout			empiricalLayout	= null;	
	private TextView				goldCoinTv		= null;
	private ProgressBar				empiricalPB		= null;
	private TextView				empiricalValueTV= null;
	private TextView				empiricalPercentTV= null;
	private LinearLayout 			honorLayout		= null; 
	private Button					exitBtn			= null; 
	private Button					huangouBtn		= null;//皇冠按钮
	private UserInfo				userInfo		= null;
	
	/**
	 * Non-null while an avatar upload is running; doSaveFace refuses new uploads until it is
	 * cleared.
	 */
	private CBgProcessTask 			saveFaceTask	= null;
	/**
	 * Written in doInBackground and read in onPostExecute to point the avatar at the saved local
	 * file.
	 */
	private String facePath;
	
	/**
	 * Request code given to ConfirmDialog and matched in callback to recognise the logout
	 * confirmation.
	 */
	private final int CALLBACK_EXIT = 234234;
	
	
	/**
	 * The root must contain every view id looked up in initUI.
	 */
	public SelfDetailView(SelfActivity p,View root){
		this.parent = p;
		this.rootView = root;
		initUI();
	}
	
	private void initUI(){
		userNameTV = (TextView)rootView.findViewById(R.id.self_detail_username_tv);
		faceIconIV = (CCycleImageView)rootView.findViewById(R.id.self_faceicon_iv);
		cameraIV = (ImageView)rootView.findViewById(R.id.self_camrea);
		detailUserInfoTV = (TextView)rootView.findViewById(R.id.self_detail_userinfo_tv);
		schoolInfoTV = (TextView)rootView.findViewById(R.id.self_detail_schoolinfo_tv);
		levelIconIV = (ImageView)rootView.findViewById(R.id.self_level_icon); 
		levelDecIV = (TextView)rootView.findViewById(R.id.self_level_dec);  
		goldCoinTv = (TextView)rootView.findViewById(R.id.self_goldcoin_value);
		empiricalPB = (ProgressBar)rootView.findViewById(R.id.self_empirical_progress_pb);
		empiricalValueTV = (TextView)rootView.findViewById(R.id.self_empirical_value);   
		empiricalPercentTV = (TextView)rootView.findViewById(R.id.self_empirical_percent);   
		exitBtn = (Button)rootView.findViewById(R.id.self_exit); 
		levelLayout = (LinearLayout)rootView.findViewById(R.id.self_levellayout); 
		goldCoinLayout = (LinearLayout)rootView.findViewById(R.id.self_goldcoinlayout);
		techContainer = (LinearLayout)rootView.findViewById(R.id.self_technical_container);
		empiricalLayout = (LinearLayout)rootView.findViewById(R.id.self_empiricallayout); 
		honorLayout = (LinearLayout)rootView.findViewById(R.id.self_honorlayout);
		huangouBtn = (Button) rootView.findViewById(R.id.self_goldcoin_huangou);
	
		// Draws two 10dp rings around the avatar: the first in face_outside_cycle colour, the
		// second in the background colour.
		int outside_width	= CommonMethod.dip2px(parent, 10);
		faceIconIV.setFirstCycle(outside_width, parent.getResources().getColor(R.color.face_outside_cycle), true);
		faceIconIV.setSecCycle(outside_width,parent.getResources().getColor(R.color.bg_color), true);
	}
	
	/**
	 * A null user is ignored, so the previous data stays on screen.
	 */
	public void refreshUI(UserInfo u){
		if(u != null){
			this.userInfo = u;
			refresh();
		}
	}
	
	private DisplayImageOptions faceImgOptions = null;
	
	/**
	 * Built lazily once and reused; empty or failing URLs show the default avatar, and images are
	 * cached in memory and on disk.
	 */
	public DisplayImageOptions getFaceiconImgOptions(){
		if(faceImgOptions==null){
			faceImgOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.self_default_faceicon)
			.showImageOnFail(R.drawable.self_default_faceicon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();   
		}
		
		return faceImgOptions;  
	}
	
	private void refresh(){
		if(userInfo != null){
			ImageLoader.getInstance().displayImage(StringUtil.filterString(userInfo.getFaceURL()), faceIconIV, getFaceiconImgOptions());
			detailUserInfoTV.setText(getUserDetail());
			schoolInfoTV.setText(getSchoolInfo());
			userNameTV.setText(userInfo.getRealName());
			
			long goldCoin = userInfo.getCoinsCnt();
			long empirical = userInfo.getJingyanzhi();
			float maxEmpirical = userInfo.getJingyanzhiMax();
			// Experience ratio as a float, cut to two decimals by NumberUtil.subDecimalPoint, then
			// scaled to an int percent; for example 1500 of 2000 gives 0.75 and 75. Values above
			// the maximum are clamped to 100.
			int tempPercent = (int) (NumberUtil.subDecimalPoint(empirical/maxEmpirical,2)*100);
			if(tempPercent > 100)
				tempPercent = 100;
			goldCoinTv.setText("$ "+goldCoin);
			empiricalPB.setProgress(tempPercent);
			empiricalValueTV.setText(""+empirical);   
			empiricalPercentTV.setText(tempPercent+"%");
		    levelDecIV.setText(SelfManager.getLevelName(parent, userInfo.getCurrentLevel()));
		    initTechDetail();
		   
		    // Listeners are re-set on every refresh; setting a listener replaces the previous one,
		    // so repeats are harmless.
		    cameraIV.setVisibility(View.VISIBLE);
		    cameraIV.setOnClickListener(this);
			exitBtn.setOnClickListener(this);
			levelLayout.setOnClickListener(this);
			goldCoinLayout.setOnClickListener(this);
			honorLayout.setOnClickListener(this);
			huangouBtn.setOnClickListener(this);
			
			if(!parent.isSelf()){
				exitBtn.setVisibility(View.GONE);
				huangouBtn.setVisibility(View.GONE);
				// Must follow setOnClickListener above, because setting a listener makes the view
				// clickable again.
				goldCoinLayout.setClickable(false);
			}
			
			if(!parent.isSelf())
				cameraIV.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The first call creates one view per stat; later calls refresh existing children by index,
	 * relying on the list order staying the same. Width is split evenly, e.g. 1080px / 6 items =
	 * 180px each.
	 */
	private void initTechDetail(){
		ArrayList<SelfTechnicalItemView.TechViewItem> list = getTechItemList();
		if(list != null && techContainer != null){
			int screen_width = DeviceUtil.getWidth(parent);
			int each_width = screen_width/list.size();
			View v = null; 
			if(techContainer.getChildCount()>0){//刷新
				for(int i=0;i<techContainer.getChildCount();++i){
					v = techContainer.getChildAt(i);
					// Only children tagged with a SelfTechnicalItemView are refreshed; others are
					// skipped.
					if(v.getTag() instanceof SelfTechnicalItemView){
						SelfTechnicalItemView temp = (SelfTechnicalItemView)(v.getTag());
						if(temp != null)
							temp.refreshView(list.get(i));
					}
				}
			}else{
				 
				LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(each_width,LinearLayout.LayoutParams.WRAP_CONTENT);
				for(SelfTechnicalItemView.TechViewItem temp : list){
					SelfTechnicalItemView item = new SelfTechnicalItemView(parent,temp,each_width);
					v = item.getRootView();    
					techContainer.addView(v,lp);
				}
			}
			
		}
	}
	
	/**
	 * Six stats in fixed order, each measured against the same denominator from getFenmu; returns
	 * null when no user is set.
	 */
	private ArrayList<SelfTechnicalItemView.TechViewItem> getTechItemList(){
		if(userInfo != null){
			ArrayList<SelfTechnicalItemView.TechViewItem> list = new ArrayList<SelfTechnicalItemView.TechViewItem>();
			long defen = userInfo.getDefen();//得分
			long lanban = userInfo.getLanban();//篮板
			long zhugong = userInfo.getZhugong();//助攻
			long yuantou = userInfo.getYuantou();//远投
			long qiangduan = userInfo.getQiangduan();//抢断
			long gaimao = userInfo.getFenggai();//盖帽 
			long total = userInfo.getFenmu();
			
			list.add(createTechItem(R.string.self_title_scorce, defen, total, R.color.tech_percent_defen));
			list.add(createTechItem(R.string.self_title_lanban, lanban, total, R.color.tech_percent_lanban));
			list.add(createTechItem(R.string.self_title_zhugong, zhugong, total, R.color.tech_percent_zhugong));
			list.add(createTechItem(R.string.self_title_yuantou, yuantou, total, R.color.tech_percent_yuantou));
			list.add(createTechItem(R.string.self_title_qiangduan, qiangduan, total, R.color.tech_percent_qiangduan));
			list.add(createTechItem(R.string.self_title_fenggai, gaimao, total, R.color.tech_percent_gaimao)); 
			return list;
		}else
			return null;
	}
	
	/**
	 * A zero or negative denominator yields 0; otherwise, for example, 12 of 40 gives 0.30 and 30.
	 */
	private int getPercent(long fenzi,long fenmu){//分子，分毋
		int percent = 0;
		if(fenmu > 0){
			percent = (int) (NumberUtil.subDecimalPoint(((float)fenzi/fenmu), 2)*100);	
		}
		return percent;
	}
	
	/**
	 * Keeps both the rounded percent and the raw numerator and denominator, and resolves the
	 * colour resource to a colour value.
	 */
	private SelfTechnicalItemView.TechViewItem createTechItem(int name,long fenzi,long fenmu,int color){
		SelfTechnicalItemView.TechViewItem item = new SelfTechnicalItemView.TechViewItem();
		item.setItemName(name);
		item.setPercent(getPercent(fenzi, fenmu));
		item.setFenmu(fenmu);
		item.setFenzi(fenzi);
		item.setColor(parent.getResources().getColor(color));
		return item;
	}
	
	private String getTeamInfo(){
		StringBuffer infoBuffer = new StringBuffer();   
		String defaultStr = parent.getString(R.string.self_title_noteam);
		// Team name, or the no-team text when empty, then gender, the role when present and the
		// ball number with its unit, each separated by three spaces.
		String temp = !StringUtil.isEmpty(userInfo.getTeamName())?StringUtil.filterString(userInfo.getTeamName()):defaultStr;
		infoBuffer.append(temp);    
		defaultStr = parent.getString(R.string.login_reg_sex_mail);
		temp = userInfo.isMale()?defaultStr:parent.getString(R.string.login_reg_sex_femail);
		infoBuffer.append("   "+temp);
		if(!StringUtil.isEmpty(userInfo.getRole()))
			infoBuffer.append("   "+userInfo.getRole());
		infoBuffer.append("   "+userInfo.getBallNo()+parent.getString(R.string.login_reg_itemunit_ballno));
		return infoBuffer.toString(); 
	}
	
	/**
	 * School name followed by a newline, then the department; either part is omitted when empty,
	 * giving an empty string when both are.
	 */
	private String getSchoolInfo(){
		StringBuffer infoBuffer = new StringBuffer();   
		if(!StringUtil.isEmpty(userInfo.getSchoolName())){
			String school = userInfo.getSchoolName();
			infoBuffer.append(school+"\n");   
		}
		if(!StringUtil.isEmpty(userInfo.getDepartmentName())){
			String zhuanye = userInfo.getDepartmentName();
			infoBuffer.append(zhuanye);
		}
		return infoBuffer.toString();
	}
	
	/**
	 * Builds three lines: the ID; the team with number and role (only when the team id is above 0,
	 * else 暂无球队); then gender, age, weight and height. An empty or "0" age and empty weight or
	 * height are left out.
	 */
	private String getUserDetail(){
		StringBuffer infoBuffer = new StringBuffer(); 
		infoBuffer.append("ID: "+userInfo.getUid()+"\n");
		 
		String temp = " ";
		if(userInfo.getTeamID() > 0){
			infoBuffer.append(StringUtil.filterString(userInfo.getTeamName()));
			if(!StringUtil.isEmpty(userInfo.getBallNo()))
				infoBuffer.append(temp+StringUtil.filterString(userInfo.getBallNo())+"号");   
			if(!StringUtil.isEmpty(userInfo.getRole()))
				infoBuffer.append(temp+StringUtil.filterString(userInfo.getRole()));
		}else
			infoBuffer.append("暂无球队");
		
		infoBuffer.append("\n");
		String defaultStr = "女";
		temp = userInfo.isMale()?"男":defaultStr;
		String age ="";
		if(!StringUtil.isEmpty(userInfo.getAge()) && !userInfo.getAge().equalsIgnoreCase("0")){
			age = " "+userInfo.getAge()+"岁";
		}
		infoBuffer.append(temp+age);
		
		String weight = userInfo.getWeight();
		temp="";
		if(!StringUtil.isEmpty(weight)){
			temp = " "+weight+parent.getString(R.string.login_reg_itemunit_weight);
		}
		infoBuffer.append(temp);
		
		String height = userInfo.getHeight();
		temp = "";
		if(!StringUtil.isEmpty(height)){
			temp = " "+height+parent.getString(R.string.login_reg_itemunit_height); 
		}
		infoBuffer.append(temp);
		return infoBuffer.toString();   
	}
	
	/**
	 * Only one upload at a time; a call while one is running just shows a wait toast.
	 */
	public void doSaveFace(Bitmap b){ 
		if(saveFaceTask == null){
			saveFaceTask = new CNetProcessTask(parent, "更改头像中", this);
			saveFaceTask.execute(b);
		}else {
			ViewHelper.showToast(parent, parent.getString(R.string.wait_tip));
		}
	}

	@Override
	public void callback(int callbackType, Object... params) { 
		if(callbackType == CALLBACK_EXIT){
			// Only a confirmation result of Integer 1 logs out; any other result is ignored.
			if(params != null && (params[0] instanceof Integer) && (Integer)params[0] == 1){
				logout();
			}
		}
	}

	private void logout(){
	
		 
		// Clears the in-memory user, the saved password and the push alias before switching the
		// host frame back to the login page.
		parent.setUserInfo(null);
		SettingManager.getInstance(parent).setPwd("");
		JPushInterface.setAlias(parent.getApplicationContext(), null, null);
		
		if (parent.getParent() instanceof HomeFrameActivity) {
			
			((HomeFrameActivity) parent.getParent()).showLoginPage(true, true);
		   
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view identity; empiricalLayout has no action.
		if(v == cameraIV){
			TakePhotoDialog takePhotoDialog = new TakePhotoDialog(parent);
			takePhotoDialog.show();
			
		}else if(v == levelLayout){
			JumpPageHelper.jump2LevelDetail(parent,userInfo.getCurrentLevel());
		}else if(v == empiricalLayout){
			
		}else if(v == goldCoinLayout){ 
			JumpHelper.jump(parent,GoldCoinActivity.class, false); 
		}else if(v == honorLayout){
			UmengUtil.onEvent(parent, "SELF_CLICK_HONOR");
			if(parent.isSelf()){  
				JumpHelper.jump(parent,HonorActivity.class, false);
			}else{
				// For another user's honors, that user's id is passed under the extra "KEY_UID".
				Intent intent = new Intent(parent,HonorActivity.class);
				intent.putExtra("KEY_UID", parent.getUid());
				JumpHelper.jump(parent,intent, false);
			}
			 
		}else if(v == exitBtn){
			new ConfirmDialog(parent,"提示","确定退出登录",  CALLBACK_EXIT, this).show(); 
		
		}else if(v == huangouBtn){
			//跳转到皇冠充值
			JumpHelper.jump(parent,CoinActivity.class, false); 
		}
	}

	@Override
	public Object doInBackground(int reqCode, Object... params) {
		
		Object obj = null;
		// The bitmap is written to the cache photo path at quality 100, then uploaded as a file
		// with the logged-in user's id; without a Bitmap argument the result is null.
		if(params != null && params.length>0 && (params[0] instanceof Bitmap)){ 
			facePath = CacheManager.getPhotoPath();
			ImageUtils.saveBitmap((Bitmap)params[0],facePath , 100);
			File faceFile = new File(facePath);
			
			obj = UserService.updateUserFace(parent.getUserID(), faceFile);
			
		}
		 
		return obj;
	}

	@Override
	public void onPreExecute(int reqCode) { 
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) { 
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {  
		boolean succ = false;
		String error = null;
		// Any non-RespBase result, including null, counts as failure with the default message.
		if(result instanceof RespBase){
			RespBase resp = (RespBase)result;
			
			if(resp.isSuccess()){
				succ = true; 
			}else{
				error = resp.getMsg();
			}
		}
		
		if(succ){
			parent.getUserInfo().setFaceURL("file:///"+facePath);
			ImageLoader.getInstance().displayImage(StringUtil.filterString(userInfo.getFaceURL()), faceIconIV, ViewHelper.getFaceiconImgOptions());
		}else{
			if(StringUtil.isEmpty(error))
				error = "更改失败";
		}
		
		if(!StringUtil.isEmpty(error)){
			ViewHelper.showToast(parent,error);
		}
		// Clearing the task lets the next doSaveFace start; onRespCancel does the same on
		// cancellation.
		saveFaceTask = null;
	}

	@Override
	public void onRespCancel(int reqCode) {
		
		saveFaceTask = null;
	}
	
}
