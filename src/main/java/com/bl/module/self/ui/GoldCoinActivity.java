/*
 * Shows a fixed gold-coin layout with a title and a back button; it loads no data and does nothing
 * when disposed.
 */
package com.bl.module.self.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bl.lqdlm.R;
import com.framework.util.ui.activity.RootActivity;

public class GoldCoinActivity extends RootActivity {
	
	private View rootView = null;

	@Override
	public View initBody(Bundle savedInstanceState) {
		// The layout is built once and reused on later initBody calls.
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(R.layout.self_goldcoin, null);
			setTitle("金币");
			addLeftBtn(getBackBtnBg());
		}
		return rootView;
	}
	
	@Override
	public void dispose() {
	}
}
