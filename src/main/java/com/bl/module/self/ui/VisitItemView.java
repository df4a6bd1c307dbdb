/*
 * Renders one recent-visitor row for CBaseAdapter. getItemView inflates and caches the row and its
 * child views, refreshView fills them from the VisitUser at a position, and onItemClick opens that
 * user's profile. The last bound VisitUser is kept in a field, so a click acts on the item this
 * instance most recently displayed.
 */
package com.bl.module.self.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.service.bean.VisitUser;
import com.framework.common.ViewHelper;
import com.framework.util.DateUtil;
import com.framework.util.StringUtil;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;
import com.framework.util.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * 最近来访列表单项
 */
public class VisitItemView implements IFillAdapterItem{
	private View rootView = null;
	private Context context = null;
	private ImageView iconIV = null;
	private TextView nameTV = null;
	private TextView timeTV = null; //来访时间
	private VisitUser visitUser = null;
	@Override
	public View getItemView(Context context, int position) {
		// Inflates only on the first call; later calls return the cached row and keep the first
		// context given.
		if(rootView == null){
			this.context = context;
			rootView = LayoutInflater.from(context).inflate(R.layout.self_visit_item, null);
			iconIV = (ImageView) rootView.findViewById(R.id.visititem_icon);
			nameTV = (TextView) rootView.findViewById(R.id.visititem_name);
			timeTV = (TextView) rootView.findViewById(R.id.visititem_visittime);
		}
		return rootView;
	}

	@Override
	public void refreshView(int position, ViewGroup parent, BaseAdapter base) {
		// Skips binding when the adapter item is not a VisitUser, which leaves the previous
		// contents and visitUser in place.
		if(base != null && base.getItem(position) instanceof VisitUser){
			visitUser = (VisitUser) base.getItem(position);
			ImageLoader.getInstance().displayImage(StringUtil.filterString(visitUser.getFaceURL()), iconIV, ViewHelper.getFaceiconImgOptions());
			nameTV.setText(StringUtil.filterString(visitUser.getUserName()));
			// The visit time is shown as an interval relative to now, via
			// DateUtil.getIntervalTime.
			timeTV.setText(DateUtil.getIntervalTime(visitUser.getVisitTime()));
		}
	}

	@Override
	public void onItemClick(CBaseAdapter adapter, int position, long id) {
		if(visitUser != null){
			// Does nothing until refreshView has bound a VisitUser. The stored context is cast to
			// BaseActivity, so the row must be created with such an activity.
			JumpPageHelper.jump2Profile((BaseActivity) this.context, visitUser.getId(), true);
		}
	}

	@Override
	public void dispose() {
		
	}
}
