/*
 * Inflates one footer layout, attaches it to the given ListView, and switches between its two
 * child areas: an empty-content tip with an icon and text, and a load-more indicator. Each show or
 * hide method sets the visibility of both areas, so at most one is visible at a time. The
 * constructor applies the icon and text resources unless they are -1.
 */
package com.framework.util.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bl.lqdlm.R;

/**
 * ListView的footerview
 * 
 *
 */
public class LvFooterView {
	private View footerView = null;
	private View noContentView = null;
	private View loadMoreView = null;
	private ImageView noContentIV = null;
	private TextView noContentTv = null;
	private Context context;

	public LvFooterView(Context context, ListView listview, int noContentIcon, int noContentTip) {
		this.context = context;
		// Inflated with a null parent, so the root's layout params are not resolved against the
		// ListView.
		footerView = LayoutInflater.from(context).inflate(R.layout.fw_lv_footerview, null);
		listview.addFooterView(footerView);

		noContentView = footerView.findViewById(R.id.lvtip_nocontent);
		loadMoreView = footerView.findViewById(R.id.lvtip_loadmore);

		noContentIV = (ImageView) footerView.findViewById(R.id.no_contents_icon);
		noContentTv = (TextView) footerView.findViewById(R.id.no_contents);

		// -1 表示不设置
		if (noContentIcon != -1) {
			// Uses setBackgroundResource, so the icon becomes the ImageView background rather than
			// its image source; setNoContentIcon does the same.
			noContentIV.setBackgroundResource(noContentIcon);
		}
		if (noContentTip != -1) {
			noContentTv.setText(noContentTip);
		}
	}

	/**
	 * 设置背景透明度
	 * 
	 * @param alpha：0-255
	 */
	public void setAlpha(int alpha) {
		footerView.getBackground().setAlpha(alpha);
	}

	public void setNoContentText(String noContentTip) {
		noContentTv.setText(noContentTip);
	}

	public void setNoContentIcon(int noContentIcon) {
		noContentIV.setBackgroundResource(noContentIcon);
	}

	/**
	 * 显示没有数据
	 */
	public void showEmptyView() {
		noContentView.setVisibility(View.VISIBLE);
		loadMoreView.setVisibility(View.GONE);
	}

	/**
	 * 显示加载更多
	 */
	public void showLoadMoreView() {
		noContentView.setVisibility(View.GONE);
		loadMoreView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏尾部
	 */
	public void hideFooterView() {
		noContentView.setVisibility(View.GONE);
		loadMoreView.setVisibility(View.GONE);
	}
}
