/*
 * Fills the honor and visitor sections of a profile page from UserInfo and handles taps on them.
 * refreshUI rebuilds both sections on each call. The honor row gets one SelfHonorItemView per
 * honor, with the type derived from the honor's name. The visitor area shows the total visit count
 * and up to four round avatars loaded through ImageLoader. One onClick serves every tappable view:
 * the title or container opens the visitor list, an avatar opens that visitor's profile, and the
 * honor area logs an event and opens the honor screen.
 */
package com.bl.module.self.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.self.IRefresh;
import com.bl.module.service.bean.HonorItem;
import com.bl.module.service.bean.UserInfo;
import com.bl.module.service.bean.VisitUser;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.JumpHelper;
import com.framework.util.StringUtil;
import com.framework.util.img.CCycleImageView;
import com.framework.util.log.UmengUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Registered as the click listener on several views and on every avatar; onClick tells them apart
 * by identity and by tag.
 */
public class SelfHonorAndVisitView implements IRefresh, View.OnClickListener{
	private SelfActivity                           parent                    = null;

	private View                                   rootView                  = null;  
	private LinearLayout                           honorLayout               = null;                    // GCE荣誉区	
	private TextView                               honorCountTv              = null;                       // 荣誉数量
	private LinearLayout                           visitLayout               = null;
	private LinearLayout                           visitContainer            = null;
	private LinearLayout                           honorHScrollViewContainer = null;                               // 荣誉HorizontalScrollView外层容器
	private UserInfo                               userInfo                  = null;                             // 个人信息(将传递到内部分View中)
	private TextView                               visitTitleTv              = null;                       // 访客title
	private TextView                               visitCountTV              = null;                       // 访客数量

	
	public SelfHonorAndVisitView(SelfActivity parent, View rootView){
		this.parent = parent;
		this.rootView = rootView;

		initUI();
	}

	
	private void initUI() {
		honorLayout = (LinearLayout)rootView.findViewById(R.id.self_honor_container);    
		honorCountTv = (TextView)rootView.findViewById(R.id.self_honor_count);
		honorHScrollViewContainer = (LinearLayout)rootView.findViewById(R.id.self_honorhscrollview_container);
		
		visitLayout = (LinearLayout)rootView.findViewById(R.id.self_visit_layout);
		visitContainer = (LinearLayout)rootView.findViewById(R.id.self_visit_container);
		visitContainer.setOnClickListener(this);
		visitTitleTv = (TextView)rootView.findViewById(R.id.self_visit_title);
		visitCountTV = (TextView)rootView.findViewById(R.id.self_visit_count);
		
		honorLayout.setClickable(true);
		visitTitleTv.setClickable(true);
		visitTitleTv.setOnClickListener(this);
		honorHScrollViewContainer.setOnClickListener(this);
		honorLayout.setOnClickListener(this);
	}

	
	/**
	 * 刷新UI
	 * @param userInfo 用户信息
	 */
	public void refreshUI(UserInfo userInfo) {
		// A null user info is stored but causes no refresh, so the views keep their previous
		// content.
		this.userInfo = userInfo;
		if(this.userInfo != null){
			refresh();
		}
	}

	
	private void refresh(){
		refreshHonorList();                 // 荣誉列表
		refreshVisitList();                 // 访客列表
	}

	
	/**
	 * 荣誉列表
	 */
	private void refreshHonorList() {
		// Clearing first keeps repeated refreshes from stacking duplicate honor badges.
		honorLayout.removeAllViews();                       // 清除之前View;
		
		int honorCount = 0;                                 // 荣誉数量
		
		ArrayList<HonorItem> honrItemList = userInfo.getHonourList();                // 荣誉列表(内存中)
		// A null or empty list leaves honorCount at 0, which is still written to the count text.
		if(  honrItemList!= null && (!CListUtil.isEmpty(honrItemList))){             // 荣誉列表显示
			honorCount = honrItemList.size();
			int honorType = -1;
			
			for(HonorItem hi : honrItemList){
				// Names the mapping does not recognize become type 4 (see getTypeByName).
				honorType = SelfHonorItemView.getTypeByName(hi.getHonourname());
				honorLayout.addView((new SelfHonorItemView(parent, honorType)).getRootView());
			}
		}
		honorCountTv.setText("" + honorCount);                  // 荣誉数量
	}

	/**
	 * 访客列表,最多显示4个头像
	 */
	private void refreshVisitList() {
		int visitCount = userInfo.getVisitCount();               // 访问数量
		// Negative counts are shown as 0.
		visitCount = (visitCount > 0 ? visitCount : 0);
		
		visitTitleTv.setText(parent.getString(R.string.self_title_visit));
		// The shown number is the visit count from user info, not the size of the avatar list.
		visitCountTV.setText("" + visitCount);
		
		visitLayout.removeAllViews();                        // 清理之前view
		ArrayList<VisitUser> visitList = userInfo.getVisitList();                    // 访客集合 
		if(visitList != null){                                 // 访问列表显示
			// visitCount is reused as the avatar count, capped at 4: e.g. 7 visitors give 4
			// avatars, 2 give 2.
			visitCount = visitList.size();
			int limitNum = 4;
			visitCount = (visitCount > limitNum ? limitNum : visitCount);
			VisitUser vUserTemp = null;
			// Each avatar is a 55dp square with a 3dp gap on its right.
			int imgWH = CommonMethod.dip2px(parent, 55);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					imgWH, imgWH);
			lp.rightMargin = CommonMethod.dip2px(parent, 3);
			for(int i=0;i<visitCount;i++){                  
				vUserTemp = visitList.get(i);
				visitLayout.addView(createFaceIconView(vUserTemp), lp);
			}
		}
	}
	
	/**
	 * @param vUser
	 * @return
	 */
	private CCycleImageView createFaceIconView(VisitUser vUser){
		CCycleImageView iv = new CCycleImageView(parent);
		iv.setFirstCycle(3, parent.getResources().getColor(R.color.bl_white), true);
		// The VisitUser tag is how onClick recognizes an avatar tap and gets the user id.
		iv.setTag(vUser);
		// The default icon shows until ImageLoader finishes; the face URL passes through
		// StringUtil.filterString first.
		iv.setImageResource(R.drawable.default_icon);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(StringUtil.filterString(vUser.getFaceURL()), iv, ViewHelper.getFaceiconImgOptions());

		iv.setOnClickListener(this);
		
		return iv;
	}

	
	/**
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View v) {
		// The visitor list opens only for a positive uid.
		if(v == visitTitleTv || v == visitContainer){                           // 点击访问区域
			int id = parent.getUid();
			if(id > 0){
				Intent it = new Intent(parent, VisitActivity.class);
				it.putExtra("K_VISITER_ID", parent.getUid());
				JumpHelper.jump(parent, it, false);
			}
			
		} else if( v.getTag() instanceof VisitUser){                    // 访问用户点击区域
			int id = ((VisitUser)v.getTag()).getId();
			JumpPageHelper.jump2Profile(parent, id);
		} else if(v == honorHScrollViewContainer || v == honorLayout){                 // 荣誉点击区域
			UmengUtil.onEvent(parent, "SELF_CLICK_HONOR");
			boolean isSelf = parent.isSelf();
			// On the user's own page the honor screen opens without a uid; for others the page's
			// uid is passed as KEY_UID.
			if(isSelf){
				JumpHelper.jump(parent, HonorActivity.class, false);
			}else {
				Intent it = new Intent(parent,HonorActivity.class);
				it.putExtra("KEY_UID", parent.getUid());
				JumpHelper.jump(parent, it, false);
			}
		}
	}

}
