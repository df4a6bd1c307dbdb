/*
 * Draws a square percentage-ring bitmap for a technical-statistics item. getPercentBitmap paints
 * layers onto one Canvas with one Paint: a background colour, a thin upper half arc from
 * drawOutSideArc, a filled disc inset 8 px, a full black ring inset 17 px, and a coloured arc over
 * that ring. The arc's sweep is the item's percent scaled by getAngleByPercent. drawPercent then
 * draws the numerator as centred text. Each step sets the paint style, colour and width it needs
 * before drawing, so the layers must stay in this order.
 */
package com.bl.module.self;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bl.lqdlm.R;
import com.bl.module.self.ui.SelfTechnicalItemView;
import com.framework.util.CommonMethod;

/**
 * 绘制技术统计圆弧
 */
public class TechRingUtil {
	private static final int ANGLE_START = 270;
	private static final int ANGLE_MAX = 360;
	/**
	 * 3.6 degrees per percent point.
	 */
	private static final float ANGLE_PERIOD = ANGLE_MAX / 100.0f;
	private static final int WIDTH_RING_SEC = 5;
	private static final int WIDTH_RING_FIRST = 6;
	
	/**
	 * Decoded once on first request and reused for all later bitmaps.
	 */
	private static Bitmap fenhaoBt = null;
	
	/**
	 * 获取百分比圆环图，maxW 为最大宽高
	 * @param context
	 * @param maxW
	 * @param item
	 * @return Bitmap
	 */
	public static Bitmap getPercentBitmap(Context context, int maxW, SelfTechnicalItemView.TechViewItem item){
		// RGB_565 has no alpha channel, so the whole bitmap is filled with the background colour
		// first.
		Bitmap output = Bitmap.createBitmap(maxW, maxW, Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		// 填充背景
		canvas.drawColor(context.getResources().getColor(R.color.bg_color));
		// 绘制半圆弧
	    drawOutSideArc(context, canvas, paint, maxW);
		// 分割线
	    int tempWL = 8;
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(context.getResources().getColor(R.color.home_fun_item_pressed));
	    // Inset 8 px from every edge, leaving the 1 px outer arc visible around the filled disc.
	    RectF rectFGap = new RectF(tempWL,tempWL , maxW-tempWL, maxW-tempWL);
	    canvas.drawArc(rectFGap, 0, 360, false, paint);
		// 绘制黑色进度条
	    int blackSize = 17;
		paint.setStrokeWidth(WIDTH_RING_FIRST);
	    paint.setColor(0xFF000000);
	    paint.setStyle(Paint.Style.STROKE);
		// The coloured arc uses the same rectangle, so it lies on this black track; its stroke is
		// 5 px against 6 px, so a thin black edge stays visible.
		final RectF oval2 = new RectF(blackSize,blackSize, maxW-blackSize, maxW-blackSize);  
	    canvas.drawArc(oval2, 0, 360, false, paint);  
	    // 绘制彩色进度条
	    paint.setStrokeWidth(WIDTH_RING_SEC);
	    paint.setColor(item.getColor());
	    paint.setStyle(Paint.Style.STROKE);
	    final RectF oval = new RectF(blackSize,blackSize, maxW-blackSize, maxW-blackSize);  
	    // Angle 270 is twelve o'clock and sweeps run clockwise, so 25 percent gives a 90 degree
	    // arc ending at three o'clock.
	    canvas.drawArc(oval, ANGLE_START, getAngleByPercent(item.getPercent()), false, paint);
	    // 绘制数字
	    drawPercent(context, canvas,  paint, item, maxW, blackSize);
	    return output;
	}
	private static Bitmap getFenhaoBt(Context ctx){
		if(fenhaoBt == null){
			fenhaoBt = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.self_fenhao);
		}
		return fenhaoBt;
	}
	
	/**
	 * 绘制外部圆弧
	 * @param ctx
	 * @param canvas
	 * @param paint
	 * @param width
	 */
	private static void drawOutSideArc(Context ctx, Canvas canvas, Paint paint, int width){
		int  startAngle = 0;
		// A negative sweep from three o'clock runs counter-clockwise, so the arc covers the top
		// half of the circle.
		int  sweepAngle = -180;
		paint.setStrokeWidth(1);
		paint.setColor(ctx.getResources().getColor(R.color.level_r0_c0));
		int padMainOutX = 1;
		int padMainOutY = padMainOutX;
		RectF mainOutR = new RectF(padMainOutX, padMainOutY,
				width - padMainOutX, width - padMainOutY);
		canvas.drawArc(mainOutR, startAngle, sweepAngle, false, paint);
	}
	
	private static void drawPercent(Context ctx, Canvas canvas, Paint paint, SelfTechnicalItemView.TechViewItem item, int w, int padFH){
		
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.FILL);
		// The text size is in pixels converted from 13 dp, so the layout adapts to screen density.
		int fenzhH = CommonMethod.dip2px(ctx, 13);
		int fenMuH = 0;
		int firstLine = 22;
		int btH = 0;
		int gap = 4;
		int allH = fenzhH + fenMuH + btH + gap;
		// 在上下各留 firstLine 后的剩余空间内垂直居中
		int padTop = (w - firstLine * 2 - allH) / 2 + firstLine;
		
		int x = 0, y = 0;
		
		// 绘制分子
		paint.setTextSize(fenzhH);
		String str = item.getFenzi() + "";
		int strW  = (int) paint.measureText(str);
		// Uses the measured text width so the number is centred horizontally.
		x = (w - strW) / 2;
		y = padTop + fenzhH;
		canvas.drawText(item.getFenzi() + "", x, y, paint);
	}
	
	
	/**
	 * 根据百分比获取角度
	 * @param percent
	 * @return float
	 */
	private static float getAngleByPercent(int percent){
		return percent * ANGLE_PERIOD;
	}
}
