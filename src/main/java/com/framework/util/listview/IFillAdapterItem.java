package com.framework.util.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.framework.util.ui.IDispose;

/**
 * 
 * 和ListView的getView()里的内容对应, 配合{@link CBaseAdapter}使用
 * 
 * 
 */
public interface IFillAdapterItem extends IDispose {
	/**
	 * 动态加载自定义的ListView条目的View
	 * 
	 * @param context
	 * @param flag
	 * @return
	 */
	public View getItemView(Context context, int flag);

	/**
	 * 刷新View
	 * 
	 * @param position
	 * @param parent
	 * @param adapter
	 */
	public void refreshView(int position, ViewGroup parent, BaseAdapter adapter);

	/**
	 * ListView Item点击事件
	 * 
	 * @param adapter
	 * @param position
	 * @param id
	 */
	public void onItemClick(final CBaseAdapter adapter, final int position, final long id);
}
