/*
 * ListView version of the pull-to-refresh container; a pull may start when the list is empty or
 * shows its first row fully at the top.
 */
package com.framework.util.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新列表
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		// The inner list is built from the same attrs, so its id is cleared and only the wrapper
		// keeps the id.
		lv.setId(View.NO_ID);
		return lv;
	}

	@Override
	protected boolean isReadyForPull() {
		if (refreshableView.getCount() == 0 || refreshableView.getChildCount() == 0) {
			return true;
		}
		return refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
	}
}
