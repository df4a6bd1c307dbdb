/*
 * Hosts a list of child Activity classes as ViewPager pages by starting each one through a
 * LocalActivityManager and using its decor view as the page. The constructor creates the manager,
 * forwards the saved state, filters the class list and builds the adapter, so the pages exist once
 * construction ends. Each child is keyed by its index as a string, and replaceView reuses that key
 * to swap one page. Lookups read the page view's tag to reach a child activity, and dispose clears
 * the lists and removes the child activities.
 */
package com.framework.util.ui.viewpager;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.framework.util.CListUtil;
import com.framework.util.ui.IDispose;
import com.framework.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerManager implements IDispose {

	/* Data */
	public static final String KEY_INDEX_FLAG = "FLAG_INDEX";
	private BaseActivity context = null;
	private ViewPager viewPager = null;
	private LocalActivityManager localActivityManager = null;
	private ArrayList<Class> childList = null;// 子类集合
	private ArrayList<View> childViewList = null;// 子类视图集合
	private ViewPagerAdapter viewPagerAdapter = null;

	/**
	 * @param context
	 * @param viewPager
	 * @param savedInstanceState
	 * @param childList
	 *            子Activity列表
	 */
	public ViewPagerManager(BaseActivity context, ViewPager viewPager,
			Bundle savedInstanceState, ArrayList<Class> childList) {
		this.context = context;
		this.viewPager = viewPager;
		// The second argument true keeps at most one child activity resumed at a time.
		this.localActivityManager = new LocalActivityManager(context, true);
		// 总是用LocalActivityManager管理多个子Activity（必写）
		localActivityManager.dispatchCreate(savedInstanceState);
		this.childList = (ArrayList<Class>) CListUtil.filter(childList);
		initViewPager();
	}

	private void initViewPager() {
		// Without a ViewPager no children are started, so childViewList stays null and every
		// lookup returns null.
		if(null==viewPager){
			return;
		}
		parseChildList();
		viewPagerAdapter = new ViewPagerAdapter(childViewList);
		viewPager.setAdapter(viewPagerAdapter);
	}

	private void parseChildList() {
		childViewList = new ArrayList<View>(0);
		for (int i = 0; i < childList.size(); i++) {
			Intent intent = new Intent(context, childList.get(i));
			// Each child receives its page position under KEY_INDEX_FLAG, so the third class gets
			// 2.
			intent.putExtra(KEY_INDEX_FLAG, i);
			childViewList.add(getView(i + "", intent));
		}

	}

	/**
	 * @param id
	 * @param intent
	 * @return
	 */
	private View getView(String id, Intent intent) {
		// The page is the started child's window decor view; once dispose has nulled the manager,
		// this returns null.
		return localActivityManager != null ? localActivityManager
				.startActivity(id, intent).getDecorView() : null;
	}

	/**
	 * @param index
	 * @return
	 */
	public BaseActivity getActivityByIndex(int index) {
		if (null != childViewList && 0 <= index && index < childViewList.size()) {
			// This yields null unless the page view's tag holds a BaseActivity.
			Object obj = childViewList.get(index).getTag();
			return obj instanceof BaseActivity ? (BaseActivity) obj : null;

		} else {
			return null;
		}
	}

	/**
	 * @return
	 */
	public BaseActivity getCurrentTabActivity() {
		return null != viewPager ? getActivityByIndex(viewPager
				.getCurrentItem()) : null;
	}

	public ArrayList<View> getChildenViews() {
		return childViewList;
	}

	/**
	 * This resumes the children through the manager, while dispatchOnresume calls onResume
	 * directly on one tagged child.
	 */
	public void dispatchAllOnresume() {
		if (null != localActivityManager) {
			localActivityManager.dispatchResume();
		}
	}

	public void dispatchOnresume(int index) {
		if (null != childViewList && 0 <= index && index < childViewList.size()) {
			Object obj = childViewList.get(index).getTag();
			if (obj instanceof BaseActivity) {
				((BaseActivity) obj).onResume();
			}
		}

	}

	/**
	 * @param tabIndex
	 * @param childActivity
	 */
	public void replaceView(int tabIndex, Class childActivity) {
		// The index is checked against the adapter's count, so with 3 pages only 0 to 2 are
		// replaced and any other value does nothing.
		if (null != viewPagerAdapter && null != childActivity && 0 <= tabIndex
				&& tabIndex < viewPagerAdapter.getCount()) {
			List<View> list = viewPagerAdapter.getViewList();
			list.remove(tabIndex);// 删除原视图
			Intent intent = new Intent(context, childActivity);
			intent.putExtra(KEY_INDEX_FLAG, tabIndex);
			// Reusing tabIndex as the string id starts the new class under the old child's key.
			list.add(tabIndex, getView(tabIndex + "", intent));
			viewPagerAdapter.changeList(list);
			// The adapter is set again and notified so the pager drops the old page view.
			viewPager.setAdapter(viewPagerAdapter);
			viewPagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void dispose() {
		// The lists are cleared and nulled so later lookups return null, and then the manager's
		// child activities are removed.
		CListUtil.clear(childList);
		childList = null;
		CListUtil.clear(childViewList);
		childViewList = null;

		if (null != localActivityManager) {
			localActivityManager.removeAllActivities();
			localActivityManager = null;
		}
	}

}
