/*
 * Listener contract that receives the clicked view, the span's text and its tag.
 */
package com.framework.util.span;

import android.view.View;

public interface IClickSpanCallback {

	public void clickSpanCallback(View rootView,String clickedText, Object tag);
	
}
