/*
 * Static helpers that attach click, colour and size spans to a range of a SpannableString, and
 * each does nothing when the string is null. All use SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
 * either edge of the range is not covered.
 */
package com.framework.util.span;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

public class SpanUtil {
	//设置文字高亮颜色
	public static void setClickableText(final SpannableString sp,final ClickableSpan clickSpan,final int start,final int end,int hightlightColor) {
		 if(sp != null){
			 //设置样式
			 sp.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			 //设置文字高亮颜色
			 sp.setSpan(new ForegroundColorSpan(hightlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		 }
	}
	
	public static void setTextColor(final SpannableString sp,final int start,final int end,int color) {
		 if(sp != null){
			 sp.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		 }
	}
	
	public static void setTextSize(final SpannableString sp,final int start,final int end,int textSize) {
		if(sp != null){
		     // The true flag makes textSize a dip value, so 14 scales with screen density instead
		     // of meaning 14 raw pixels.
		     sp.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		 }
	}
	
}
