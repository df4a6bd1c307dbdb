/*
 * Builds a bar of up to two filter tabs, each backed by a FilterParam, and opens a MenuPopupWindow
 * under the tapped tab that lists that tab's menu items. Only one popup is kept at a time: opening
 * a tab dismisses the previous popup, and leftMenuShown records which tab owns the current one.
 * The popup reports back through callback(). A dismissal clears both tabs' selected state, while a
 * chosen item updates the owning tab's label, is forwarded to the outer filterCallback, and closes
 * the popup. A tab whose FilterParam is null stays hidden and never gets a click listener.
 */
package com.bl.module.common.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.IMultiMenuData;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.StringUtil;
import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 筛选选项布局；<br>
 * 1、如果只传TAB1的参数，则前端只显示一个tab
 */
public class FilterLayout implements View.OnClickListener, ICallback{
	private BaseActivity activity = null;
	private View rootView = null;
	private LinearLayout leftTabLayout = null;
	private TextView leftTabNameTv = null;
	private LinearLayout rightTabLayout = null;
	private TextView rightTabNameTv = null;
	private MenuPopupWindow popupWindow = null;
	private boolean leftMenuShown = false; //true=当前菜单由左边tab打开
	/**
	 * Outer listener; after each selection it gets the owning FilterParam's callback code together
	 * with a FilterCallbackParam.
	 */
	private ICallback callback = null;

	/**
	 * Either may be null, and FilterLayout checks for null before every use.
	 */
	private FilterParam leftParam, rightParam;

	/**
	 * 
	 * @param activity
	 * @param leftTabParam 左边tab的参数，如：进度
	 * @param rightTabParam 右边tab的参数，如：分类   null=不显示右边tab
	 */
	public FilterLayout(BaseActivity activity,
						FilterParam leftTabParam, FilterParam rightTabParam, ICallback filterCallback){
		this.activity = activity;
		this.leftParam = leftTabParam;
		this.rightParam = rightTabParam;
		this.callback = filterCallback;
		init();
	}

	private void init(){
		// Inflated with a null parent, so the caller must add getRootView() to its own layout.
		rootView = LayoutInflater.from(activity).inflate(R.layout.filterhome_layout, null);
		leftTabLayout = (LinearLayout)rootView.findViewById(R.id.filtertab_leftcontainer);
		leftTabNameTv = (TextView)rootView.findViewById(R.id.filtertab_leftitem);
		rightTabLayout = (LinearLayout)rootView.findViewById(R.id.filtertab_rightcontainer);
		rightTabNameTv = (TextView)rootView.findViewById(R.id.filtertab_rightitem);

		// Both tabs start hidden and unselected, and only a tab with a non-null param is revealed
		// below; a hidden tab has no listener, so it can never open a popup.
		leftTabLayout.setVisibility(View.GONE);
		leftTabLayout.setSelected(false);
		rightTabLayout.setVisibility(View.GONE);
		rightTabLayout.setSelected(false);

		if(leftParam != null){
			leftTabLayout.setVisibility(View.VISIBLE);
			leftTabNameTv.setText(StringUtil.filterString(leftParam.getTabName()));
			leftTabLayout.setOnClickListener(this);
		}
		if(rightParam != null){
			rightTabLayout.setVisibility(View.VISIBLE);
			rightTabNameTv.setText(StringUtil.filterString(rightParam.getTabName()));
			rightTabLayout.setOnClickListener(this);
		}
	}

	public View getRootView(){
		return rootView;
	}

	/**
	 * Every open builds a new MenuPopupWindow and passes true so the popup is laid out as the left
	 * menu, with this object as its callback.
	 */
	private void showLeftMenu(){
		if(leftParam != null){
			leftTabLayout.setSelected(true);
			rightTabLayout.setSelected(false);
			if(popupWindow != null){
				popupWindow.dismiss();
			}
			// Set before the popup exists, so callback() credits the coming selection to the left
			// tab's label.
			leftMenuShown = true;
			popupWindow = new MenuPopupWindow(activity, true, leftParam.isMultiLevelMenu(), 
					leftParam.getMenuList(), leftParam.getCallbackCode(), this);
			popupWindow.show(leftTabLayout);
		}
	}

