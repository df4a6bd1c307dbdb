/*
 * Fills one city row for CBaseAdapter and handles clicks on it. The row shows the city name, and a
 * check mark on a gray background when the host CityActivity reports that ID as current. A click
 * stores the city as current in SettingManager and redraws the list. It then either jumps to the
 * home page or sets a result and finishes.
 */
package com.bl.module.splash.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.common.SettingManager;
import com.bl.module.service.bean.CityInfo;
import com.framework.util.StringUtil;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;

/**  
* @ClassName: CityItemView 
* @Description:城市listviewItem的view 
*/
public class CityItemView implements IFillAdapterItem {
	private View rootView = null;
	private Context context = null;
	private CityInfo cityInfo = null;
	private TextView nameTv = null;
	private ImageView checkIV = null;
	private BaseAdapter adapter = null;
	
	@Override
	public View getItemView(Context context, int flag) {
		// Each instance inflates its row once, and refreshView rebinds it to whatever CityInfo
		// sits at the given position.
		if(rootView == null){
			this.context = context;
			rootView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
			nameTv = (TextView) rootView.findViewById(R.id.cityitem_name);
			checkIV = (ImageView) rootView.findViewById(R.id.cityitem_checked);
		}
		return rootView;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void refreshView(int position, ViewGroup parent, BaseAdapter base) {
		if(base != null && base.getItem(position) instanceof CityInfo){
			adapter = base;
			cityInfo = (CityInfo)base.getItem(position);
			refresh();
		}
	}

	
	private void refresh(){
		if(cityInfo != null){
			// Defaults are reset first because rows are reused; without this a reused row could
			// keep the check from an earlier city.
			checkIV.setVisibility(View.GONE);
			rootView.setBackgroundResource(R.drawable.input_bg);
			nameTv.setText(StringUtil.filterString(cityInfo.getCityName()));
			if(context instanceof CityActivity && ((CityActivity)context).isCurrentCity(cityInfo.getCityID()))//如果等于当前城市
			{
				rootView.setBackgroundResource(R.drawable.btn_gray_pressed);
				checkIV.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onItemClick(CBaseAdapter adapter, int position, long id) {
		if(cityInfo != null)
		{
			SettingManager.getInstance(context).setCurrentCity(cityInfo);
			if(adapter != null)
			{
				// Uses the adapter passed to this call, which shadows the field, so all rows
				// redraw and the check moves to the new city.
				adapter.notifyDataSetChanged();
			}
			if(context instanceof CityActivity)
			{
				CityActivity parent = (CityActivity)context;
				if(parent.isJump2HomePage())
				{
					JumpPageHelper.jump2HomeFramePage((CityActivity)context);
				}
				else
				{
					parent.setResult(CityActivity.REQCODE_CITY_CHANGE);
					parent.finish();
				}
			}
		}
	}
}
