/*
 * Implements IFillAdapterItem with empty methods: getItemView returns null instead of a row view,
 * and refreshView, onItemClick and dispose do nothing.
 */
package com.bl.module.self.team.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;

public class TeamGradeItemView implements IFillAdapterItem {

	public TeamGradeItemView() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public View getItemView(Context context, int position) {
		return null;
	}

	@Override
	public void onItemClick(CBaseAdapter adapter, int position, long id) {
	}

	@Override
	public void refreshView(int position, ViewGroup parent, BaseAdapter base) {
	}
}
