/*
 * Dialog that lets the user pick one of four roles from a radio group and reports the choice
 * through ISelectRole. Only the three-argument constructor applies the custom style, stores the
 * callback and preselected index and builds the views; the other two constructors only call the
 * superclass. currentSelect tracks the checked button as an index from 0 to 3, and the positive
 * button passes that index and the button's label to the callback before dismissing.
 */
package com.bl.module.self.team.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.framework.util.DPUtil;

/**
 * 
 * 选择球员位置对话框
 * 
 */
public class SelectRoleDialog extends Dialog implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private ISelectRole callBack;

	private View rootView = null;

	private Button positiveBtn, negativeBtn;

	private TextView title = null;

	private RadioGroup roleContainer;

	private RadioButton qianfengRoleTV;
	private RadioButton zhongfengRoleTV;
	private RadioButton houweiRoleTV;
	private RadioButton tibuRoleTV;

	/**
	 * -1 means nothing is preselected; currentSelect uses the same value for no choice.
	 */
	private int defaultSelect = -1;

	private int currentSelect = -1;

	private Context context;

	public SelectRoleDialog(Context context) {
		super(context);
	}

	public SelectRoleDialog(Context context, ISelectRole callback,
							int select) {
		super(context, R.style.select_role_dialog_style);
		this.context = context;
		this.callBack = callback;
		this.defaultSelect = select;
		initViews();
	}

	public SelectRoleDialog(Context context, boolean cancelable,
							DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.select_role,
				null);
		this.setContentView(rootView);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// The window is fixed at 300 by 190 dp, converted to pixels for this context.
		p.width = DPUtil.dip2px(context, 300f);
		p.height = DPUtil.dip2px(context, 190f);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setAttributes(p); // 设置生效
		positiveBtn = (Button) rootView.findViewById(R.id.positive_btn);
		negativeBtn = (Button) rootView.findViewById(R.id.negative_btn);
		roleContainer = (RadioGroup) rootView.findViewById(R.id.role_container);
		qianfengRoleTV = (RadioButton) rootView.findViewById(R.id.role_1);
		zhongfengRoleTV = (RadioButton) rootView.findViewById(R.id.role_2);
		houweiRoleTV = (RadioButton) rootView.findViewById(R.id.role_3);
		tibuRoleTV = (RadioButton) rootView.findViewById(R.id.role_4);
		// defaultSelect is used as a child index of roleContainer, so it must name a RadioButton
		// child. The check is set before the listener is registered, so currentSelect is copied by
		// hand.
		if (defaultSelect != -1) {
			((RadioButton) roleContainer.getChildAt(defaultSelect))
					.setChecked(true);
			currentSelect = defaultSelect;
		}
		registerListener();
	}

	/**
	 * 初始化监听
	 */
	private void registerListener() {
		positiveBtn.setOnClickListener(this);
		negativeBtn.setOnClickListener(this);
		roleContainer.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == positiveBtn) {
			// With nothing selected the positive button only dismisses.
			if (currentSelect != -1) {
				if (callBack != null) {
					// The label is read from the child at currentSelect, so the child order must
					// match the id-to-index mapping in onCheckedChanged.
					callBack.selectItem(currentSelect, ((RadioButton) roleContainer.getChildAt(currentSelect)).getText().toString());
				}
			}
			this.dismiss();
		} else if (v == negativeBtn) {
			this.dismiss();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps role_1 to role_4 onto indexes 0 to 3; any other id leaves currentSelect unchanged.
		switch (checkedId) {
			case R.id.role_1:
				currentSelect = 0;
				break;
			case R.id.role_2:
				currentSelect = 1;
				break;
			case R.id.role_3:
				currentSelect = 2;
				break;
			case R.id.role_4:
				currentSelect = 3;
				break;
			default:
				break;
		}
	}
}
