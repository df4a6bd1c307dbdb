/*
 * A clickable span drawn in the paint's link colour without an underline. A click passes the view,
 * plus the text and tag given at construction, to the callback if one was set.
 */
package com.framework.util.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {
	
	private IClickSpanCallback callback = null;
	
	private String clickedText = null;
	
	private Object tag = null;
	
	
	public NoLineClickSpan(String clickedText, Object tag,IClickSpanCallback callback) {
		this.clickedText = clickedText;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false); // set to false to remove underline
	}

	@Override
	public void onClick(View tv) {
		if( callback != null){
			callback.clickSpanCallback(tv, clickedText, tag);	
		}
	}
	
}
