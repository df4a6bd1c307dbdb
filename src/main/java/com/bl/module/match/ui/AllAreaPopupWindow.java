/*
 * Shows a multi-level menu inside a popup window, built from a filtered copy of the caller's
 * items. The constructor stores the request code and callback before calling initUI, because the
 * menu layout is created with both. Tapping the root layout dismisses the popup. Every dismissal
 * reports 10000 to that same callback, so callers must ignore codes they do not handle.
 */
package com.bl.module.match.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bl.lqdlm.R;
import com.bl.module.common.IMultiMenuData;
import com.bl.module.common.ui.MultiLevelMenuLayout;
import com.framework.util.CListUtil;
import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.dialog.BasePopupWindow;

import java.util.ArrayList;

public class AllAreaPopupWindow extends BasePopupWindow
{
	private LinearLayout rootView = null;
	private int innerReqCode = -1;
	private MultiLevelMenuLayout multiMenuLayout = null;
	private ArrayList<IMultiMenuData> itemList = null;
	private ICallback callback = null;
	
	public AllAreaPopupWindow(BaseActivity context, ArrayList items,int innerReqCode,
			ICallback callback)
	{
		super(context, callback);
		this.innerReqCode = innerReqCode;		
		this.callback = callback;		
		// The raw list goes through CListUtil.filter before the cast; the menu layout is built
		// from this result.
		itemList = (ArrayList<IMultiMenuData>) CListUtil.filter(items);
		View contentView = initUI();
		if (contentView != null)
		{
			// Drawable alpha runs from 0 to 255, so 150 leaves the content behind the popup partly
			// visible.
			popupWindow.getBackground().setAlpha(150);
			popupWindow.setContentView(contentView);
		}
	}	
	
	/**
	 * 自定义宽度
	 */
	public void setWidth(int width)
	{
		if (popupWindow != null)
		{
			popupWindow.setWidth(width);
		}
	}
	
	@Override
	public View initUI()
	{
		// Builds the view only once; later calls return the same root, so the menu keeps its
		// state.
		if (rootView == null)
		{
			rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.all_area_menu_popup, null);
			multiMenuLayout = new MultiLevelMenuLayout(context,false, innerReqCode, itemList, this.callback,false);
			rootView.addView(multiMenuLayout.getRootView());
			rootView.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					if (popupWindow != null)
					{
						popupWindow.dismiss();
					}
				}
			});
		}
		return rootView;
	}

	@Override
	public int getMaxHeight()
	{
		return 0;
	}

	@Override
	public int getMaxWidth()
	{
		return 0;
	}

	@Override
	public void onDismiss()
	{
		if (callback != null)
		{
			callback.callback(10000);
		}
	}
}
