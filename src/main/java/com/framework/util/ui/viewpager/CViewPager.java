/*
 * When swiping is off, both touch hooks return false without calling ViewPager, so touches never
 * change the page and the pager's children still receive them.
 */
package com.framework.util.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off.
 */
public class CViewPager extends ViewPager {

	/**
	 * On by default, so the pager behaves as a normal ViewPager until setCanScroll(false) is
	 * called.
	 */
	private boolean canScroll = true;

	public CViewPager(Context context) {
		super(context);
	}

	public CViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}
}
