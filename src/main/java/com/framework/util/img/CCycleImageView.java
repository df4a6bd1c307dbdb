/*
 * Draws a network image inside up to two stroked rings and masks the image to an oval. The setters
 * store a ring's width, color and outside flag, then drop the cached mask bitmap held by the base
 * class. createMask builds an oval mask whose inset grows by the width of each drawn ring flagged
 * outside. onDraw paints the base image first and the rings over it. A ring with width zero or
 * below is neither drawn nor counted in the mask.
 */
package com.framework.util.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * <ul>
 * <li>描述:带圆圈网络图片</li>
 * </ul>
 */
public class CCycleImageView extends BaseImageView {
    /**
     * <ul>
     * <li>最里面的圆圈宽度</li>
     * </ul>
     */
    private int firstCycleWidth = -1;
    /**
     * <ul>
     * <li>最里面的圆圈的颜色</li>
     * </ul>
     */
    private int firstCycleColor = -1;
    /**
     * <ul>
     * <li>最里面的圈圈是否在边界外面</li>
     * </ul>
     */
    private boolean firstCycleOutside = false;
    /**
     * <ul>
     * <li>第二个圆圈的宽度</li>
     * </ul>
     */
    private int secCycleWidth = -1;
    /**
     * <ul>
     * <li>第二个圈圈的颜色</li>
     * </ul>
     */
    private int secCycleColor = -1;
    /**
     * <ul>
     * <li>第二个圈圈是否在边界外面</li>
     * </ul>
     */
    private boolean secCycleOutside = false;

    public CCycleImageView(Context context) {
        super(context);
    }

    public CCycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCycleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * <ul>
     * <li>描述:设置第一个圈圈</li>
     * </ul>
     *
     * @param width 圈圈的宽度
     * @param color 圈圈的颜色
     * @param isOutSide 是否在边界外面
     */
    public void setFirstCycle(int width, int color, boolean isOutSide) {
        // The outside flag changes the inset used by createMask, so refreshView drops the cached
        // mask.
        this.firstCycleWidth = width;
        this.firstCycleColor = color;
        this.firstCycleOutside = isOutSide;
        this.refreshView();
    }

    /**
     * <ul>
     * <li>描述:设置第二个圈圈</li>
     * </ul>
     *
     * @param width 圈圈的宽度
     * @param color 圈圈的颜色
     * @param isOutSide 是否在边界外面
     */
    public void setSecCycle(int width, int color, boolean isOutSide) {
        this.secCycleWidth = width;
        this.secCycleColor = color;
        this.secCycleOutside = isOutSide;
        this.refreshView();
    }

    /**
     * A ring is drawn only when its width is positive. Its color is not checked: -1 is opaque
     * white (0xFFFFFFFF), a color that callers set.
     */
    private boolean isDrawFirstCycle() {
        return firstCycleWidth > 0;
    }

    /**
     * Same rule as the inner ring: only a positive width draws the second ring, whether or not the
     * first ring is drawn.
     */
    private boolean isDrawSecCycle() {
        return secCycleWidth > 0;
    }

    /**
     * Recycles the bitmap before clearing the reference so its pixel memory is freed at once; a
     * mask that is already recycled is only dropped.
     */
    private void refreshView() {
        if (mask != null) {
            if (!mask.isRecycled()) {
                mask.recycle();
            }
            mask = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rings are stroked after the base drawing so they sit on top of the image.
        super.onDraw(canvas);
        drawCycle(canvas);
    }

    private void drawCycle(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        int firstPadding = 0;
        if (isDrawFirstCycle()) {
            paint.setColor(firstCycleColor);
            paint.setStrokeWidth(firstCycleWidth);
            // Insets the oval by half the stroke so the whole stroke stays inside the view; a 6 px
            // ring on a 100 px view gets the rect 3..97.
            firstPadding = firstCycleWidth / 2;
            RectF firstRange = new RectF(firstPadding + 0, firstPadding + 0,
                    this.getWidth() - firstPadding, this.getHeight()
                    - firstPadding);
            canvas.drawArc(firstRange, 0, 360, false, paint);
        }
        if (isDrawSecCycle()) {
            paint.setColor(secCycleColor);
            paint.setStrokeWidth(secCycleWidth);
            // Places the second ring just inside the first, at twice the first inset plus half its
            // own stroke: first 6 px and second 4 px give 3*2+2 = 8. Without a first ring,
            // firstPadding is 0 and the second ring hugs the view edge.
            int padding = firstPadding * 2 + secCycleWidth / 2;

            RectF firstRange = new RectF(padding + 0, padding
                    + 0, this.getWidth() - padding, this.getHeight()
                    - padding);
            canvas.drawArc(firstRange, 0, 360, false, paint);
        }
    }

    @Override
    public Bitmap createMask() {
        // Only rings flagged outside shrink the mask; the outside flags do not move the rings in
        // drawCycle.
        int padding = 0;
        if (isDrawFirstCycle() && firstCycleOutside) {
            padding = firstCycleWidth;
        }
        if (isDrawSecCycle() && secCycleOutside) {
            padding += secCycleWidth;
        }
        int w = this.getWidth() - padding, h = this.getHeight() - padding;
        // The mask covers the full view size, so the view must already have a nonzero size;
        // Bitmap.createBitmap rejects zero dimensions.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
                Bitmap.Config.ARGB_8888);

        if (bitmap != null) {
            // 创建画布
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xff000000);
            // Draws an opaque black oval inset on all sides by padding; with a 100x100 view and
            // outside rings of 6 and 4 px it spans 10..90, and the rest of the bitmap stays
            // transparent.
            RectF rectf = new RectF(padding, padding, w, h);
            canvas.drawOval(rectf, paint);
        }

        return bitmap;
    }
}
