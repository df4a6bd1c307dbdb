/*
 * Adapter row for the lists built by MultiLevelMenuLayout. It renders one IMultiMenuData as a
 * TextView and passes taps on to the owning layout. The layout is found through the CBaseAdapter
 * tag, which MultiLevelMenuLayout sets to itself; without that tag the row shows no text and
 * ignores clicks. The background colour depends on the item's level and on whether the layout
 * reports the row's position as selected.
 */
package com.bl.module.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.IMultiMenuData;
import com.framework.util.StringUtil;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;

/**
 * @Description: 多级menu中的item项
 */
public class MenuItemView implements IFillAdapterItem{

	private TextView nameTV = null;
	private Context context = null;
	private IMultiMenuData item = null;
	private MultiLevelMenuLayout parentLayout = null;
	private BaseAdapter adapter = null;
	
	@Override
	public View getItemView(Context context, int flag) {
		// Inflated once per instance and reused on later calls.
		if(nameTV == null){
			this.context = context;
			nameTV = (TextView)LayoutInflater.from(context).inflate(R.layout.submenu_menuitem, null);
		}
		return nameTV;
	}

	@Override
	public void refreshView(int position, ViewGroup parent,
			BaseAdapter baseAdapter) {
		// A row whose adapter item isn't an IMultiMenuData is left unchanged.
		if(baseAdapter == null || !(baseAdapter.getItem(position) instanceof IMultiMenuData))
			return;
		
		adapter = baseAdapter;
		if(baseAdapter instanceof CBaseAdapter && 
				((CBaseAdapter) baseAdapter).getTag() instanceof MultiLevelMenuLayout)
			parentLayout = (MultiLevelMenuLayout)((CBaseAdapter) baseAdapter).getTag();
		item = (IMultiMenuData)baseAdapter.getItem(position);
		refresh(position);
	}

	private void refresh(int index){
		if(parentLayout != null){
			nameTV.setText(StringUtil.filterString(item.getMenuItemName()));
			boolean isMajorLevel = !item.isSubMenuData();  //是主level
			// Selection is judged by list position, so it must match the index that
			// MultiLevelMenuLayout stores for that level.
			boolean isSelected = parentLayout.isSelected(isMajorLevel, index); //该项是否选中
			if(isMajorLevel){
				if(isSelected)
					nameTV.setBackgroundResource(R.color.menu_level1_selected);
				else
					nameTV.setBackgroundResource(R.color.menu_level1_unselected);
			}else{
				// A chosen sub-level row gets the level-2 selected colour; an unchosen one gets
				// the level-1 selected colour.
				if(isSelected)
					nameTV.setBackgroundResource(R.color.menu_level2_selected);
				else
					nameTV.setBackgroundResource(R.color.menu_level1_selected);
			}
		}
	}
	
	@Override
	public void onItemClick(CBaseAdapter cbaseadapter, int position, long n) {
		if(parentLayout != null){
			// An item not marked as sub-menu data counts as top level. Choosing one reloads the
			// right list, or in a single-level menu reports the choice at once;
			// notifyDataSetChanged then redraws this list so the highlight moves.
			parentLayout.selectedItem(!item.isSubMenuData(), position); //选中该项
			cbaseadapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void dispose() {
		
	}
}
