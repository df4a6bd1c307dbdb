/*
 * Leaves all WeChat callback handling to the Umeng WXCallbackActivity base class and adds no
 * behaviour of its own.
 */
package com.bl.wxapi;

import android.os.Bundle;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
