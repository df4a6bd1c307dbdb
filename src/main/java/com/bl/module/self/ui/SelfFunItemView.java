/*
 * One row of the personal-center shortcut list: it inflates a row layout, shows a FunItem's name,
 * icon and count, and on tap opens the screen that matches the item's id. The hosting SelfActivity
 * supplies the uid passed to each target screen. The row stores itself as its root view's tag so a
 * list can find it again and push new data through refreshUI. Until refreshUI has supplied an
 * item, taps do nothing.
 */
package com.bl.module.self.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.match.ui.MatchActivity;
import com.bl.module.self.team.ui.SelfTeamActivity;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.ui.activity.BaseActivity;

/**
 * 个人中心快捷入口项目
 */
public class SelfFunItemView implements View.OnClickListener {
	/**
	 * These ids are matched against FunItem.getId() here in onClick and in SelfFunListView when
	 * counts are filled in.
	 */
	public static final int ID_MYTEAM    = 1;
	public static final int ID_MATCH     = 2;
	public static final int ID_ATTICATION         = 3;
	public static final int ID_MYFANS            = 4;
	public static final int ID_PHOTO    = 5;
	public static final int ID_GUESS    = 6;
	
	private View         rootView  = null;
	private TextView     nameTv    = null;
	private TextView     countTv   = null;
	private ImageView    iconIV    = null;
	private Context      context   = null;
	private FunItem      funItem   = null;                // 数据项
	/**
	 * Position in the list; only its parity is used, to pick the row background.
	 */
	private int          index     = 0;                   // 本项目索引
	
	
	/**
	 * 
	 * @param context
	 * @param index
	 */
	public SelfFunItemView(Context context, int index){
		this.context = context;
		this.index = index;
		
		initUI();
	}
	
	
	private void initUI() {
		rootView = LayoutInflater.from(this.context).inflate(R.layout.self_funitem, null);
		nameTv = (TextView)rootView.findViewById(R.id.self_funitem_name);          // 功能项名称
		countTv = (TextView)rootView.findViewById(R.id.self_funitem_count);        // 功能项数量
		iconIV = (ImageView)rootView.findViewById(R.id.self_funitem_icon);        // 功能项图标
		
		// Rows alternate backgrounds: index 0 and 2 get the drawable, index 1 and 3 the color.
		if(index % 2 == 0){
			rootView.setBackgroundResource(R.drawable.slef_shallow_black);
		}else{
			rootView.setBackgroundResource(R.color.techdetail_row2_other);
		}
		rootView.setOnClickListener(this);
		// The tag lets SelfFunListView recover this object from the child view and call refreshUI.
		rootView.setTag(this);
	}

	
	/**
	 * @return
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * 刷新UI界面
	 * @param funItem
	 */
	public void refreshUI(FunItem funItem) {
		if(funItem != null){
			this.funItem = funItem;                              // 设置生成rootView的数据
			
			nameTv.setText(funItem.getName());
			iconIV.setBackgroundResource(funItem.getIcon());
			
			// A zero or negative count hides the count text. Otherwise it shows getDesc, e.g.
			// count 5 gives "5" followed by the unit.
			if(funItem.getCount() <= 0){
				countTv.setVisibility(View.GONE);
			} else{
				countTv.setText(funItem.getDesc());
				countTv.setVisibility(View.VISIBLE);
			}
		} 
	}
	
	/**
	 * 跳转到 关注 或 粉丝集合界面
	 * @param bool
	 */
	private void jump2( boolean bool,int uID){
		// bool selects the list: true for attention (ID_ATTICATION), false for fans (ID_MYFANS);
		// the uid travels as KEY_UID.
		Intent it = new Intent(context,AtticationActivity.class);
		it.putExtra("K_IS_ATTICATION", bool);
		it.putExtra("KEY_UID", uID);
		
		// The context must be a BaseActivity. When it is hosted inside another BaseActivity, the
		// jump is started from that outer activity with request code 10.
		BaseActivity parent = (BaseActivity)context;
		if(parent.getParent() instanceof BaseActivity){
			parent = (BaseActivity)parent.getParent();
		}
		JumpHelper.jumpForResult(parent, it, 10, false);
	}
	/**
	 * 跳转到我的球队
	 */
	private void jump2SelfTeam(){
		Intent it = new Intent(context,SelfTeamActivity.class);
		// Assumes the context is a SelfActivity; it passes that page's isSelf flag and team id.
		it.putExtra("isSelf", ((SelfActivity)context).isSelf());
		it.putExtra("teamId", ((SelfActivity)context).getTeamID());
		context.startActivity(it);
	}
	
	/**
	 * 跳转到个人竞猜
	 */
	private void jump2PersonGuess(int uID) {
		Intent it = new Intent(context,MatchActivity.class);
		it.putExtra("KEY_UID", uID);

		it.putExtra("K_MATCH_TYPE", 237);
		JumpHelper.jump(((BaseActivity) context), it, false);
	}
	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(funItem != null){
			// uID stays -1 unless hosted in a SelfActivity. Both branches take getUid, so own and
			// others' pages pass the same kind of id.
			int uID = -1;
			if(context instanceof SelfActivity){
				SelfActivity sf = (SelfActivity)context;
				if(!sf.isSelf()){                                      // 非自己's 个人中心
					uID = sf.getUid();
				}else{
					uID = sf.getUid();
				}
			}
			
			// An id with no case here, such as an unknown value, makes the tap do nothing.
			switch(funItem.getId()){
			case ID_MYTEAM:                                     // 我的球队
				jump2SelfTeam();     
				break;
			case ID_MATCH:                                      // 我的比赛
				JumpPageHelper.jump2MyMatchList((BaseActivity)context, uID);
				break;
			case ID_ATTICATION:                                      // 我的关注
				jump2(true,uID);
				break;
			case ID_MYFANS:                                         // 我的粉丝
				jump2(false,uID);
				break;
			case ID_GUESS:                                         // 我的竞猜
				jump2PersonGuess(uID);
				break;
			case ID_PHOTO:                                         // 我的相册
				Intent it = new Intent(context, MyPhotoActivity.class);
				it.putExtra("KEY_UID", uID);
				JumpHelper.jump((BaseActivity)context, it, false);
				break;
			}
		}
	}

	
	/**
	 * FunItem 数据对象
	 */
	public static class FunItem{
		private int      icon;                      // 功能项图标
		private String   name;                      // 功能项名称
		private int      count;                     // 功能项数量
		private String   unit;                      // 功能项数量单位 
		private int      id;                        // 功能项ID
		
		public int getId() {
			return id;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		public int getCount() {
			return count;
		}
		
		public void setCount(int count) {
			this.count = count;
		}
		
		public String getUnit() {
			return unit;
		}
		
		public void setUnit(String unit) {
			this.unit = unit;
		}
		
		public int getIcon() {
			return icon;
		}
		
		public void setIcon(int icon) {
			this.icon = icon;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		/**
		 * 获取数量&单位描述
		 * @return 
		 */
		public String getDesc(){
			// Returns "" for a count of 0 or less; otherwise the number followed by the unit after
			// StringUtil.filterString, e.g. 12 and unit u give "12u".
			return (count > 0)? (count + StringUtil.filterString(unit)) : "";
		}
		
	}

}
