/*
 * Shows one match's header (team logos, names, score, time) and a stats table for each team,
 * fetched in the background using the match ID carried in the launching intent. initBody reads the
 * intent extras and, only when a MatchSummaryItem is present, goes on to initUI, which binds the
 * views and starts query. The Query task calls MatchService in doInBackground, and its
 * onPostExecute hands a successful detail to refresh. refresh fills the header and rebuilds both
 * tables through initTech, initTechDetail and initRowLayout. The queryTask field blocks
 * overlapping requests and is cleared when the task finishes or is cancelled.
 */
package com.bl.module.match.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.service.MatchService;
import com.bl.module.service.bean.match.MatchDetailItem;
import com.bl.module.service.bean.match.MatchSummaryItem;
import com.bl.module.service.bean.match.TeamMemberTechItem;
import com.bl.module.service.bean.match.TechTotalInfo;
import com.bl.module.service.bean.resp.RespMatchDetailItem;
import com.bl.module.share.ui.SharePopupWindow;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcess;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.log.UmengUtil;
import com.framework.util.ui.activity.RootActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * 
 * @tag 比赛详情
 * 
 */

public class MatchDetailActivity extends RootActivity{

	private View rootView = null;
	private LinearLayout techSummaryLayout = null;
	private ImageView logoAIV = null;
	private TextView teamANameTV = null;
	private ImageView logoBIV = null;
	private TextView teamBNameTV = null;
	private TextView scoreTV = null;
	private TextView timeTV = null;
	
	private ImageLoader imgLoader = null;
	/**
	 * Non-null while a detail request is running; query uses it to refuse a second request, and
	 * Query resets it on completion or cancel.
	 */
	private CBgProcessTask queryTask = null;
	private MatchSummaryItem matchSummaryItem = null;
	/**
	 * Set from the K_IS_MYMATCH extra; when true a share button is added to the title bar and the
	 * share click is logged as an analytics event.
	 */
	private boolean isSelfMatch = false;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		// Builds the view only once; later calls return the cached root without re-reading extras
		// or querying again.
		if(rootView==null){
			rootView = LayoutInflater.from(this).inflate(R.layout.match_detail, null);
			setTitle(R.string.match_single_summary_title);
			addLeftBtn(getBackBtnBg());
			
			Bundle bundle = getIntent().getExtras();
			Serializable serializable = null;
			if(bundle != null){
				serializable = bundle.getSerializable("K_MATCHITEM");
				isSelfMatch = bundle.getBoolean("K_IS_MYMATCH", false);
				if(isSelfMatch){
					addRightBtn("分享");
					getRightBtn().setTextSize(18);
					// Replaces the right button's layout params with wrap-content so the enlarged
					// share text fits.
					getRightBtn().setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
			}
			
			// instanceof also rejects null, so a missing bundle or a missing or wrong-typed
			// K_MATCHITEM shows an error tip and returns the bare layout; initUI and the query
			// then never run, and the view fields stay null.
			if(!(serializable instanceof MatchSummaryItem)){
				ViewHelper.showParamErrorTip(this);
				return rootView;
			}
			matchSummaryItem = (MatchSummaryItem)serializable;

			initUI();
		}
		
		return rootView;
	}

	private void initUI(){
		logoAIV = (ImageView)rootView.findViewById(R.id.matchitem_logoa);
		teamANameTV = (TextView)rootView.findViewById(R.id.matchitem_teamaname);
		logoBIV = (ImageView)rootView.findViewById(R.id.matchitem_logob);
		teamBNameTV = (TextView)rootView.findViewById(R.id.matchitem_teambname);
		scoreTV = (TextView)rootView.findViewById(R.id.matchitem_score);
		timeTV = (TextView)rootView.findViewById(R.id.matchitem_time);
		
		techSummaryLayout = (LinearLayout)rootView.findViewById(R.id.matchdetail_techcontainer);
		
		imgLoader = ImageLoader.getInstance();
		
		// The query must start after the views are bound, because its result callback writes into
		// them.
		query();
	}
	
