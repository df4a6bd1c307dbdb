/*
 * Shows one player's technical stats for a single match, using a match summary and a user id taken
 * from the launching intent. initBody inflates the layout once and calls initUI, which binds the
 * views, restyles the two PK titles and starts query(). Query runs MatchService.getMyMatchDetail
 * in the background, and its onPostExecute calls refresh, which fills the logos, names, score,
 * time and PK messages and then calls initTech to rebuild a row of six stat cells. The queryTask
 * field is shared by query() and the Query callbacks so that only one request is pending at a
 * time.
 */
package com.bl.module.match.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.self.SelfManager;
import com.bl.module.service.MatchService;
import com.bl.module.service.bean.match.MatchSummaryItem;
import com.bl.module.service.bean.match.SingleMatchDetailItem;
import com.bl.module.service.bean.resp.RespTechInfo;
import com.bl.module.share.ui.SharePopupWindow;
import com.framework.common.ViewHelper;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcess;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.span.SpanUtil;
import com.framework.util.ui.activity.RootActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.Random;

public class MyMatchDetailActivity extends RootActivity {

	/**
	 * Intent extra holding the id of the user whose stats are shown; a missing or non-positive
	 * value falls back to getUserID().
	 */
	public static final String KEY_UID = "KEY_UID";

	/**
	 * Built only on the first initBody call; the null check keeps a second call from inflating the
	 * layout again or restarting the query.
	 */
	private View rootView = null;

	private LinearLayout techSummaryLayout = null;

	private ImageView logoAIV = null;
	private TextView teamANameTV = null;

	private ImageView logoBIV = null;
	private TextView teamBNameTV = null;

	private TextView scoreTV = null;
	private TextView timeTV = null;

	private ImageLoader imgLoader = null;

	private TextView pkOwnerTeamTv = null;
	private TextView pkTeamTitleTV = null;

	private TextView pkEnemyTeamTv = null;
	private TextView pkEnemyTitleTv = null;

	/**
	 * Non-null while a request is pending; onPostExecute and onRespCancel set it back to null so a
	 * later query() can start a new one.
	 */
	private CBgProcessTask queryTask = null;

	private int uid; // 当前所查看的识别码
	private MatchSummaryItem matchSummaryItem = null;

	@Override
	public View initBody(Bundle savedInstanceState) {
		if (null == rootView) {
			rootView = LayoutInflater.from(this).inflate(
					R.layout.match_mymatch_detail, null);

			setTitle(R.string.match_single_summary_title);
			addLeftBtn(getBackBtnBg());

			Bundle bundle = this.getIntent().getExtras();
			Serializable serializable = null;
			if (null != bundle) {
				serializable = bundle.getSerializable("K_MATCHITEM");
				// The default of -1 makes a missing extra fall through to the fallback below.
				uid = bundle.getInt(KEY_UID, -1);
			}

			// Any value of zero or below, such as the default -1, is replaced by the current
			// user's id.
			if (uid <= 0) {
				uid = getUserID();
			}

			// The share button is added before the match item is checked, so it appears even when
			// the parameter-error path returns early.
			if (isSelf(uid)) {
				this.addRightBtn("分享");
				this.getRightBtn().setTextSize(18.0f);
				this.getRightBtn().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}
			
			// instanceof is also false for null, so a missing or wrong-typed extra shows the error
			// tip and returns the bare layout; initUI and the query never run, and the view fields
			// stay null.
			if (!(serializable instanceof MatchSummaryItem)) {
				ViewHelper.showParamErrorTip(this);
				return rootView;
			}

			matchSummaryItem = (MatchSummaryItem) serializable;

			initUI();
		}
		return rootView;
	}

	private void initUI() {
		logoAIV = (ImageView) rootView.findViewById(R.id.matchitem_logoa);
		teamANameTV = (TextView) rootView.findViewById(R.id.matchitem_teamaname);
		logoBIV = (ImageView) rootView.findViewById(R.id.matchitem_logob);
		teamBNameTV = (TextView) rootView.findViewById(R.id.matchitem_teambname);
		scoreTV = (TextView) rootView.findViewById(R.id.matchitem_score);
		timeTV = (TextView) rootView.findViewById(R.id.matchitem_time);

		pkOwnerTeamTv = (TextView) rootView.findViewById(R.id.singlematch_pk_ownteam_tv);
		pkEnemyTeamTv = (TextView) rootView.findViewById(R.id.singlematch_pk_enemyteam_tv);

		pkTeamTitleTV = (TextView) rootView.findViewById(R.id.singlematch_pk_ownteam_title);
		pkEnemyTitleTv = (TextView) rootView.findViewById(R.id.singlematch_pk_enemyteam_title);

		// index is 2, so the first two characters of each PK title get the large size and the rest
		// get the small one; for example, in "PK对手" the "PK" part is large and "对手" is small.
		int index = "PK".length();

		// bigTextSize is converted from 15 dp to pixels, while smallTextSize is passed as the
		// plain number 12.
		int bigTextSize = CommonMethod.dip2px(this, 15); // dp转换为px
		int smallTextSize = 12;

		// 修改PKTitle字体大小
		SpannableString pkTeamSp = new SpannableString(
				pkTeamTitleTV.getText().toString());
		SpanUtil.setTextSize(pkTeamSp, 0, index, bigTextSize);
		SpanUtil.setTextSize(pkTeamSp, index, pkTeamSp.length(), smallTextSize);
		pkTeamTitleTV.setText(pkTeamSp);

		SpannableString pkEnmeySp = new SpannableString(
				pkEnemyTitleTv.getText().toString());
		SpanUtil.setTextSize(pkEnmeySp, 0, index, bigTextSize);
		SpanUtil.setTextSize(pkEnmeySp, index, pkEnmeySp.length(), smallTextSize);
		pkEnemyTitleTv.setText(pkEnmeySp);

		techSummaryLayout = (LinearLayout) rootView
				.findViewById(R.id.singlematch_techcontainer);

		imgLoader = ImageLoader.getInstance();

		query();
	}