	/**
	 * Same as showLeftMenu for the right tab: it passes false to the popup and clears
	 * leftMenuShown, so the right label receives the result.
	 */
	private void showRightMen(){
		if(rightParam != null){
			leftTabLayout.setSelected(false);
			rightTabLayout.setSelected(true);
			if(popupWindow != null){
				popupWindow.dismiss();
			}
			leftMenuShown = false;
			popupWindow = new MenuPopupWindow(activity, false, rightParam.isMultiLevelMenu(), 
					rightParam.getMenuList(), rightParam.getCallbackCode(), this);
			popupWindow.show(rightTabLayout);
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on a tab whose menu list is null or empty shows a tip dialog instead of opening an
		// empty popup.
		if(v == leftTabLayout){
			if(leftParam != null && !CListUtil.isEmpty(leftParam.getMenuList()))
				showLeftMenu();
			else
				ViewHelper.showTipDialog(activity, "没有数据可供筛选");
		}else if(v == rightTabLayout){
			if(rightParam != null && !CListUtil.isEmpty(rightParam.getMenuList()))
				showRightMen();
			else
				ViewHelper.showTipDialog(activity, "没有数据可供筛选");
		}
	}

	@Override
	public void callback(int callbackType, Object... objects) {
		// 10000 is the code MenuPopupWindow.onDismiss sends. Any other code is treated as a
		// selection that carries a FilterCallbackParam.
		if(callbackType == 10000){
			//popupWindow已dismiss
			leftTabLayout.setSelected(false);
			rightTabLayout.setSelected(false);
		}else{
			// A callback whose first argument isn't a FilterCallbackParam is ignored, and the
			// labels and the popup are left as they are.
			if(objects != null && objects.length > 0 && objects[0] instanceof FilterCallbackParam){
				FilterCallbackParam callbackParam = (FilterCallbackParam)objects[0];
				// The tab label is matched by callback code and by the tab that opened the menu,
				// since both FilterParams default to 30003.
				if(leftParam != null && leftMenuShown && callbackType == leftParam.getCallbackCode())
					leftTabNameTv.setText(callbackParam.getMajorItemName());
				else if(rightParam != null && !leftMenuShown && callbackType == rightParam.getCallbackCode())
					rightTabNameTv.setText(callbackParam.getMajorItemName());
				
				// The outer listener gets the same code and param before the popup is closed.
				if(callback != null)
					callback.callback(callbackType, callbackParam);
				if(popupWindow != null)
					popupWindow.dismiss();
			}
		}
	}

	/**
	 * 筛选参数
	 */
	public static class FilterParam{
		private boolean isMultiLevelMenu = false; //true=多级菜单；false=单级菜单
		private String tabName = null;
		private ArrayList<IMultiMenuData> menuList = null;
		/**
		 * These two indices start at -1, the value MultiLevelMenuLayout also uses for nothing
		 * selected.
		 */
		private int majorSelectedIndex = -1;
		private int subSelectedIndex = -1;
		/**
		 * Passed to MenuPopupWindow as its request code, so a selection made from this tab returns
		 * to FilterLayout.callback and to the outer listener with this value.
		 */
		private int callbackCode = 30003;  //外部定义的menuItem选中回调代码

		/**
		 * The raw ArrayList is stored as given. MenuItemView skips any element that isn't an
		 * IMultiMenuData when drawing rows.
		 */
		public FilterParam(String tabName, boolean isMulLevelMenu, ArrayList menuList){
			this.tabName = tabName;
			this.isMultiLevelMenu = isMulLevelMenu;
			this.menuList = menuList;
		}

		public boolean isMultiLevelMenu() {
			return isMultiLevelMenu;
		}
		public void setMultiLevelMenu(boolean isMultiLevelMenu) {
			this.isMultiLevelMenu = isMultiLevelMenu;
		}
		public String getTabName() {
			return tabName;
		}
		public void setTabName(String tabName) {
			this.tabName = tabName;
		}
		public ArrayList<IMultiMenuData> getMenuList() {
			return menuList;
		}
		public void setMenuList(ArrayList<IMultiMenuData> menuList) {
			this.menuList = menuList;
		}
		public int getMajorSelectedIndex() {
			return majorSelectedIndex;
		}
		public void setMajorSelectedIndex(int majorSelectedIndex) {
			this.majorSelectedIndex = majorSelectedIndex;
		}
		public int getSubSelectedIndex() {
			return subSelectedIndex;
		}
		public void setSubSelectedIndex(int subSelectedIndex) {
			this.subSelectedIndex = subSelectedIndex;
		}
		public int getCallbackCode() {
			return callbackCode;
		}
		public void setCallbackCode(int callbackCode) {
			this.callbackCode = callbackCode;
		}	
	}

	/**
	 * 菜单点击回调
	 */
	public static class FilterCallbackParam{
		private IMultiMenuData majorMenuData = null;
		private IMultiMenuData subMenuData = null;
		/**
		 * Both indices start at 0 and change only through their setters; the constructor doesn't
		 * touch them.
		 */
		private int majorMenuIndex, subMenuIndex; //分别是主menu/子menu的index

		public FilterCallbackParam(IMultiMenuData majMultiMenuItem, IMultiMenuData subMultiMenuItem){
			this.majorMenuData = majMultiMenuItem;
			this.subMenuData = subMultiMenuItem;
		}

		public IMultiMenuData getMajorMenuData() {
			return majorMenuData;
		}
		public IMultiMenuData getSubMenuData() {
			return subMenuData;
		}
		public String getMajorItemName(){
			// Returns "N/A" when there is no major item, and FilterLayout then shows that text as
			// the tab label.
			return majorMenuData != null ? majorMenuData.getMenuItemName() : "N/A";
		}

		public int getMajorMenuIndex() {
			return majorMenuIndex;
		}

		public void setMajorMenuIndex(int majorMenuIndex) {
			this.majorMenuIndex = majorMenuIndex;
		}

		public int getSubMenuIndex() {
			return subMenuIndex;
		}

		public void setSubMenuIndex(int subMenuIndex) {
			this.subMenuIndex = subMenuIndex;
		}
	}
}
