/*
 * Refresh request hook; CBaseAdapter answers it with a handler-posted redraw.
 */
package com.framework.util.listview;

/**
 * ListView数据改变时的回调接口,配合{@link CBaseAdapter}使用<p>
 * 
 *
 */
public interface IDataChangedCallback {
	public void notifyListViewDataChanged(Object data);
}