	/**
	 * Each cell gets width 0 and weight 1, so the six cells share the row width equally; the same
	 * params object is reused for every addView call, and the colour pairs alternate blue-on-black
	 * and black-on-gray.
	 */
	private void initTech(SingleMatchDetailItem singleItem) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				0,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.weight = 1.0f;
		lp.gravity = Gravity.CENTER;

		// Clearing the row first means each refresh replaces the six cells instead of adding six
		// more.
		techSummaryLayout.removeAllViews();

		// 得分
		techSummaryLayout.addView(new TechItemView(R.string.self_title_scorce,
				singleItem.getDefen(), R.color.BLUE, R.color.BLACK)
				.getTechRootView(), lp);

		// 篮板
		techSummaryLayout.addView(new TechItemView(R.string.self_title_lanban,
				singleItem.getLanban(), R.color.BLACK, R.color.GRAY)
				.getTechRootView(), lp);

		// 助攻
		techSummaryLayout.addView(new TechItemView(R.string.self_title_zhugong,
				singleItem.getZhugong(), R.color.BLUE, R.color.BLACK)
				.getTechRootView(), lp);

		// 远投
		techSummaryLayout.addView(new TechItemView(R.string.self_title_yuantou,
				singleItem.getYuantou(), R.color.BLACK, R.color.GRAY)
				.getTechRootView(), lp);

		// 抢断
		techSummaryLayout.addView(new TechItemView(R.string.self_title_qiangduan,
				singleItem.getQiangduan(), R.color.BLUE, R.color.BLACK)
				.getTechRootView(), lp);

