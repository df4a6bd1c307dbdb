/*
 * Shows a full-width search bar as a popup. Pressing the search button sends the filtered input
 * text to the given ICallback and closes the window; empty input keeps the window open and shows
 * an error on the field. The input is cleared on dismiss, so each opening starts blank.
 */
package com.bl.module.self.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.dialog.BasePopupWindow;

/**
 * 
 * @ClassName: SearchPopupWindow
 */
public class SearchPopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	private View rootView = null;
	/** 输入框 **/
	private EditText inputEt = null;
	/** 搜索btn **/
	private TextView searchTV = null;

	private BaseActivity context;
	private ICallback callback;

	/**
	 * Width, height and background are set only when initUI returns a view; the 64dp height is
	 * converted to pixels for the screen density.
	 */
	public SearchPopupWindow(BaseActivity context, ICallback callback) {
		super(context, null);
		this.context = context;
		this.callback = callback;
		View view = initUI();
		if (view != null) {
			this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 搜索栏高度 64dp
			this.popupWindow.setHeight(CommonMethod
					.dip2px(context, 64.0F));
			this.popupWindow.setBackgroundDrawable(context.getResources()
					.getDrawable(R.color.transparent));
			this.popupWindow.setContentView(view);
		}
	}

	@Override
	public View initUI() {
		// The view is inflated once; later calls return the same view with its listener already
		// set.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.self_search, null);

			inputEt = (EditText)rootView.findViewById(R.id.selfserach_input);
			searchTV = (TextView)rootView.findViewById(R.id.selfserach_btn);
			searchTV.setOnClickListener(this);

		}
		return rootView;
	}

	/**
	 * 得到最大高度
	 * 
	 * @return：最大高度
	 */
	@Override
	public int getMaxHeight() {
		return 0;
	}

	/**
	 * 得到最大宽度
	 * 
	 * @return：最大宽度
	 */
	@Override
	public int getMaxWidth() {
		return 0;
	}

	/**
	 * 
	 * @Title: doSearch
	 * @Description: TODO(执行搜索)
	 * @return: void
	 */
	private void doSearch() {
		// When the input is empty, the prompt is shown as an error on the field and the window stays open.
		if (StringUtil.isEmpty(inputEt.getText().toString())) {
			inputEt.setError("搜索内容不能为空");
			inputEt.requestFocus();
		} else {

			// Without a callback the window still closes and the typed text is lost.
			if (callback != null) {
				// 90000: 搜索回调类型
				callback.callback(
						90000,
						StringUtil.filterString(inputEt.getText().toString()));
			}
			dismiss();
		}
	}

	/**
	 * 点击事件监听函数
	 * 
	 * @ClassName: SearchPopupWindow
	 * @Description:
	 */
	@Override
	public void onClick(View v) {
		// The base click handling runs for every click; only the search button starts a search.
		super.onClick(v);
		if (v == searchTV) {
			// 确定按钮点击事件
			doSearch();
		}
	}

	/**
	 * 重写dismiss方法
	 * 
	 * @ClassName: SearchPopupWindow
	 * @Description:
	 */
	@Override
	public void onDismiss() {

		// The field is cleared before the base dismiss handling, so reopening shows an empty
		// input.
		if (inputEt != null) {
			inputEt.setText("");
		}
		super.onDismiss();
	}
}
