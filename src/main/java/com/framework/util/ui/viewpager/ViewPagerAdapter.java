/*
 * Pages through a list of ready-made views, and each page is keyed by the view itself. A null list
 * becomes an empty one. Every change made through changeList or removeByIndex calls
 * notifyDataSetChanged, after which all pages are rebuilt.
 */
package com.framework.util.ui.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组View的PagerAdapter. getViewList() is the live list the adapter pages through.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> viewList;

	public ViewPagerAdapter(List<View> viewList) {
		this.viewList = viewList == null ? new ArrayList<View>() : viewList;
	}

	public List<View> getViewList() {
		return viewList;
	}

	/** Pages through the given list itself from now on. */
	public void changeList(List<View> viewList) {
		this.viewList = viewList == null ? new ArrayList<View>() : viewList;
		notifyDataSetChanged();
	}

	public View getView(int position) {
		// A position out of range gives null.
		return position >= 0 && position < viewList.size() ? viewList.get(position) : null;
	}

	public void removeByIndex(int index) {
		if (index >= 0 && index < viewList.size()) {
			viewList.remove(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// A view can have only one parent, so it is detached from any earlier container before it
		// is added here.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page counts as changed, so notifyDataSetChanged destroys and re-creates all of
		// them and a removal shows at once.
		return POSITION_NONE;
	}
}