		// 封盖
		techSummaryLayout.addView(new TechItemView(R.string.self_title_fenggai,
				singleItem.getFenggai(), R.color.BLACK, R.color.GRAY)
				.getTechRootView(), lp);
	}

	/**
	 * A null item is ignored, which leaves the header and stat row as the layout defines them;
	 * otherwise every field comes from the response item.
	 */
	private void refresh(SingleMatchDetailItem singleItem) {

		if (null != singleItem) {
			imgLoader
					.displayImage(StringUtil
							.filterString(singleItem.getLogoAUrl()),
							logoAIV, ViewHelper.getTeamLogoImgOptions());
			imgLoader
					.displayImage(StringUtil
							.filterString(singleItem.getLogoBUrl()),
							logoBIV, ViewHelper.getTeamLogoImgOptions());

			teamANameTV.setText(StringUtil.filterString(singleItem
					.getTeamAName()));
			teamBNameTV.setText(StringUtil.filterString(singleItem
					.getTeamBName()));

			timeTV.setText(StringUtil.filterString(singleItem
					.getMatchTime()));

			// The two team scores are joined with a colon, so scoreA "3" and scoreB "1" display as
			// "3:1".
			String score = StringUtil.filterString(singleItem.getScoreA()) + ":" +
					StringUtil.filterString(singleItem.getScoreB());
			scoreTV.setText(score);

			pkOwnerTeamTv.setText(StringUtil.filterString(singleItem.getPkMsg1()));
			pkEnemyTeamTv.setText(StringUtil.filterString(singleItem.getPkMsg2()));

			initTech(singleItem);
		}
	}

	/**
	 * 获得PK 自身球队的文本
	 */
	private String getPKOwnerText(int gongxian) {
		// The contribution value is turned into a String before it fills the owner-team format
		// resource.
		String str = getString(R.string.match_single_pkownerteam, "" + gongxian);
		return str;
	}

	/**
	 * 获得PK 对手的文本
	 */
	private String getPKEnemyText(int position, int gongxian, int enemyGongxian) {
		// The numeric position is mapped to a readable role name, which fills the enemy format
		// together with both contribution numbers.
		String role = SelfManager.getPosition2String(this, position);

		String str = getString(R.string.match_single_pkenemy, role, gongxian, enemyGongxian);
		return str;
	}

	@Override
	public void onClickRightBtn() {
		// The container view's drawing cache is used as a screenshot bitmap, which is handed to
		// the share popup anchored on rootView.
		getContainerView().buildDrawingCache();
		Bitmap takeScreenShot = getContainerView().getDrawingCache();
		new SharePopupWindow(this,takeScreenShot).show(rootView);	
	}

	@Override
	public void dispose() {

	}

	private void query() {
		// A call made while a request is pending shows a wait toast and does not start a second
		// task.
		if (null == queryTask) {
			queryTask = new CNetProcessTask(this, getString(R.string.query_tip_loading), new Query());
			queryTask.execute();
		} else {
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}

	/**
	 * Background request for the detail of the summary's match for uid; the result is handled on
	 * completion and the shared task field is reset.
	 */
	class Query extends CBgProcess {

		@Override
		public Object doInBackground(int reqCode, Object... params) {
			// matchSummaryItem is assigned in initBody before initUI calls query(), so it is set
			// whenever this runs.
			return MatchService.getMyMatchDetail(matchSummaryItem.getMatchID(), uid);
		}

		@Override
		public void onPreExecute(int reqCode) {

		}

		@Override
		public void onProgressUpdate(int reqCode, Object... values) {

		}

		@Override
		public void onPostExecute(int reqCode, Object result) {
			// If the response succeeds, the view is refreshed and a success toast is shown. A
			// failed response shows the server message. A result that is not a RespTechInfo, or an
			// empty message, falls back to "获取失败", so every completion shows a toast.
			boolean isSuccess = false;
			String msg = null;
			if (result instanceof RespTechInfo) {
				RespTechInfo resp = (RespTechInfo) result;
				if (resp.isSuccess()) {
					isSuccess = true;
					MyMatchDetailActivity.this.refresh(resp.getItemInfo());

					msg = "获取成功";
				} else {
					msg = resp.getMsg();
				}
			}

			if (!isSuccess) {
				if (StringUtil.isEmpty(msg)) {
					msg = "获取失败";
				}
			}

			if (!StringUtil.isEmpty(msg)) {
				ViewHelper.showToast(MyMatchDetailActivity.this, msg);
			}

			queryTask = null;
		}

		@Override
		public void onRespCancel(int reqCode) {
			// Cancelling also frees the slot, so the user can trigger a new query afterwards.
			queryTask = null;
		}

		/**
		 * Copies the address, logos and team names from the summary and fills the stats with
		 * random values: cell stats are 0–9, the two contributions and the scores are 0–99, the
		 * position is 0–3, and the match time is fixed.
		 */
		private SingleMatchDetailItem justForDemo() {
			SingleMatchDetailItem singleItem = new SingleMatchDetailItem();

			singleItem.setAddress(matchSummaryItem.getAddress());
			singleItem.setLogoAUrl(matchSummaryItem.getLogoAUrl());
			singleItem.setLogoBUrl(matchSummaryItem.getLogoBUrl());
			singleItem.setTeamAName(matchSummaryItem.getTeamAName());
			singleItem.setTeamBName(matchSummaryItem.getTeamBName());

			singleItem.setDefen("" + new Random().nextInt(10));
			singleItem.setTeamGongxian(new Random().nextInt(100));
			singleItem.setDuishouGongxian(new Random().nextInt(100));
			singleItem.setFenggai("" + new Random().nextInt(10));
			singleItem.setLanban("" + new Random().nextInt(10));
			singleItem.setPosition("" + new Random().nextInt(4));
			singleItem.setQiangduan("" + new Random().nextInt(10));
			singleItem.setScoreA("" + new Random().nextInt(100));
			singleItem.setScoreB("" + new Random().nextInt(100));
			singleItem.setYuantou("" + new Random().nextInt(10));
			singleItem.setZhugong("" + new Random().nextInt(10));

			singleItem.setMatchTime("20:20");
			return singleItem;
		}
	}

	/**
	 * One stat cell inflated from singlematch_techitem, with the name and value drawn in the same
	 * text colour on a background resource.
	 */
	class TechItemView {
		private View techRootView = null;
		private TextView nameTV = null;
		private TextView valueTV = null;

		public TechItemView(int nameRes, String value, int textColor, int bgColor) {
			techRootView = LayoutInflater.from(MyMatchDetailActivity.this).inflate(R.layout.singlematch_techitem, null);

			nameTV = (TextView) techRootView.findViewById(R.id.singlematch_techname);
			valueTV = (TextView) techRootView.findViewById(R.id.singlematch_techvalue);

			nameTV.setText(nameRes);

			valueTV.setText(StringUtil.filterString(value));

			// The text colour resource is resolved to a colour value because setTextColor needs a
			// colour, while the background is set from the resource id directly.
			int color = getResources().getColor(textColor);
			nameTV.setTextColor(color);
			valueTV.setTextColor(color);
			techRootView.setBackgroundResource(bgColor);
		}

		public View getTechRootView() {
			return techRootView;
		}
	}

}
