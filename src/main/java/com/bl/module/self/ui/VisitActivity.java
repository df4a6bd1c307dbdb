/*
 * Shows the recent visitors of one user, whose ID is taken from the launching intent. initBody
 * builds the screen once, binds a CBaseAdapter that renders each VisitUser through VisitItemView,
 * and starts the first load. doInBackground then fetches the visits, and onPostExecute swaps the
 * adapter's data or shows an error toast.
 */
package com.bl.module.self.ui;

import android.os.Bundle;
import android.view.View;

import com.bl.lqdlm.R;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.VisitUser;
import com.bl.module.service.bean.resp.RespVisitList;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.Random;

/*
 * 最近来访
 */
public class VisitActivity extends BaseListActivity {
	public static final String KEY_VISITER_ID = "K_VISITER_ID";
	public static final String KEY_IS_ATTICATION = "K_IS_ATTICATION";
	public static final int REQCODE_REFRESH = 10;
	private CBaseAdapter adapter = null;
	private View rootView = null;
	private ArrayList<VisitUser> visitList = null;
	/**
	 * Stays 0 when the intent has no extras or no KEY_VISITER_ID entry, since Bundle.getInt
	 * returns 0 for a missing key.
	 */
	private int uid = 0;

	@Override
	public PageParam initPageInfo(PageParam page) {
		return page;
	}

	@Override
	public View initBody(Bundle savedInstanceState) {
		// Guarded by rootView, so a repeated call returns the same view without rebuilding the
		// adapter or issuing another query.
		if (rootView == null) {
			rootView = super.initBody(savedInstanceState);
			
			// The adapter below is constructed over whatever list CListUtil.clear returns here.
			this.visitList = (ArrayList<VisitUser>) CListUtil
					.clear(visitList);
			footerView.setNoContentIcon(R.drawable.icon_no_content);
			footerView.setNoContentText("暂无来访");
			
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				uid = bundle.getInt(KEY_VISITER_ID);
			}
			

			adapter = new CBaseAdapter(this, visitList, VisitItemView.class,
					listView, true);
			adapter.setScrollCallback(this);
			
			// 列表内边距与分割线高度
			int dip = CommonMethod.dip2px(VisitActivity.this, 12F);
			// Uses 12 dp of padding around the list and 6 dp between items, converted to pixels
			// for the screen density.
			listView.setPadding(dip, dip, dip, dip);
			listView.setDividerHeight(CommonMethod.dip2px(VisitActivity.this, 6F));
			
			setTitle("最近来访");
			addLeftBtn(getBackBtnBg());
			query(null, false, true);
		}
		return rootView;
	}

	@Override
	public void dispose() {

	}

	@Override
	protected Object doInBackground(int reqCode, String lastTime,
			boolean reverseOrder) {
		// lastTime and reverseOrder are not used; the whole visitor list is fetched in one request
		// by uid, with no paging.
		return UserService.getVisitList(uid);
	}

	/**
	 * On success, the filtered list replaces visitList and is pushed to the adapter. On failure,
	 * the previous list is kept and returned unchanged, and a toast shows the server message or a
	 * generic text.
	 */
	@Override
	protected ArrayList onPostExecute(int reqCode, Object result,
			boolean gotoLastPage, boolean isFirstPage) {
		ArrayList<VisitUser> tempList = null;
		boolean isSuccess = false;
		String tip = null;
		if (result instanceof RespVisitList) {
			 RespVisitList resp = (RespVisitList) result ;
			 if(resp.isSuccess()){
				 isSuccess = true;
				 tempList =	resp.getVisitList();
			 }else{
				 tip = resp.getMsg();
			 }
		}
		
		if(isSuccess){
			this.visitList = (ArrayList) CListUtil.filter(tempList);
			adapter.changeData(visitList);
		}else{
			if(StringUtil.isEmpty(tip)){
				tip = "获取数据失败";
			}
		}
		if(!StringUtil.isEmpty(tip)){
			ViewHelper.showToast(this, tip);
		}
		
		return visitList;
	}

	/**
	 * Builds 0 to 19 sample visitors. The offset 3*24*60*60*1000 is 259,200,000 ms, three days,
	 * which still fits in an int, so visit times fall within the last three days.
	 */
	private ArrayList<VisitUser> justForDemo(){
		ArrayList<VisitUser> tempList = new ArrayList<VisitUser>();
		int count = new Random().nextInt(20);
		for (int i = 0; i < count; i++) {
			VisitUser item = new VisitUser();
			item.setFaceURL("http://postimg1.mop.com/2013/09/12/13789207379801139.jpg");
			item.setUserName("Cuckoo" + i);
			item.setId(i);
			
			long visitTime = System.currentTimeMillis() - new Random().nextInt(3*24*60*60*1000);
			item.setVisitTime(visitTime);
			tempList.add(item);
		}
		
		return tempList;
	}

}
