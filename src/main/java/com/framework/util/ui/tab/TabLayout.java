/*
 * Tab container that lays out a horizontal header row and a CViewPager whose pages
 * ViewPagerManager builds from the list of page classes. A header click reaches onClick(TabInfo),
 * which moves the pager; the pager's onPageSelected then calls changeTab, which marks the header
 * item, lets the owning BaseTabActivity react through onPreCickTab, and reloads and resumes the
 * page's activity. Resume, activity-result and title-button events are forwarded to the current
 * page's activity. setBaseTabActivity must be called before tab changes do anything, and after
 * dispose the lists are null, so changeTab, setCurrentTab and onClick do nothing.
 */
package com.framework.util.ui.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bl.lqdlm.R;
import com.framework.util.CListUtil;
import com.framework.util.ui.IDispose;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.viewpager.CViewPager;
import com.framework.util.ui.viewpager.ViewPagerManager;

import java.util.ArrayList;

/**
 * Tab容器 成员对象为各种BaseTabView 和ActivityList
 * <p>
 * </p>
 * 
 * 
 */
public class TabLayout extends LinearLayout implements ViewPager.OnPageChangeListener,
		IDispose {

	/** 头在底部 **/
	public static final int TABALIGN_BOTTOM = 1;

	/** 头在顶部 **/
	public static final int TABALIGN_TOP = 0;

	/** 上下文对象 */
	private BaseActivity context = null;

	/**
	 * Header data in the order the header views are created, so a header's child position is its
	 * index in this list.
	 */
	private ArrayList<TabInfo> tabHeaderList = null;

	private BaseTabActivity baseTabActivity = null;

	/** 头部的展示布局 */
	private LinearLayout tabTitleLayout = null;

	/** 主要的View Pager */
	private CViewPager viewPager = null;

	/** 管理TabView */
	private ViewPagerManager viewPagerManager = null;

	private ArrayList<Class> childList = null;

	private Bundle savedInstanceState = null;

	/**
	 * Last index passed to changeTab, used to skip repeated non-forced changes; -1 until the first
	 * change.
	 */
	private int preTab = -1;

	private Class tabViewClass = null;

	private int tabAlign = BaseTabActivity.TABALIGN_BOTTOM;

	private boolean scrollable = false;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            程序上下文
	 * @param tabHeaderList
	 *            Tab信息列表
	 * @param tabViewClass
	 *            Tab头的View类型(BaseTabView子类)
	 * @param savedInstanceState
	 * @param childList
	 *            TAB内的页面Class列表
	 * @param scrollable
	 *            是否可滑动
	 * @param tabAlign
	 *            Tab头的位置
	 */
	public TabLayout(BaseActivity context, ArrayList<TabInfo> tabHeaderList,
			Class tabViewClass, Bundle savedInstanceState,
			ArrayList<Class> childList, boolean scrollable, int tabAlign) {
		super(context);
		this.context = context;
		this.tabHeaderList = (ArrayList<TabInfo>) CListUtil
				.filter(tabHeaderList);
		this.tabViewClass = tabViewClass;
		this.childList = (ArrayList<Class>) CListUtil.filter(childList);
		this.savedInstanceState = savedInstanceState;
		this.scrollable = scrollable;
		this.tabAlign = tabAlign;
		// All fields must be set before initUI, since it builds the header from tabHeaderList and
		// tabViewClass and the pager from childList, scrollable and tabAlign.
		initUI();
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param tabHeaderList
	 * @param tabViewClass
	 * @param savedInstanceState
	 * @param childList
	 * @param scrollable
	 */
	public TabLayout(BaseActivity context, ArrayList<TabInfo> tabHeaderList,
			Class tabViewClass, Bundle savedInstanceState,
			ArrayList<Class> childList, boolean scrollable) {
		// Places the tab header at the bottom by default.
		this(context, tabHeaderList, tabViewClass, savedInstanceState,
				childList, scrollable, BaseTabActivity.TABALIGN_BOTTOM);
	}

	public void setBaseTabActivity(BaseTabActivity baseTabActivity) {
		this.baseTabActivity = baseTabActivity;
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		setOrientation(VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		setLayoutParams(lp);

		// 初始化TAB头
		initTabHeader();

		// 初始化TAB内容
		initTabContent();
	}

	/**
	 * 初始化TAB内容
	 * <p>
	 * </p>
	 */
	private void initTabContent() {
		if (viewPager == null) {
			viewPager = (CViewPager) LayoutInflater.from(context).inflate(
					R.layout.fw_tab_content, null);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 gives the pager the height left over after the header.
			lp.weight = 1;
			// The header is already a child here: for bottom tabs the pager goes to index 0, above
			// it; for top tabs it is appended below it. Any other tabAlign value leaves the pager
			// out of the layout.
			if (tabAlign == BaseTabActivity.TABALIGN_BOTTOM) {
				addView(viewPager, 0, lp);
			} else if (tabAlign == BaseTabActivity.TABALIGN_TOP) {
				addView(viewPager, lp);
			}

			viewPager.setCanScroll(scrollable);

			viewPagerManager = new ViewPagerManager(context, viewPager,
					savedInstanceState, childList);

			// Page changes, including swipes when scrolling is allowed, come back through
			// onPageSelected.
			viewPager.setOnPageChangeListener(this);
		}
	}

	public void replaceView(int tabIndex, Class viewClass) {
		if (viewPagerManager != null) {
			viewPagerManager.replaceView(tabIndex, viewClass);
		}
	}

	public void setCurrentTab(int currentTab) {
		// Only indexes inside the page list are accepted; with 3 pages, 0 to 2 switch while 3 or
		// -1 are ignored.
		if (viewPager != null && childList != null && currentTab >= 0
				&& currentTab < childList.size()) {
			viewPager.setCurrentItem(currentTab);
			if (baseTabActivity != null) {
				// The activity's title buttons are hidden before the page activity is reloaded and
				// resumed.
				baseTabActivity.hideAllOptBtns();
			}
			BaseActivity temp = viewPagerManager.getActivityByIndex(currentTab);
			if (temp != null) {
				temp.reload();
				temp.onResume();
			}
		}
	}

	public void dispatchOnResume() {
		if (viewPagerManager != null) {
			viewPagerManager.dispatchOnresume(getCurrentTab());
		}
	}

	private void initTabHeader() {
		if (tabTitleLayout == null) {
			tabTitleLayout = new LinearLayout(context);
			tabTitleLayout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tabTitleLayout.setOrientation(LinearLayout.HORIZONTAL);

			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			addView(tabTitleLayout, lp);
		}

		if (tabViewClass != null) {
			try {
				for (TabInfo tabInfo : tabHeaderList) {
					// Each header class needs a public no-argument constructor; one exception ends
					// the loop, so later headers are not created, and objects that are not
					// BaseTabView are skipped.
					Object obj = tabViewClass.newInstance();
					if (obj instanceof BaseTabView) {
						BaseTabView tabView = (BaseTabView) obj;
						tabView.setParams(context, this, tabInfo);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Weight 1 spreads spare width evenly across the header items.
						lp.weight = 1;
						tabTitleLayout.addView(tabView.getRootLayout(), lp);
					}
				}
			} catch (Exception e) {
				Log.e("TabLayout", "Failed to create tab header view", e);
			}
		}
	}

	public BaseTabView getChildTabView(int index) {
		BaseTabView tabView = null;
		if (index >= 0 && index < tabTitleLayout.getChildCount()) {
			// The tag holds the BaseTabView, set in its setParams.
			Object obj = tabTitleLayout.getChildAt(index).getTag();
			if (obj instanceof BaseTabView) {
				tabView = (BaseTabView) obj;
			}
		}
		return tabView;
	}

	/**
	 * 设置Tab的提示数量
	 * 
	 * @param index
	 * @param tipCount
	 */
	public void setTabTip(int index, int tipCount) {
		BaseTabView tabview = getChildTabView(index);
		if (tabview != null) {
			tabview.setTipCount(tipCount);
		}
	}

	/**
	 * 选中TAB
	 * 
	 * @param tabIndex
	 */
	public void selectTab(int tabIndex) {
		if (tabTitleLayout != null) {
			for (int i = 0; i < tabTitleLayout.getChildCount(); i++) {
				boolean selected = false;
				BaseTabView tabView = getChildTabView(i);
				if (tabView != null) {
					// Header position is compared with tabIndex, so the matching item is selected
					// and the others are cleared.
					if (i == tabIndex) {
						selected = true;
					}
					tabView.setSelected(selected);
				}
			}
		}
	}

	/**
	 * 响应TAB的点击
	 * 
	 * @param tabInfo
	 */
	public void onClick(TabInfo tabInfo) {
		if (viewPager != null && tabInfo != null && childList != null
				&& tabInfo.getTabIndex() >= 0
				&& tabInfo.getTabIndex() < childList.size()) {
			// Only the pager is moved here; header selection and page reload follow through
			// onPageSelected when the page changes.
			viewPager.setCurrentItem(tabInfo.getTabIndex());
		}
	}

	/**
	 * 切换TAB
	 * 
	 * @param tabIndex
	 */
	public void changeTab(int tabIndex) {
		changeTab(tabIndex, true);
	}

	public void changeTab(int tabIndex, boolean forceChange) {
		// The upper bound is checked against the header list.
		if (tabHeaderList != null && tabHeaderList.size() > tabIndex) {
			boolean isNeedChanged = false;
			// Without force the change runs only when the index differs from preTab: with preTab
			// 2, changeTab(2, false) does nothing and changeTab(3, false) runs; preTab is updated
			// either way.
			if (!forceChange) {
				if (preTab != tabIndex) {
					isNeedChanged = true;
				}
			} else {
				isNeedChanged = true;
			}
			preTab = tabIndex;
			if (isNeedChanged) {
				changeTab(tabHeaderList.get(tabIndex));
			}
		}

	}

	public int getCurrentTab() {
		if (viewPager != null) {
			return viewPager.getCurrentItem();
		}
		return 0;
	}

	/**
	 * 选中Tab
	 * 
	 * @param tabInfo
	 */
	private void changeTab(TabInfo tabInfo) {
		// Needs setBaseTabActivity first; without it no tab change happens.
		if (baseTabActivity != null && tabInfo != null) {
			// 选中TAB
			selectTab(tabInfo.getTabIndex());
			// The activity hook runs after the header is marked but before the page is switched.
			baseTabActivity.onPreCickTab(tabInfo);

			setCurrentTab(tabInfo.getTabIndex());
		}
	}

	/**
	 * 获取当前TAB显示的Activity
	 * 
	 * @return
	 */
	public BaseActivity getCurrentActivity() {
		BaseActivity currentActivity = null;
		if (viewPagerManager != null) {
			currentActivity = viewPagerManager.getCurrentTabActivity();
		}
		return currentActivity;
	}

	/**
	 * 根据下表获取
	 * 
	 * @param tabIndex
	 * @return
	 */
	public BaseActivity getActivityByTab(int tabIndex) {
		BaseActivity currentActivity = null;
		if (viewPagerManager != null) {
			currentActivity = viewPagerManager.getActivityByIndex(tabIndex);
		}
		return currentActivity;
	}

	/**
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void dispatchOnActivityResult(int requestCode, int resultCode,
			Intent data) {
		BaseActivity target = getCurrentActivity();
		if (target != null) {
			target.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 处理TAB左右两边按钮事件
	 * 
	 * @param isLeft
	 *            true 为左边 否则为右边
	 */
	public void dispatchOptBtnEvent(boolean isLeft) {
		if (viewPagerManager != null) {
			BaseActivity target = viewPagerManager.getCurrentTabActivity();

			if (target != null) {
				if (isLeft) {
					target.onClickLeftBtn();
				} else {
					target.onClickRightBtn();
				}
			}
		}

	}

	@Override
	public void dispose() {
		// Lists are cleared and nulled, so later tab changes fail their null checks and do
		// nothing.
		CListUtil.clear(tabHeaderList);
		tabHeaderList = null;
		if (viewPagerManager != null) {
			viewPagerManager.dispose();
		}
		CListUtil.clear(childList);
		childList = null;
	}

	@Override
	public void onPageScrollStateChanged(int stata) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPix) {
	}

	@Override
	public void onPageSelected(int tabIndex) {
		// Every page selection, from a swipe or from setCurrentItem, forces the full tab change
		// even if preTab already matches.
		changeTab(tabIndex, true);

	}

	/**
	 * 创建TabInfo
	 * 
	 * @param context
	 *            上下文
	 * @param icon
	 *            图标
	 * @param selected
	 *            是否选中
	 * @param index
	 *            下标
	 * @param tabName
	 *            Tab名称
	 * @param tipCount
	 *            提示数量
	 * @return
	 */
	public static TabInfo createTabInfo(Context context,
			int icon, boolean selected, int index, int tabName, int tipCount) {
		TabInfo temp = new TabInfo();
		temp.setIcon(icon);
		temp.setSelected(selected);
		temp.setTabIndex(index);
		// tabName is a string resource ID, resolved here through the context.
		String name = context.getString(tabName);
		temp.setTabName(name);
		temp.setTipCount(tipCount);
		return temp;
	}

}
