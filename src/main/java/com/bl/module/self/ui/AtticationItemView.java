/*
 * Fills and drives one list row for a followed user or a fan. getItemView inflates the row once
 * and keeps the context and flag; refreshView binds the AtticationItem at a position and draws the
 * relation badge from relation type 0, 1 or 2. Tapping the badge follows at once, or unfollows
 * after a confirm dialog. Either way a CNetProcessTask runs doInBackground and then onPostExecute,
 * and optTask keeps one request per row at a time. On success the relation type is updated and the
 * owning AtticationActivity, or its search dialog, redraws or drops the row. In FLAG_SEARCH mode
 * the badge is hidden and the whole row opens the profile.
 */
package com.bl.module.self.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.AtticationItem;
import com.bl.module.service.bean.RespBase;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IFillAdapterItem;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.dialog.CAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 关注列表Item View
 */
public class AtticationItemView implements IFillAdapterItem
	,View.OnClickListener, IBgProcessCallback {
	
	//关注列表
	public static final int FLAG_ATTICATION = 102;
	//粉丝列表
	public static final int FLAG_FANS = 103;
	/**
	 * Flag used by the search dialog's adapter. Clicks toggle the follow like on the follow list,
	 * but refreshes go to the dialog instead of the activity list.
	 */
	public static final int FLAG_ATTICATION_SERACH = 104;
	/**
	 * Hides the relation badge and makes the whole row clickable to open the friend's profile.
	 */
	public static final int FLAG_SEARCH = 105;
	
	//添加关注
	private final int REQCODE_ADD = 100003;
	//取消关注
	private final int REQCODE_REMOVE = 100004;
	
	private View rootView = null;
	
	private Context context = null;
	
	private ImageView iconIV = null;
	
	private TextView nameTV = null;
	
	private TextView relationTextTv =null;
	
	private ImageView relationIconIV = null;
	
	private LinearLayout relationLayout = null;
	
	/**
	 * Set by refreshView. Clicks and requests act on whichever item was bound last.
	 */
	private AtticationItem item = null;
	
	/**
	 * Fixed on the first getItemView call; later calls keep it.
	 */
	private int flag = 0;
	
	/**
	 * Non-null while a follow request is running. Cleared in onPostExecute and onRespCancel.
	 */
	private CBgProcessTask optTask = null;
	
	@Override
	public View getItemView(Context context, int flag) {
		// Inflation and listener setup happen only on the first call; later calls return the same
		// view with the first context and flag.
		if (rootView == null) {
			this.context = context;
			this.flag = flag;
			rootView = LayoutInflater.from(context).inflate(
					R.layout.self_attication_item, null);
			
			iconIV = (ImageView)rootView.findViewById(R.id.atticationitem_icon);
			nameTV = (TextView)rootView.findViewById(R.id.atticationitem_name);
			relationLayout = (LinearLayout)rootView.findViewById(R.id.atticationitem_relationship);
			relationTextTv = (TextView)rootView.findViewById(R.id.atticationitem_typname);
			relationIconIV = (ImageView)rootView.findViewById(R.id.atticationitem_typeicon);
			
			relationLayout.setOnClickListener(this);
			
			if(flag == AtticationItemView.FLAG_SEARCH) {
				rootView.setClickable(true);
				rootView.setOnClickListener(this);
			}
		}
		return rootView;
	}

	@Override
	public void refreshView(int position, ViewGroup parent, BaseAdapter base) {
		if (base != null && base.getItem(position) instanceof AtticationItem) {
			this.item = (AtticationItem) base.getItem(position);
			ImageLoader.getInstance().displayImage(StringUtil.filterString(item.getFaceUrl()),
					iconIV, ViewHelper.getFaceiconImgOptions());
			nameTV.setText(StringUtil.filterString(item.getName()));
			// Overwritten by the switch. A relation type outside 0 to 2 keeps this label and
			// whatever selected state and icon the row already had.
			String relationShip = "已关注";
			
			if(flag ==FLAG_SEARCH) {
				relationLayout.setVisibility(View.GONE);
			}else {
				relationLayout.setVisibility(View.VISIBLE);
			}
			
			switch(item.getRelationType()) {
				// Type 0 means not followed: an unselected badge with the add icon.
				case 0: {
					relationLayout.setSelected(false);
					relationIconIV.setVisibility(View.VISIBLE);
					relationIconIV.setBackgroundResource(R.drawable.icon_attation_add);
					relationShip = "添加";
				}break;
				
				case 1: {
					relationShip = "已关注";
					relationLayout.setSelected(true);
					relationIconIV.setBackgroundResource(R.drawable.icon_attation_focused);
					relationIconIV.setVisibility(View.VISIBLE);
				}break;
				
				case 2: {
					relationShip = "互粉";
					relationLayout.setSelected(true);
					relationIconIV.setVisibility(View.VISIBLE);
					relationIconIV.setBackgroundResource(R.drawable.icon_attation_hufen);
				}break;
			}
			relationTextTv.setText(relationShip);
		}
	}
	
	@Override
	public void onItemClick(CBaseAdapter adapter, int position, long id) {
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == relationLayout) {
			// On the follow list or in the search, the badge toggles the follow. On a fans list it
			// can only follow a type-0 fan, and only on the user's own page.
			if(flag == AtticationItemView.FLAG_ATTICATION
					|| flag == AtticationItemView.FLAG_ATTICATION_SERACH) {
				doAttication();
			}else {
				if(item.getRelationType()==0) {
					if(context instanceof AtticationActivity) {
						AtticationActivity parent = (AtticationActivity)context;
						if(parent.isSelf()) {
							//关注用户
							doOpt(REQCODE_ADD);
						}
					}
				}
			}
		}else if(v == rootView) {
			if(flag == AtticationItemView.FLAG_SEARCH) {
				if(item != null) {
					// The context must be a BaseActivity for this cast.
					JumpPageHelper.jump2Profile((BaseActivity) context, item.getFriendid(),true);
				}
			}
		}
	}
	
	/***
	 * 关注/取消关注
	 */
	private void doAttication() {
		// Type 0 follows immediately; any other type asks for confirmation first.
		if(item.getRelationType()==0) {
			//关注用户
			doOpt(REQCODE_ADD);
		}else {
			//取消关注用户
			showCancelConfirmDialog();
		}
	}

	/***
	 * 显示取消关注确认框
	 */
	private void showCancelConfirmDialog() {
		if(item != null) {
			String title ="提示";
			String msg ="确定取消关注？";
			CAlertDialog login =new CAlertDialog(context,title,msg,
					context.getString(R.string.label_cancel),context.getString(R.string.label_ok)) {
				@Override
				public void onRespCancel() {
				}
				
				@Override
				public void onRespPositive() {
					// Only the positive button unfollows; the other two buttons do nothing.
					doOpt(REQCODE_REMOVE);
				}
				
				@Override
				public void onRespNegative() {
				}
			};
			login.show();
		}
	}
	
	/**
	 * 执行关注/取消关注请求
	 */
	public void doOpt(int reqCode) {
		// A second tap while a request runs shows a wait toast and starts nothing.
		if(optTask ==null) {
			String tip = "处理中……";
			// The progress text follows the current relation: following for type 0, the generic
			// text otherwise.
			if(item.getRelationType() ==0) {
				tip = "正在关注中";
			}
			optTask = new CNetProcessTask(context,reqCode,tip,this);
			optTask.execute();
		}else {
			ViewHelper.showToast(context, context.getString(R.string.wait_tip));
		}
	}
	
	@Override
	public void dispose() {
		
	}

	@Override
	public Object doInBackground(int reqCode, Object... params) {
		// Returns null when the context is not a BaseActivity or no item is bound; onPostExecute
		// then shows the failure toast.
		if(context instanceof BaseActivity && item != null) {
			int uid = ((BaseActivity)context).getUserID();
			switch(reqCode) {
				case REQCODE_ADD: {
					return UserService.addAttication(uid, item.getFriendid());
				}
				case REQCODE_REMOVE: {
					return UserService.removeAttication(uid, item.getFriendid());
				}
			}
		}
		return null;
	}

	@Override
	public void onPreExecute(int reqCode) {
		
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {
		
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		boolean isSuccess = false;
		String tip = null;
		if(result instanceof RespBase) {
			RespBase resp = (RespBase)result;
			if(resp.isSuccess()) {
				isSuccess = true;
			}else {
				tip = resp.getMsg();
			}
		}
		
		//监听回调
		if(isSuccess) {
			if(context instanceof AtticationActivity) {
				AtticationActivity parent = (AtticationActivity)context;
				// The new state comes from the item's current relation rather than from reqCode.
				// When isUnAttication is true, the item becomes type 1 and is redrawn. Otherwise
				// it becomes type 0, and on the user's own page its row is removed from the list.
				if(item.isUnAttication()) {
					item.setRelationType(1);
					if(flag == FLAG_ATTICATION_SERACH) {
						parent.refreshSearchListView();
					}else {
						parent.refreshListView();
					}
				}else {
					item.setRelationType(0);
					if(flag == FLAG_ATTICATION_SERACH) {
						parent.removeFirendFromSearchListView(item.getFriendid());
					}else if(parent.isSelf()) {
						parent.removeFirend(item.getFriendid());
					}else {
						parent.refreshListView();
					}
				}
			}
		} else if (StringUtil.isEmpty(tip)) {
			tip = "操作失败";
		}
		
		if(!StringUtil.isEmpty(tip)) {
			ViewHelper.showToast(context, tip);
		}
		// Cleared after every result, success or not, so the next tap can start a new request.
		optTask = null;
	}
	
	@Override
	public void onRespCancel(int reqCode) {
		// A cancelled request also frees the row for another tap.
		optTask = null;
	}
}
