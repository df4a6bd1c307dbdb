/*
 * Shows a dialog for one honor: the icon and title come from the HonorItem, then a background
 * query fetches that honor's detail records for the given user and match, and each record becomes
 * one text page in a pager with an "i/total" label. The constructor builds the UI and starts the
 * query at once, so loading begins when the dialog is created, before it is shown. queryTask
 * allows only one query at a time and is cleared when the query completes or is cancelled. The
 * share button captures the container as a bitmap, passes it to a share popup, then dismisses the
 * dialog.
 */
package com.bl.module.self.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.HonorDetailItem;
import com.bl.module.service.bean.HonorItem;
import com.bl.module.service.bean.resp.RespHonorDetailList;
import com.bl.module.share.ui.SharePopupWindow;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcess;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.log.UmengUtil;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.viewpager.CViewPager;
import com.framework.util.ui.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.Random;

/**
 * Listens for clicks on the ok and share buttons, and for page changes so the index label follows
 * the current page.
 */
public class HonorDetailDialog extends Dialog implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Used as the context for inflation, toasts, the background task and the share popup.
	 */
	private BaseActivity activity = null;
	/**根视图*/
	private View rootView = null;
	/**
	 * The part of the layout captured as a bitmap when sharing.
	 */
	private View containerView = null;
	/**荣耀项*/
	private HonorItem honorItem = null;
	/**标题*/
	private TextView titleTv = null;
	/** 荣耀内容详情**/
	private CViewPager viewPager = null;
	/**当前荣耀 i/total**/
	private TextView indexTv = null;
	/**荣耀的符号**/
	private ImageView honorIconIV = null;
	/**确定按钮*/
	private Button okBtn = null;
	/**分享按钮*/
	private Button shareBtn = null;
	private ViewPagerAdapter viewPagerAdapter = null;
	/**
	 * One TextView per detail record; the adapter and onPageSelected both read this list, so it
	 * must be the list last passed to changeList.
	 */
	private ArrayList<View> viewList = null;
	
	/**加载进度条**/
	private ProgressBar loadBar = null;
	
	/**查询进度*/
	private CBgProcessTask queryTask = null;

	private String userID = null;
	/**
	 * Set in initUI from the honor type and used in the title and in every page's text.
	 */
	private String honorName = null;
	private String matchID = null;
	private boolean isShowShareBtn = true;
	
	/**
	 * The query starts from here through initUI, so creating the dialog is enough to trigger the
	 * network call.
	 */
	public HonorDetailDialog(BaseActivity activity, HonorItem honorItem, String matchID, String userID, boolean isShowShareBtn) {
		super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		this.activity = activity;
		this.honorItem = honorItem;
		this.userID = userID;
		this.matchID = matchID;
		this.isShowShareBtn = isShowShareBtn;
		initUI();
	}
	
	
	private void initUI() {
		rootView = LayoutInflater.from(activity).inflate(R.layout.honoritem_detail, null);
		containerView = rootView.findViewById(R.id.honoritem_detail_container);
		setContentView(rootView);
		honorIconIV = (ImageView) rootView.findViewById(R.id.honoritem_detail_icon);
		titleTv = (TextView) rootView.findViewById(R.id.honoritem_detail_title);
		indexTv = (TextView) rootView.findViewById(R.id.honoritem_detail_idnex);
		okBtn = (Button) rootView.findViewById(R.id.honoritem_detail_ok);
		shareBtn = (Button) rootView.findViewById(R.id.honoritem_detail_share);
		loadBar = (ProgressBar) rootView.findViewById(R.id.honoritem_detail_load);
		
		shareBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		
		viewPager = (CViewPager) rootView.findViewById(R.id.honoritem_detail_viewpager);
		viewList = new ArrayList<View>();
		viewPagerAdapter = new ViewPagerAdapter(viewList);
		// The adapter starts with an empty list, and pages are added only after the query
		// succeeds.
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		// Must be set before any page text is built, because getHonorDetailShowString calls
		// length() on it.
		honorName = HonorItem.getHonorNmaeByType(honorItem.getHonorType());
		honorIconIV.setBackgroundResource(honorItem.getHonorIcon());
		titleTv.setText(honorName);
		if(isShowShareBtn) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
		
		query();
	}
	
	/**
	 * A null list changes nothing. An empty list refreshes the adapter but leaves the index label
	 * with its earlier text. Otherwise one page is appended per record and the label resets to
	 * "1/n", for example "1/4" for four records.
	 */
	private void refreshViewPagerData(ArrayList<HonorDetailItem> detailList) {
		if(detailList != null) {
			viewList = (ArrayList<View>) CListUtil.filter(viewList);
			for (HonorDetailItem honorDetailItem : detailList) {
				viewList.add(createTV(honorDetailItem));
			}
			viewPagerAdapter.changeList(viewList);
			if(viewList.size() > 0) {
				indexTv.setText("1/" + viewList.size());
			}
		}
	}
	
	/**
	 * The text sits at the bottom of a full-size page. Left and right padding are a fixed 20
	 * pixels, and the bottom padding is CommonMethod.dip2px(activity, 25). The tag keeps the
	 * source record on the view.
	 */
	private TextView createTV(HonorDetailItem detailItem) {
		TextView tv = new TextView(activity);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		tv.setText(getHonorDetailShowString(detailItem));
		tv.setTag(detailItem);
		int padding = CommonMethod.dip2px(activity, 25);
		tv.setPadding(20, 0, 20, padding);
		tv.setGravity(Gravity.BOTTOM);
		return tv;
	}
	
	/**
	 * Fills five positional placeholders in order: date, "TeamA" + "VS" + "TeamB", result, a
	 * shortened name and the full honor name. The shortened name drops the last character, so a
	 * three-character name gives its first two. An empty name is used unchanged, which avoids
	 * substring(0, -1).
	 */
	private String getHonorDetailShowString(HonorDetailItem detailItem) {
		String mytest = "由于你在%1$s，“%2$s”的比赛中获得了%3$s个%4$s，力压群雄，恭喜你获得“%5$s”的成就！";
		String tech = honorName;
		if(honorName.length() > 0) {
			tech = honorName.substring(0, honorName.length() - 1);
		}
		String ret = String.format(mytest, 
				StringUtil.filterString(detailItem.getMdate()), 
				StringUtil.filterString(detailItem.getTeamA())+"VS"+StringUtil.filterString(detailItem.getTeamB()), 
				StringUtil.filterString(detailItem.getResult()), 
				tech,
				honorName);
		
		return ret;
	}

	

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * position is zero-based, so selecting position 2 of six pages shows "3/6".
	 */
	@Override
	public void onPageSelected(int position) {
		indexTv.setText((position + 1) + "/" + viewList.size());
	}
	
	/**
	 * 查询数据
	 */
	public void query() {
		// A second call while a query is running shows a wait toast instead of starting another
		// task.
		if (queryTask == null) {
			queryTask = new CNetProcessTask(activity, null, new Query());
			queryTask.execute();
		} else {
			ViewHelper.showToast(activity, activity.getString(R.string.wait_tip));
		}
	}

	@Override
	public void onClick(View v) {
		// Records an analytics event before the snapshot is taken.
		if(v == shareBtn) {
			UmengUtil.onEvent(activity, "SELF_MYHONOR_ONEHONOR_SHARE");
			// The cache is built and copied into the share popup before dismiss(), which recycles
			// it. The share popup appears only for a RootActivity, because it is anchored to that
			// activity's container view.
			containerView.buildDrawingCache();
			Bitmap bt = containerView.getDrawingCache();
			SharePopupWindow share = activity instanceof RootActivity ? new SharePopupWindow(activity, bt) : null;
			dismiss();
			if (share != null) {
				share.show(((RootActivity) activity).getContainerView());
			}
		} else if(v == okBtn) {
			// Dismisses only while the host activity is still alive.
			if(activity != null && !activity.isFinishing()) {
				dismiss();
			}
		}
	}
	
	/**
	 * The query callbacks: onPreExecute shows the progress bar and hides the pager, and only a
	 * successful result swaps them back.
	 */
	class Query extends CBgProcess {
		@Override
		public Object doInBackground(int reqCode, Object... params) {
			// The honor type is sent as its decimal string form.
			return UserService.getHonorDetailList(userID, "" + honorItem.getHonorType(), matchID);
		}

		@Override
		public void onPreExecute(int reqCode) {
			loadBar.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
		}

		@Override
		public void onProgressUpdate(int reqCode, Object... values) {
			
		}

		@Override
		public void onPostExecute(int reqCode, Object result) {
			// A result that is not a RespHonorDetailList, such as null, counts as failure with the
			// default tip. A failed response shows its own message, or the default one if that
			// message is empty. After a failure the progress bar stays visible and the pager stays
			// hidden. Success shows no toast, because tip stays null.
			boolean isSuccess = false;
			ArrayList<HonorDetailItem> detailList = null;
			String tip = null;
			if (result instanceof RespHonorDetailList) {
				RespHonorDetailList resp = (RespHonorDetailList) result;
				if (resp.isSuccess()) {
					isSuccess = true;
					detailList = (ArrayList<HonorDetailItem>) CListUtil.filter(resp.getDetailList());
				} else {
					tip = resp.getMsg();
				}
			}
			if (isSuccess) {
				refreshViewPagerData(detailList);
				
				loadBar.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
			} else if (StringUtil.isEmpty(tip)) {
				tip = "获取数据失败";
			}
			
			if (!StringUtil.isEmpty(tip)) {
				ViewHelper.showToast(activity, tip);
			}
			// Clearing the task lets a later query() call run again.
			queryTask = null;
		}

		@Override
		public void onRespCancel(int reqCode) {
			queryTask = null;
		}
		
		/** 生成演示用的荣耀详情数据 */
		private ArrayList<HonorDetailItem> justForDemo() {
			ArrayList<HonorDetailItem> honorItemList = new ArrayList<HonorDetailItem>();
			for (int i = 1; i < 7; i++) {
				HonorDetailItem honorItem = new HonorDetailItem();
				honorItem.setMdate("2014-02-2" + (i));
				honorItem.setResult("" + (new Random().nextInt(100)));
				honorItem.setTeamA("C" + i);
				honorItem.setTeamB("D" + i);
				honorItemList.add(honorItem);
			}
			return honorItemList;
		}
	}
}
