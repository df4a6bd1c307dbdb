/*
 * Builds the shortcut list of a profile page and keeps the counts on its rows in step with the
 * user info. At construction it creates four FunItems, with titles prefixed by "我" for the user's
 * own page or "TA" for someone else's, and adds one empty SelfFunItemView row per item to a
 * LinearLayout. refreshUI stores the user info, copies the matching counts into the items, and
 * pushes each item to the row at the same index. That row is found through the tag it set on its
 * root view.
 */
package com.bl.module.self.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.bl.lqdlm.R;
import com.bl.module.self.IRefresh;
import com.bl.module.self.ui.SelfFunItemView.FunItem;
import com.bl.module.service.bean.UserInfo;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;

import java.util.ArrayList;

/**
 * 功能项列表
 */
public class SelfFunListView implements IRefresh{
	private final int                            ROW_COLUMN_COUNT        = 2;                 // 一行的项目数量	
	
	private View                                 rootView                = null;	
	private LinearLayout                         funListLayout           = null;              // 功能项列表
	private UserInfo                             userInfo                = null;                 // 个人信息_推送至本View
	private ArrayList<FunItem>               funItemList        = null;                 // 功能项数据
	/**
	 * Supplies the context for rows and sizes, the isSelf flag for titles, and string resources.
	 */
	private SelfActivity parent = null;
	
	
	public SelfFunListView(SelfActivity parent, View rootView){
		this.parent = parent;
		this.rootView = rootView;
		
		initUI();
	}
	
	 
	private void initUI() {
		funListLayout = (LinearLayout)rootView.findViewById(R.id.self_funcationlayout);
		
		initFunlist();
	}
	
	/**
	 * 功能项列表
	 */
	private void initFunlist() {
		// Must run first: it fills funItemList, which the loop below sizes the rows by.
		getFunItemList();
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, CommonMethod.dip2px(parent, 51));
		for(int i = 0;i<funItemList.size();i++){                            // 循环生成功能项视图
			// The row index only sets the stripe color; rows show no data until refresh pushes an
			// item.
			View v = (new SelfFunItemView(parent, i)).getRootView();
			funListLayout.addView(v, layoutParams);
		}
	}
	
	
	/**
	 * 刷新UI
	 * @param userInfo 用户信息
	 */
	public void refreshUI(UserInfo userInfo) {
		if(userInfo != null){
			this.userInfo = userInfo;
			refresh();
		}
	}
	
	
	private void refresh(){
		// Nothing happens before user info arrives or when there are no items.
		if(!CListUtil.isEmpty(funItemList) && userInfo != null){
			SelfFunItemView.FunItem item = null;
			for(int i = 0;i <funItemList.size();i++){
				int cout = 0;
				item = funItemList.get(i);
				// ID_MYTEAM has no case, so its count stays 0 and its row hides the count.
				switch(item.getId()){
				case SelfFunItemView.ID_MATCH:                                    // 比赛
					cout = userInfo.getMatchCount();
					break;
				case SelfFunItemView.ID_ATTICATION:                             // 关注
					cout = userInfo.getAttentionCount();
					break;
				case SelfFunItemView.ID_MYFANS:                                // 粉丝
					cout = userInfo.getFansCount();
					break;
				case SelfFunItemView.ID_PHOTO:                                //照片数
					cout = userInfo.getPhotoCount();
					break;
				case SelfFunItemView.ID_GUESS:                                //竞猜数
					cout = userInfo.getGuessCount();
					break;
				}
				
				item.setCount(cout);                                                    // 设置数据
				
				// Child i is paired with item i only when the counts of children and items are
				// equal. Otherwise counts are stored but rows are not redrawn.
				if(funListLayout.getChildCount() == funItemList.size()){                // 刷新UI
					View childView = funListLayout.getChildAt(i);
					// Only a LinearLayout child whose tag is a SelfFunItemView is refreshed; any
					// other child keeps its old content.
					if((childView instanceof LinearLayout) 
							&& (childView.getTag() instanceof SelfFunItemView)){            // LinearLayout包裹的SelfFunItemView的RootView
						SelfFunItemView itemView = (SelfFunItemView)childView.getTag();
						itemView.refreshUI(item);
					}
				}
			}
		}
	}
	
	/**
	 * @return
	 */
	private ArrayList<FunItem> getFunItemList(){
		funItemList = new ArrayList<FunItem>();
		// The prefix goes in front of each title string, so the same resources serve both the
		// user's own page and another user's page.
		String nameFlag = "我";
		if(!parent.isSelf()){
			nameFlag = "TA";
		}
		funItemList.add(createFunItem(SelfFunItemView.ID_MYTEAM, R.drawable.self_team_con, nameFlag + parent.getString(R.string.self_title_myteam), 0));           // 球队
		funItemList.add(createFunItem(SelfFunItemView.ID_MATCH, R.drawable.self_match_icon, nameFlag + parent.getString(R.string.self_title_mymatch), 0));  //比赛
		funItemList.add(createFunItem(SelfFunItemView.ID_PHOTO, R.drawable.self_photo_icon, nameFlag + parent.getString(R.string.self_title_myphoto), 0));        // 我的相册
		funItemList.add(createFunItem(SelfFunItemView.ID_GUESS, R.drawable.self_guess_icon, nameFlag + parent.getString(R.string.self_title_myguess), 0));       // 我的竞猜
		
		return funItemList;
	}

	
	/**
	 * FunItem 实体对象构建
	 * @return
	 */
	private FunItem createFunItem(int id, int iconID, String name, int count){
		FunItem funItem = new FunItem();
		funItem.setId(id);
		funItem.setIcon(iconID);
		funItem.setName(name);
		funItem.setCount(count);
		
		return funItem;
	}

	
}
