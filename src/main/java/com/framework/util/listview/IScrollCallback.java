package com.framework.util.listview;

import android.widget.ListView;

/**
 * ListView滚动回调接口
 * 
 *
 */
public interface IScrollCallback {
	/**
	 * 滚动到了底部
	 */
	public void scroll2Bottom(ListView listView);

	/**
	 * 滚动到了顶部
	 */
	public void scroll2Top(ListView listView, int firstVisibleItem);
}
