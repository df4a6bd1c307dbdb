/*
 * Base screen that stacks a TabLayout, supplied by the subclass through initTabArea, with an
 * optional extra view from initOtherArea inside one vertical LinearLayout. Tab switching, tip
 * counts, resume, activity results and the left and right title-button clicks are all forwarded to
 * that TabLayout, which passes them on to the activity of the current page. initBody links the
 * TabLayout back to this activity with setBaseTabActivity, which TabLayout needs before any of its
 * tab changes take effect.
 */
package com.framework.util.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.framework.util.ui.activity.RootActivity;

/**
 * Tab基类
 * <p>
 * </p>
 * 
 * 
 */
public abstract class BaseTabActivity extends RootActivity {

	/** 头在底部 **/
	public static final int TABALIGN_BOTTOM = 1;

	/** 头在顶部 **/
	public static final int TABALIGN_TOP = 0;

	/** 默认情况就是底部 **/
	public int tabAlign = TABALIGN_BOTTOM;

	/** 中间的body部分 */
	private LinearLayout rootLayout = null;
	/** Tab对象 */
	private TabLayout tabLayout = null;

	@Override
	public View initBody(Bundle savedInstanceState) {
		// The body is built only once; later calls return the same layout.
		if (rootLayout == null) {
			rootLayout = new LinearLayout(this);
			rootLayout.setOrientation(LinearLayout.VERTICAL);

			rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			tabLayout = initTabArea(savedInstanceState);
			if (tabLayout != null) {
				tabLayout.setBaseTabActivity(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Weight 1 lets the tab area take the height the other area leaves free.
				lp.weight = 1;
				rootLayout.addView(tabLayout, lp);
			}

			View tabContentView = initOtherArea(savedInstanceState);
			if (tabContentView != null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// With the tabs at the bottom the other area is inserted at index 0, above the
				// tabs; otherwise it is appended below them.
				if (tabAlign == TABALIGN_BOTTOM) {
					rootLayout.addView(tabContentView, 0, lp);
				} else {
					rootLayout.addView(tabContentView, lp);
				}
			}
		}

		return rootLayout;
	}

	public void setCurrentTab(int tabIndex) {
		if (tabLayout != null) {
			tabLayout.changeTab(tabIndex);
		}

	}

	public void setTotalCount(int tabIndex, int count) {
		if (tabLayout != null) {
			tabLayout.setTabTip(tabIndex, count);
		}
	}

	public int getCurrentTab() {
		if (tabLayout != null) {
			return tabLayout.getCurrentTab();
		}
		// Falls back to page 0 when no tab area was created.
		return 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (tabLayout != null) {
			tabLayout.dispatchOnResume();
		}
	}

	/**
	 * 程序除了TAB区域还有其他区域
	 * 
	 * @param savedInstanceState
	 * @return
	 */
	public View initOtherArea(Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onClickLeftBtn() {
		onRespBtnClick(true);
	}

	@Override
	public void onClickRightBtn() {
		onRespBtnClick(false);
	}

	/**
	 * 响应TAB左右两边按钮点击事件 <br/>
	 * 直接将事件放在当前操作Activity中响应
	 * 
	 * @param isLeft
	 *            true 为左边按钮 否则为右边按钮
	 */
	public void onRespBtnClick(boolean isLeft) {
		if (tabLayout != null) {
			tabLayout.dispatchOptBtnEvent(isLeft);
		}
	}

	/**
	 * 切换TAB之前调用
	 * 
	 * @param tabInfo
	 */
	public void onPreCickTab(TabInfo tabInfo) {

	}

	/**
	 * 可继承方法 由各自类型Activity继承并调用
	 */
	@Override
	public void back() {
		// Tab resources are released before the activity goes back.
		dispose();
		super.back();

	}

	/**
	 * 释放资源
	 */
	@Override
	public void dispose() {
		// Clears the decor view tag, then lets the TabLayout release its lists and pages.
		getWindow().getDecorView().setTag(null);
		if (tabLayout != null) {
			tabLayout.dispose();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (tabLayout != null) {
			// The result is handed to the activity of the current page.
			tabLayout.dispatchOnActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 初始化TAB区域，接下子类必须实现
	 * 
	 * @param savedInstanceState
	 * @return
	 */
	public abstract TabLayout initTabArea(Bundle savedInstanceState);

}