	private void initTech(MatchDetailItem item){
		// Clears the previous rows so a repeated refresh does not append a second copy of both
		// tables.
		techSummaryLayout.removeAllViews();
		
		initTechDetail(item.getTeamAName(), item.getTeamATechList(), item.getTeamATotal(),0);
		// Team A's table gets no top margin and team B's gets 10dp, which separates the two tables
		// stacked in the same container.
		int topMargin = CommonMethod.dip2px(this, 10f);
		initTechDetail(item.getTeamBName(), item.getTeamBTechList(), item.getTeamBTotal(),topMargin);
	}
	
	/**
	 * Flattens one team's stats into string rows, then adds a header row and one row per member to
	 * techSummaryLayout, with a totals row last.
	 */
	private void initTechDetail(String teamName,  ArrayList<TeamMemberTechItem> teamMemberList, TechTotalInfo totalInfo,int marginTop){
		//先重新构造一个数据，便于计算，先总共的行数
		ArrayList<String> titleList = new ArrayList<String>();
		titleList.add(teamName);
		titleList.add("得分");
		titleList.add("篮板");
		titleList.add("助攻");
		titleList.add("远投");
		titleList.add("抢断");
		titleList.add("盖帽");
		ArrayList<ArrayList<String>> tempList = new ArrayList<ArrayList<String>>();
		ArrayList<TeamMemberTechItem> memberList = new ArrayList<TeamMemberTechItem>();
		// With a null or empty member list no totals row is added either, so only the header row
		// is shown.
		if(!CListUtil.isEmpty(teamMemberList)){
			for(TeamMemberTechItem techItem : teamMemberList){
				// Null entries are skipped, and memberList is kept in step with tempList so that
				// index i maps a row back to its member.
				if(techItem != null){
					memberList.add(techItem);
					ArrayList<String> rowList = new ArrayList<String>();
					rowList.add(techItem.getMemberName());
					rowList.add(techItem.getDefen()+"");
					rowList.add(techItem.getLanban()+"");
					rowList.add(techItem.getZhugong()+"");
					rowList.add(techItem.getYuantou()+"");
					rowList.add(techItem.getQianduan()+"");
					rowList.add(techItem.getFenggai()+"");
					tempList.add(rowList);	
				}
			}
			//最后一行为总计行
			if(totalInfo != null){
				ArrayList<String> totalList = new ArrayList<String>();
				totalList.add("总计");
				totalList.add(totalInfo.getDefenCnt()+"");
				totalList.add(totalInfo.getLanbanCnt()+"");
				totalList.add(totalInfo.getZhugongCnt()+"");
				totalList.add(totalInfo.getYuantouCnt()+"");
				totalList.add(totalInfo.getQiangduanCnt()+"");
				totalList.add(totalInfo.getGaimaoCnt()+"");
				tempList.add(totalList);	
			}
		}
		
		//初始化每行的布局
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonMethod.dip2px(this, 31f));
		// Only the header row gets this margin; every row sets its own 31dp height in
		// initRowLayout.
		lp.topMargin = marginTop;
		techSummaryLayout.addView(initRowLayout(null, titleList, R.color.techdetail_row1_first, R.color.WHITE, R.color.techdetail_row1_other, R.color.techdetail_title), lp);
		int firstColumnTextColor = R.color.WHITE;
		int otherColumnTextColor =  R.color.WHITE;
		for(int i=0;i<tempList.size();i++){
			ArrayList<String> rowList = tempList.get(i);
			TeamMemberTechItem temp = null;
			// Indices past the member list belong to the totals row, which keeps a null member, so
			// it never gets the highlight or a click handler.
			if(i<memberList.size()){
				temp = memberList.get(i);
			}
			int firstColumnBg;
			int otherColumnBg;
			// A row for the logged-in user, when that user ID is positive, fills both kinds of
			// column with the highlight color instead of the striping.
			if(temp!=null && temp.getUid() == getUserID() &&
					getUserID()>0){
				otherColumnBg = R.color.level_hightlight;
				firstColumnBg = otherColumnBg;
			}else{
				// Otherwise the rows alternate: indices 0, 2 and 4 use the row2 colors and odd
				// indices use the row1 colors, which the header row also uses.
				if(i%2==0){
					firstColumnBg = R.color.techdetail_row2_first;
					otherColumnBg = R.color.techdetail_row2_other;
				}else{
					firstColumnBg = R.color.techdetail_row1_first;
					otherColumnBg = R.color.techdetail_row1_other;
				}
			}
			// The last row is drawn in red; when totalInfo is null, that row is the last member's
			// row.
			if(i==tempList.size()-1){
				firstColumnTextColor = R.color.RED;
				otherColumnTextColor = R.color.RED;
			}
			techSummaryLayout.addView(initRowLayout(temp, rowList, firstColumnBg, firstColumnTextColor, otherColumnBg, otherColumnTextColor));
		}
	}
	
	/**
	 * Builds one 31dp-high row. The first cell is a fixed 92dp name column, and each later cell
	 * has width 0 and weight 1, so the six stat columns share the remaining width equally.
	 */
	private LinearLayout initRowLayout(TeamMemberTechItem techInfo, ArrayList<String> itemList,int firstColumnBg, int firstColumnTextColor, int otherColumnBg, int otherColumnTextColor ){
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonMethod.dip2px(this, 31f)));
		for(int i = 0; i<itemList.size();i++){
			if(i==0){
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonMethod.dip2px(this, 92f), LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.CENTER;
				View view = createTV(itemList.get(i), firstColumnTextColor, firstColumnBg);
				layout.addView(view, lp);
				// Only member rows carry a tag and a listener; the header and totals rows pass
				// null and cannot be clicked.
				if(techInfo != null){
					view.setTag(techInfo);
					view.setOnClickListener(this);
				}
			}else{
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.CENTER;
				lp.weight = 1;
				
				layout.addView(createTV(itemList.get(i), otherColumnTextColor, otherColumnBg), lp);
			}
		}
		
		return layout;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Only name cells tagged in initRowLayout carry a TeamMemberTechItem, so other clicks are
		// left to the superclass.
		if(v.getTag() instanceof TeamMemberTechItem){
			TeamMemberTechItem techItem = (TeamMemberTechItem)v.getTag();
			
			JumpPageHelper.jump2Profile(this, techItem.getUid(), true);
			
		}
	}
	
	@Override
	public void dispose() {

	}

	@Override
	public void onClickRightBtn() {
		if(isSelfMatch){
			UmengUtil.onEvent(this, "SELF_MYMATCH_SHARE");
		}
		
		// Captures the container view's drawing cache as a bitmap and hands it to the share popup,
		// which is anchored on rootView.
		View v =  getContainerView();  
		v.buildDrawingCache();  // 创建位图缓存  
		Bitmap bt = v.getDrawingCache();  // 获取屏幕截图
        SharePopupWindow pop = new SharePopupWindow(this, bt);
        pop.show(rootView);
	}
	
	/**
	 * Every cell is a single-line, centered TextView with 15sp text. textColor is resolved through
	 * resources, while bgColor is applied directly as a background resource id.
	 */
	private TextView createTV(String text, int textColor, int bgColor){
		TextView tv = new TextView(this);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		tv.setTextColor(getResources().getColor(textColor));
		tv.setBackgroundResource(bgColor);
		tv.setText(StringUtil.filterString(text));
		tv.setTextSize(15);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		return tv;
	}
	
	/**
	 * A null item is ignored; otherwise the header is filled from the detail and the tables are
	 * rebuilt. The score reads A:B, so scores 56 and 48 show as 56:48.
	 */
	private void refresh(MatchDetailItem item){
		
		if(item != null){
			imgLoader.displayImage(StringUtil.filterString(item.getLogoAUrl()), logoAIV, ViewHelper.getTeamLogoImgOptions());
			imgLoader.displayImage(StringUtil.filterString(item.getLogoBUrl()), logoBIV, ViewHelper.getTeamLogoImgOptions());
			teamANameTV.setText(StringUtil.filterString(item.getTeamAName()));
			teamBNameTV.setText(StringUtil.filterString(item.getTeamBName()));
			timeTV.setText(StringUtil.filterString(item.getMatchTime()));
			String score = StringUtil.filterString(item.getScoreA()) + ":" + StringUtil.filterString(item.getScoreB());
			scoreTV.setText(score);
			
			initTech(item);
		}
		
	}
	
	private void query(){
		// A second call while a request is running only shows a wait toast and does not start
		// another task.
		if(queryTask == null){
			queryTask = new CNetProcessTask(this, getString(R.string.query_tip_loading), new Query());
			queryTask.execute();
		}else{
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}
	
	/**
	 * Runs the detail request through the framework's background task. doInBackground reads
	 * matchSummaryItem, so it relies on initBody having set it before initUI runs.
	 */
	class Query extends CBgProcess{

		@Override
		public Object doInBackground(int reqCode, Object... params) {			
			return MatchService.getMatchDetail(matchSummaryItem.getMatchID());
		}

		@Override
		public void onPreExecute(int reqCode) {
		}

		@Override
		public void onProgressUpdate(int reqCode, Object... values) {
		}

		@Override
		public void onPostExecute(int reqCode, Object result) {
			boolean isSuccess = false;
			String msg = null;
			// Any other result, including null, leaves msg null, and msg then becomes the generic
			// failure text below.
			if(result instanceof RespMatchDetailItem){
				RespMatchDetailItem resp = (RespMatchDetailItem) result;
				if(resp.isSuccess() && resp.getMatchDetailItem()!=null){
					isSuccess = true;
					refresh(resp.getMatchDetailItem());
					msg = "获取成功";
				}else{
					msg = resp.getMsg();
				}
			}
			
			// A success always toasts its own text; a failure toasts the server message or, when
			// that message is empty, a fallback text.
			if(!isSuccess && StringUtil.isEmpty(msg)){
				msg = "获取失败";
			}
			
			if(!StringUtil.isEmpty(msg)){
				ViewHelper.showToast(MatchDetailActivity.this, msg);
			}
			
			// Clearing the task lets query start a new request.
			queryTask = null;
		}

		@Override
		public void onRespCancel(int reqCode) {
			queryTask = null;
		}
		
		private MatchDetailItem justForDemo(){
			MatchDetailItem singleItem = new MatchDetailItem();
			
			singleItem.setAddress(matchSummaryItem.getAddress());
			singleItem.setLogoAUrl(matchSummaryItem.getLogoAUrl());
			singleItem.setLogoBUrl(matchSummaryItem.getLogoBUrl());
			singleItem.setTeamAName(matchSummaryItem.getTeamAName());
			singleItem.setTeamBName(matchSummaryItem.getTeamBName());
			singleItem.setMatchTime("20:20");
			singleItem.setScoreA("" + new Random().nextInt(200));
			singleItem.setScoreB("" + new Random().nextInt(200));
			
			ArrayList<TeamMemberTechItem> aList = new ArrayList<TeamMemberTechItem>();
			for(int i = 0; i<5; i++){
				TeamMemberTechItem tempItem = new TeamMemberTechItem();
				tempItem.setMemberName("M" + i);
				tempItem.setDefen(new Random().nextInt(10));
				tempItem.setFenggai(new Random().nextInt(10));
				tempItem.setLanban(new Random().nextInt(10));
				tempItem.setQianduan(new Random().nextInt(10));
				tempItem.setYuantou(new Random().nextInt(10));
				tempItem.setZhugong(new Random().nextInt(10));
				
				aList.add(tempItem);
			}
			singleItem.setTeamATechList(aList);
			
			ArrayList<TeamMemberTechItem> bList = new ArrayList<TeamMemberTechItem>();
			for(int i = 0; i<5; i++){
				TeamMemberTechItem tempItem = new TeamMemberTechItem();
				tempItem.setMemberName("C" + i);
				tempItem.setDefen(new Random().nextInt(10));
				tempItem.setFenggai(new Random().nextInt(10));
				tempItem.setLanban(new Random().nextInt(10));
				tempItem.setQianduan(new Random().nextInt(10));
				tempItem.setYuantou(new Random().nextInt(10));
				tempItem.setZhugong(new Random().nextInt(10));
				
				bList.add(tempItem);
			}
			singleItem.setTeamBTechList(bList);

			return singleItem;
		}

	}
}
