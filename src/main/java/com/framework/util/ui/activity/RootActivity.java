/*
 * Builds a common title-bar shell for activities. onCreate inflates a root layout holding left and
 * right buttons, a title and an ad image, makes it the content view, then appends the subclass's
 * initBody view below it. Button helpers route through addOptBtns and hideOptBtn, and onClick
 * sends taps to onClickLeftBtn, onClickRightBtn or onClickRightSecBtn. While the activity is
 * resumed, a single self-rescheduling Runnable on the inherited handler cycles ad images from
 * MainService.getADList every three seconds, and dispose removes it. Message counts are refreshed
 * by posting MSG_REFRESH_NEWMSG, which handleMessage turns into a call to refreshMsgCount for
 * subclasses to override.
 */
package com.framework.util.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.MainService;
import com.bl.module.service.bean.AdInfo;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 所有父类Activity,默认都是这个
 */
public abstract class RootActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Value of msg.what that handleMessage turns into a refreshMsgCount call.
	 */
	private final static int MSG_REFRESH_NEWMSG = 1000000;   //刷新最新消息数
	/**
	 * A right button whose tag equals this string swallows taps in onClick, and isAddMsgBtn2Right
	 * matches it ignoring case.
	 */
	private final static String TAG_MSG = "msg";
	private TextView leftBtn = null, rightBtn = null, rightSecBtn = null, titleView = null;
	private LinearLayout rootLayout = null;
	private RelativeLayout titleLayout = null, rightBtnLayout = null;
	private TextView rightTipTV = null;
	private FrameLayout leftBtnLayout = null;
	private TextView leftTitleTV = null;
	private ImageView dropDownArrowIV = null;
	private ImageView adIV = null;
	/**
	 * Created once by getAdRunnable and then reused, so postDelayed and removeCallbacks always
	 * refer to the same instance.
	 */
	private Runnable adRunnable = null;
	/**
	 * Position in the ad list; it is incremented after each refresh and wrapped by modulo when it
	 * passes the list size.
	 */
	private int adIndex = 0;
	/**
	 * True between onResume and onPause; refreshAd changes the image only while this is set, but
	 * keeps rescheduling itself either way.
	 */
	private boolean isShowning = false;
	private boolean isShowAD = true;
	/**
	 * Gate checked only by hideAllOptBtns; forceHideAllOptBtns ignores it.
	 */
	public boolean isHideTitleOptBtns = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置默认root布局，包括：左边按钮，中间标题，右边按钮
		rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fw_root_layout, null);
		leftBtn = (TextView) rootLayout.findViewById(R.id.root_left_btns);
		rightBtn = (TextView) rootLayout.findViewById(R.id.root_right_btns);
		rightSecBtn = (TextView) rootLayout.findViewById(R.id.root_right_secbtns);
		titleView = (TextView) rootLayout.findViewById(R.id.root_title);
		titleLayout = (RelativeLayout) rootLayout.findViewById(R.id.root_title_layout);
		rightBtnLayout = (RelativeLayout) rootLayout.findViewById(R.id.root_right_btns_layout);
		rightTipTV = (TextView) rootLayout.findViewById(R.id.root_right_btns_tip);
		leftBtnLayout = (FrameLayout) rootLayout.findViewById(R.id.root_left_btns_layout);
		leftTitleTV = (TextView) rootLayout.findViewById(R.id.root_left_btns_text);
		dropDownArrowIV = (ImageView) rootLayout.findViewById(R.id.root_left_dropdown_arrow);
		adIV = (ImageView) rootLayout.findViewById(R.id.root_title_ad);
		// All views are looked up before showAd runs, because showAd uses titleView and adIV
		// without null checks.
		setContentView(rootLayout);
		
		// The title starts INVISIBLE with the ad shown, whatever isShowAD is; refreshAd switches
		// back to the title if the ad list turns out empty.
		showAd(true);
		
		// initBody runs after the shell is the content view, so subclasses can call setTitle or
		// addLeftBtn from inside it.
		View view = initBody(savedInstanceState);
		if (view != null) {
			@SuppressWarnings("deprecation")
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			rootLayout.addView(view, lp);
		}
	}
	
	// 界面初始化方法，继承RootActivity之后必须实现这个方法
	// 返回onCreate之后生成的视图
	public abstract View initBody(Bundle savedInstanceState);
	
	@Override
	public void setTitle(int title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	public void setTowLineTitle() {
		if (titleView != null) {
			titleView.setSingleLine(false);
			titleView.setLines(2);
		}
	}
	
	/**
	 * While the ad shows, the title uses INVISIBLE so it keeps its layout space; when the ad is
	 * hidden it uses GONE and collapses.
	 */
	private void showAd(boolean isShow) {
		if (isShow) {
			titleView.setVisibility(View.INVISIBLE);
			adIV.setVisibility(View.VISIBLE);
		} else {
			adIV.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示广告
	 * @param isShowAD
	 */
	public void setShowAdvertisement(boolean isShowAD) {
		this.isShowAD = isShowAD;
		showAd(isShowAD);
	}
	
	public View getTitleView() {
		return titleView;
	}
	
	/**
	 * 设置Title
	 * @param title
	 * 
	 */
	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	/**
	 * 设置Title
	 * @param sp
	 * 
	 */
	public void setTitle(SpannableString sp) {
		if (titleView != null) {
			titleView.setText(sp);
		}
	}
	
	public void showTitle(boolean isShow) {
		if (titleLayout != null) {
			if (isShow) {
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
		}
		
	}
	
	public View getTitleLayout() {
		return titleLayout;
	}
	
	public void setTitleLayoutVisible(boolean isVisible) {
		if (titleLayout != null) {
			if (isVisible) {
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
		}
	}
	
	public View getContainerView() {
		return rootLayout;
	}
	
	/**
	 * 设置标题的位置
	 * @param gravity
	 */
	public void setTitleGravity(int gravity) {
		if (titleView != null) {
			titleView.setGravity(gravity);
		}
	}
	
	/**
	 * 设置标题背景图片
	 * @param bg
	 */
	public void setTitleBg(int bg) {
		if (titleLayout != null) {
			titleLayout.setBackgroundResource(bg);
		}
	}
	
	public void enableTitle(boolean enabled) {
		if (titleLayout != null) {
			if (enabled) {
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
		}
	}
	
	public void addLeftBtn(int icon) {
		addOptBtns(icon, leftBtn, leftBtnLayout, -1, null, null);
	}
	
	public void removeLeftBtn() {
		hideOptBtn(leftBtnLayout);
	}
	
	public void removeRightBtn() {
		hideOptBtn(rightBtnLayout);
	}
	
	public void addLeftBtn(int icon, int tipCount) {
		addOptBtns(icon, leftBtn, leftBtnLayout, tipCount, null, null);
	}
	
	public void addRightBtn(int icon) {
		addOptBtns(icon, rightBtn, rightBtnLayout, -1, rightTipTV, null);
	}
	
	/**
	 * The text variant sets no background icon and touches no tip view, and it needs onCreate to
	 * have run because it has no null checks.
	 */
	public void addRightBtn(String text) {
		rightBtnLayout.setVisibility(View.VISIBLE);
		rightBtn.setText(text);
		rightBtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightBtn.setOnClickListener(this);
	}
	
	public void addRightBtn(int icon, int tipCount) {
		addOptBtns(icon, rightBtn, rightBtnLayout, tipCount, rightTipTV, null);
	}
	
	public void addRightSecBtn(int icon) {
		addRightSecBtn(icon, -1);
	}
	
	public void addRightSecBtn(int icon, int tipCount) {
		// The tip view is passed only when tipCount > 0, so a call without a count leaves the
		// shared right tip as it was.
		addOptBtns(icon, rightSecBtn, rightBtnLayout, tipCount, tipCount > 0 ? rightTipTV : null, null);
	}
	
	public TextView getLeftBtn() {
		return leftBtn;
	}
	
	public TextView getRightBtn() {
		return rightBtn;
	}
	
	public void forceHideAllOptBtns() {
		hideOptBtn(leftBtnLayout);
		hideOptBtn(rightBtnLayout);
	}
	
	/**
	 * 隐藏标题栏按钮
	 */
	public void hideAllOptBtns() {
		if (isHideTitleOptBtns) {
			forceHideAllOptBtns();
		}
	}
	
	/**
	 * INVISIBLE keeps the bar's spacing; for the left layout, the left text title and dropdown
	 * arrow are also collapsed.
	 */
	private void hideOptBtn(View btn) {
		if (btn != null) {
			btn.setVisibility(View.INVISIBLE);
		}
		
		if (btn == leftBtnLayout) {
			if (leftTitleTV != null) {
				leftTitleTV.setVisibility(View.GONE);
			}
			
			if (dropDownArrowIV != null) {
				dropDownArrowIV.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 添加按钮
	 * @param icon
	 * 	按钮背景
	 * @param target
	 * 	按钮对象 
	 * @param btnLayout
	 * 	按钮布局
	 * @param tipCount
	 * 	提示数量 
	 * @param tipTV
	 * 	提示显示对象 
	 * @param tag
	 * 	按钮tag
	 */
	private void addOptBtns(int icon, TextView target, View btnLayout, int tipCount, TextView tipTV, Object tag) {
		// The left text title is collapsed whenever the left layout is targeted, even when the
		// icon turns out invalid below.
		if (btnLayout == leftBtnLayout && leftTitleTV != null) {
			leftTitleTV.setVisibility(View.GONE);
		}
		
		// With icon <= 0 or a null target nothing else changes; a tipCount of -1 hides a supplied
		// tip view.
		if (icon > 0 && target != null) {
			btnLayout.setVisibility(View.VISIBLE);
			if (tipTV != null) {
				tipTV.setVisibility(tipCount > 0 ? View.VISIBLE : View.GONE);
			}
			target.setBackgroundResource(icon);
			
			// Only the secondary right button is made visible here; the other buttons rely on
			// their layout's visibility.
			if (target == rightSecBtn) {
				target.setVisibility(View.VISIBLE);
			}
			// Selection is reset because onClick toggles it on every tap, and the tag is replaced
			// with the given value (null from every caller here).
			target.setSelected(false);
			target.setOnClickListener(this);
			target.setTag(tag);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The selected state is flipped before dispatch; taps on the left title or arrow mirror
		// that flip onto leftBtn so its selector matches.
		boolean isSelected = v.isSelected();
		v.setSelected(!isSelected);
		if(v == leftBtn || v == leftTitleTV || v == dropDownArrowIV) {
			if(v == leftTitleTV || v == dropDownArrowIV) {
				leftBtn.setSelected(!isSelected);
			}
			onClickLeftBtn();
		} else if(v == rightBtn) {
			// A right button tagged TAG_MSG still flips its selection above but never reaches
			// onClickRightBtn.
			if(v.getTag() instanceof String) {
				String tag = (String) v.getTag();
				if(TAG_MSG.equals(tag)) {
					return;
				}
			}
			onClickRightBtn();
		} else if(v == rightSecBtn) {
			onClickRightSecBtn();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isShowning = true;
		// The first resume creates and immediately posts the runnable; later resumes reuse it
		// without posting again and rely on its three-second chain.
		getAdRunnable();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isShowning = false;
	}
	
	/**
	 * Reschedules itself whenever handler is non-null, even while paused or with ads off; only
	 * dispose breaks the chain.
	 */
	private void refreshAd() {
		if (isShowning && isShowAD) {
			// 选出AD数据
			ArrayList<AdInfo> adList = MainService.getADList(this);
			showAd(!CListUtil.isEmpty(adList));
			if (CListUtil.isEmpty(adList)) {
				// With no ads the index just cycles, e.g. 2 stays 2 and becomes 3 after the
				// increment, then 3 % 3 = 0 becomes 1 on the next tick.
				adIndex = adIndex % 3; // 初始化广告
			} else {
				// With 3 ads and adIndex 4, the index wraps to 1, ad 1 is shown, and the index
				// becomes 2.
				if (adIndex >= adList.size()) {
					adIndex = adIndex % adList.size();
				}
				AdInfo adInfo = adList.get(adIndex);
				if (adInfo != null) {
					String url = adInfo.getUrl();
					if (adIndex == 1) {
						
					}
					// The display options come from ViewHelper and depend on the current index.
					ImageLoader.getInstance().displayImage(url, adIV, ViewHelper.getAdImgOptions(adIndex));
				}
			}
			
			adIndex++;
		}
		if (handler != null) {
			// 设置3秒自动切换
			handler.postDelayed(getAdRunnable(), 3 * 1000);
		}
	}
	
	@Override
	public void dispose() {
		// Only pending posts are removed and adRunnable stays non-null, so a later onResume will
		// not post it again.
		if (adRunnable != null && handler != null) {
			handler.removeCallbacks(adRunnable);
		}
	}
	
	private Runnable getAdRunnable() {
		if (adRunnable == null) {
			adRunnable = new Runnable() {
				public void run() {
					refreshAd();
				}
			};
			
			if (handler != null) {
				handler.post(adRunnable);
			}
		}
		
		return adRunnable;
	}
	
	/**
	 * 刷新右侧消息按钮的消息数
	 */
	public void addMsgBtn2Right() {
		refreshMsgCount();
	}
	
	public boolean isAddMsgBtn2Right() {
		// True only when the right layout is actually on screen and the right button's tag equals
		// TAG_MSG, ignoring case.
		if (rightBtnLayout != null && rightBtn != null && rightBtnLayout.isShown() && rightBtn.getTag() instanceof String) {
			String tag = (String) rightBtn.getTag();
			return RootActivity.TAG_MSG.equalsIgnoreCase(tag);
		}
		return false;
	}
	
	@Override
	public void onClickLeftBtn() {
		// The default left-button action is back(); subclasses override this for other behaviour.
		back();
	}
	
	/**
	 * 通过handler刷新消息数
	 */
	public void refreshMsgCountByHandler() {
		if (handler != null) {
			// Going through the handler makes refreshMsgCount run on the handler's thread, via
			// handleMessage.
			handler.sendEmptyMessage(MSG_REFRESH_NEWMSG);
		}
	}
	
	/**
	 * 刷新最新消息数
	 */
	public void refreshMsgCount() {
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_REFRESH_NEWMSG) {
			refreshMsgCount();
		}
		// Every message is also passed to super, including MSG_REFRESH_NEWMSG.
		return super.handleMessage(msg);
	}
	
	public int getBackBtnBg() {
		return R.drawable.sel_back_btn;
	}
	
	public int getDelBtnBg() {
		return R.drawable.sel_del_btn;
	}
	
	public int getOKbtnBg() {
		return R.drawable.sel_ok_btn;
	}
	
	public int getEditBtnBg() {
		return R.drawable.sel_edit_btn;
	}
	
	public int getShareBtnBg() {
		return R.drawable.sel_share_btn;
	}
	
	public int getFilterBtnBg() {
		return R.drawable.sel_filter_btn;
	}
	
	public int getAddBtnBg() {
		return R.drawable.sel_add_btn;
	}
	
	public int getSearchBtnBg() {
		return R.drawable.at_search_small_selector;
	}
}
