/*
 * Bottom-anchored popup that lists entries as buttons labeled with each entry's toString. A tap
 * reports the entry's index and reqCode to the ICallback, then dismisses the popup. The optional
 * cancel button dismisses without any callback. The three constructors chain down to the full one,
 * which stores its settings before initUI runs because initUI reads them to build the list.
 */
package com.bl.module.splash.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bl.lqdlm.R;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.dialog.BasePopupWindow;

import java.util.ArrayList;

public class ChooseDialog extends BasePopupWindow implements View.OnClickListener {
	private View rootView = null;
	private LinearLayout itemLayout = null;
	private ScrollView itemScrollView = null;
	private Button cancelBtn = null;
	
	private int reqCode = -1;
	private boolean isContainCancel = true ;
	
	private ArrayList<Object> itemList = null;
	private int maxLines = -1;
	
	public ChooseDialog(BaseActivity context , int reqCode , ArrayList itemList ,int maxLines, boolean isContainCancel, ICallback callback){
		super(context, callback);
		this.reqCode = reqCode;
		this.isContainCancel = isContainCancel;
		// initUI iterates this filtered list, so item indices passed to the callback are positions
		// in the filtered list, not the argument.
		this.itemList = (ArrayList<Object>) CListUtil.filter(itemList);
		this.maxLines = maxLines;
		View contentView = initUI();
		if(contentView != null){
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
			setContentView(contentView);
		}
	}

	public ChooseDialog(BaseActivity context , int reqCode , ArrayList itemList , boolean isContainCancel, ICallback callback){
		this(context, reqCode, itemList, -1,  isContainCancel, callback);
	}
	@SuppressWarnings("unchecked")
	public ChooseDialog(BaseActivity context , int reqCode , ArrayList itemList , ICallback callback){
		this(context, reqCode, itemList, true, callback);
	}
	@Override
	public View initUI() {
		if(rootView == null){
			rootView = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null);
			itemScrollView = (ScrollView) rootView.findViewById(R.id.dialogchoose_itemscrollview);
			itemLayout = (LinearLayout) rootView.findViewById(R.id.dialogchoose_itemlayout);
			cancelBtn = (Button)rootView.findViewById(R.id.dialogchoose_cancel);
			cancelBtn.setOnClickListener(this);
		}
		// Cancel visibility is reapplied on every initUI call, while the views above are looked up
		// only once.
		if(isContainCancel){
			cancelBtn.setVisibility(View.VISIBLE);
		}else{
			cancelBtn.setVisibility(View.GONE);
		}
		// Each button is 45dp tall with a 2dp gap above it, converted to pixels for the screen
		// density.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonMethod.dip2px(context, 45));
		lp.topMargin = CommonMethod.dip2px(context, 2);
		for(int i=0;i<itemList.size();i++){
			itemLayout.addView(createItemBtn(i, itemList.get(i).toString()),lp);
		}
		return rootView;
	}
	
	
	@Override
	public int getMaxHeight() {
		// Example: maxLines 5 with 8 items returns 300; with maxLines -1, the default from the
		// shorter constructors, or with maxLines 10, it returns 0.
		return maxLines > 0 && itemList.size() > maxLines ? 300 : 0;
	}

    @Override
    public int getMaxWidth() {
        return 0;
    }

    private Button createItemBtn(int index,String text){
		Button btn = (Button)LayoutInflater.from(context).inflate(R.layout.choosedialog_btn, null);
		btn.setText(StringUtil.filterString(text));
		btn.setOnClickListener(this);
		// The list index is stored as the tag, and onClick treats any view with an Integer tag as
		// an item.
		btn.setTag(index);
		return btn;
	}
	
	@Override
	public void show(View parent){
		if(popupWindow != null){
			popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);	
		}
	}
	
	/**
	 * 回调并且隐藏popwindow
	 * @param tag：要返回的值
	 */
	private void dismissAndCallback(int tag){
		if(callback != null){
			callback.callback(reqCode, tag);
		}
		dismiss();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);		
		// super.onClick runs first for every view, and the cancel button is the one view kept off
		// the callback path.
		if(v == cancelBtn){
			dismiss();
		}else if(v.getTag() instanceof Integer){
			dismissAndCallback((Integer)v.getTag());
		}
	}
	

}
