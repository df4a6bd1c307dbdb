/*
 * Shows a profile screen for one user: the logged-in user by default, or the id passed in the
 * launching intent. The screen is a pull-to-refresh list whose adapter returns a single row, the
 * root view built by SelfView, so the whole profile scrolls and can be pulled to refresh. Resume,
 * reload, pull-to-refresh and activity results are all forwarded to that SelfView, which must
 * exist before the list lays out. On the user's own profile an edit button opens profile editing;
 * otherwise a back button is shown, and back and edit are routed through a BaseActivity container
 * when one hosts this screen.
 */
package com.bl.module.self.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.service.bean.HonorItem;
import com.bl.module.service.bean.TeamInfo;
import com.bl.module.service.bean.UserInfo;
import com.bl.module.service.bean.VisitUser;
import com.framework.util.pull.PullToRefreshBase;
import com.framework.util.pull.PullToRefreshListView;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.activity.RootActivity;

import java.util.ArrayList;
import java.util.Random;

public class SelfActivity extends RootActivity implements PullToRefreshBase.OnRefreshListener {

	/**
	 * Intent extra holding the user id to show; when the extras or this key are missing, initUI
	 * falls back to the logged-in user's id.
	 */
	public static final String KEY_UID = "K_UID"; 
	public static final String KEY_FORCE_QUERY = "K_FORCE_QUERY";
	private View rootView = null; 
	protected ListView listView = null;
	private PullToRefreshListView pullRefreshListView = null;
	/**
	 * Read by SelfDetailView to hide logout, recharge and camera controls when another user's
	 * profile is shown.
	 */
	private boolean isSelf = true; 
	private int uid = 0;
	/**
	 * Filled only on the user's own profile, so getTeamID returns -1 while another user's profile
	 * is shown.
	 */
	public UserInfo userInfo=null;
	private SelfView selfView = null;
	private SelfAdapter adapter =null;

	public View initBody(Bundle savedInstanceState) {
		// The layout is built once and cached, so repeated calls return the same view and the same
		// SelfView.
		if (this.rootView == null) {
			initUI();
		}
		return this.rootView;
	}
	
	private void initUI() {
		// Tags the window's decor view with this activity so code that only holds that view can
		// reach the activity.
		this.getWindow().getDecorView().setTag(this);
		this.uid = getUserID();
		Bundle b = getIntent().getExtras();
		if(b!=null){
			// The extra overrides the default set above; for example, with no extras, or extras
			// without K_UID, uid stays the logged-in id.
			this.uid =b.getInt(KEY_UID, this.getUserID());
		}		
		if (isSelf(this.uid)) {
			isSelf = true;
			userInfo=getUserInfo();
			addRightBtn( "编辑");
			this.getRightBtn().setTextSize(18);
			// Right button is resized to wrap its text after the text size is enlarged.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			this.getRightBtn().setLayoutParams(lp);
			this.getUserInfo().getRealName(); 
		} else {
			addLeftBtn(this.getBackBtnBg());
			isSelf = false;
		} 
		
		this.rootView = LayoutInflater.from(this).inflate(R.layout.list_template, null);
		this.pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.template_list); 
		this.pullRefreshListView.setOnRefreshListener(this);
		this.listView = this.pullRefreshListView.getRefreshableView();
		adapter = new SelfAdapter();
		this.listView.setAdapter(adapter);
		
		 
		// SelfAdapter.getView dereferences selfView, so it must be created here before the list is
		// first laid out.
		if (selfView==null) {
			selfView = new SelfView(this,this.pullRefreshListView);
		}
	}
	
	public int getUid(){
		return uid;
	}
	
	public int getTeamID() {
		if(this.userInfo != null){
			return this.userInfo.getTeamID();
		}
		return -1;
	}
	
	public boolean isSelf(){
		return isSelf;
	}
	
	@Override
	public void reload() {
		if (this.selfView != null) {
			this.selfView.onResume();
		}
	}

	@Override
	public void	onRefresh(int currentMode){
		if(this.selfView != null){
			this.selfView.query();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (selfView != null) {
			this.selfView.onResume();
		}
	}
	
	@Override
	public void onClickRightBtn(){
		BaseActivity target = this;

		// When embedded in a BaseActivity container, the edit page is started from that container
		// (request code 1) rather than from this child activity.
		if(this.getParent() instanceof BaseActivity)
		{
			target = (BaseActivity)this.getParent();
		}

		JumpPageHelper.jump2EditProfile(target,1);
	}
	
	@Override
	public void back(){
		
		// Inside a container, back is delegated so the container decides what to close.
		if(this.getParent() instanceof BaseActivity)
		{
			BaseActivity target = (BaseActivity)this.getParent();
			target.back();
		}
		else
		{
			super.back();
		}
	}
 
	@Override
	public void dispose() {
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(this.selfView != null){
			this.selfView.onActivityResult(requestCode,resultCode,data);
		}
	}
	
	class SelfAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Exactly one row: the entire profile layout is the list's only item.
			return 1;  
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) { 
			// The first call returns SelfView's root; later calls reuse the recycled view, which
			// is that same root.
			return convertView==null?selfView.getRootView():convertView;
		}
		
	}
	
	/**
	 * Builds a sample UserInfo with random level, experience, honors and visitors. Honors:
	 * nextInt(6) gives 0–5, raised to at least 1, and the loop runs from 1 to temp-1, so 0–4 items
	 * are added (temp 3 adds items 1 and 2). Visitors: nextInt(20) raised to at least 1 gives 1–19
	 * entries.
	 */
	public static UserInfo justForDemo(){
		UserInfo r = new UserInfo();
		r.setRealName("Sample");
		r.setHeight("180");
		r.setWeight("70.4");
		r.setFaceURL("http://images.example/demo/face.jpg");
		r.setBallNo("44");
		r.setUid( 2320 );
		r.setDefen(4);
		r.setLanban(3);
		r.setZhugong(8);
		r.setQiangduan(2);
		r.setTeamName("Sample_Team");
		r.setCurrentLevel(new Random().nextInt(50));
		ArrayList<HonorItem> Honourlist =  new ArrayList<HonorItem>() ;
		int temp = new Random().nextInt(6);
		if(temp < 1){
			temp = 1;
		}
			
		for(int i=1;i<temp;i++){
			HonorItem hitem = new HonorItem();
			hitem.setHonourname( "defenwang"+i );
			hitem.setTotalNum(20);
			hitem.setHonorType(i);
			Honourlist.add( hitem );
		}
		r.setHonourList(Honourlist);
		temp = new Random().nextInt(100);
		if(temp < 1){
			temp = 1;
		}
		r.setJingyanzhi(new Random().nextInt(20000));		
		TeamInfo tinfo = new TeamInfo();
		tinfo.setTeamname("Sample_Team");
		tinfo.setPosition(3);
		tinfo.setLogoURL(r.getFaceURL());
		temp = new Random().nextInt(20);
		if(temp < 1){
			temp = 1;
		}
		ArrayList<VisitUser> visitlist =  new ArrayList<VisitUser>() ;
		for(int i=0;i<temp;i++){
			VisitUser vu =new VisitUser();
			vu.setId(i);
			vu.setFaceURL("http://images.example/demo/face.jpg");
			visitlist.add(vu);
		}
		
		r.setVisitList(visitlist);
		return r;
	}
}
