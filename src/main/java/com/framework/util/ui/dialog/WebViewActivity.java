/*
 * Builds its body once: the first initBody inflates the layout, sets the title and loads the page,
 * and later calls return the same view. dispose destroys the WebView.
 */
package com.framework.util.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bl.lqdlm.R;
import com.framework.util.StringUtil;
import com.framework.util.ui.activity.RootActivity;

/**
 * 网页: shows the page at the "url" extra under the "title" extra.
 */
public class WebViewActivity extends RootActivity {

	private View rootView = null;
	private WebView webView = null;

	@Override
	public View initBody(Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(R.layout.fw_webview, null);
			addLeftBtn(getBackBtnBg());
			setShowAdvertisement(false);
			// A missing extra becomes an empty string instead of null.
			setTitle(StringUtil.filterString(getIntent().getStringExtra("title")));
			webView = (WebView) rootView.findViewById(R.id.webView);
			// A plain WebViewClient keeps links loading inside this WebView instead of handing
			// them to another app.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(StringUtil.filterString(getIntent().getStringExtra("url")));
		}
		return rootView;
	}

	@Override
	public void dispose() {
		if (webView != null) {
			webView.destroy();
		}
	}
}
