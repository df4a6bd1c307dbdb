/*
 * Drives an ImageView's image matrix from touches. When a gesture starts, the matrix is copied to
 * saved. Each move then rebuilds matrix from that copy plus the drag offset or the pinch step, so
 * changes do not pile up between events.
 */
package com.framework.util.img;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片缩放拖动: one finger drags, two fingers pinch-zoom the image (a matrix on the ImageView).
 * The image starts centred in its container.
 */
public class ZoomImageListener implements View.OnTouchListener {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private final Matrix saved = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private float startDistance = 1f;
	private boolean zooming = false;
	/**
	 * The overall scale, kept within MIN_SCALE and MAX_SCALE; savedScale holds its value as of
	 * when saved was taken.
	 */
	private float scale = 1f;
	private float savedScale = 1f;

	public ZoomImageListener(Context context, ImageView imageView, int bmpW, int bmpH, int containerW, int containerH) {
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		// Shifts the image by half the size difference: a 400 x 300 image in a 480 x 800 container
		// moves right 40 and down 250.
		matrix.postTranslate((containerW - bmpW) / 2f, (containerH - bmpH) / 2f);
		imageView.setImageMatrix(matrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			saved.set(matrix);
			savedScale = scale;
			start.set(event.getX(), event.getY());
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers less than 10 px apart start no pinch, and later moves keep dragging.
			if (startDistance > 10f) {
				saved.set(matrix);
				savedScale = scale;
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				zooming = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			matrix.set(saved);
			if (zooming && event.getPointerCount() > 1) {
				float factor = distance(event) / startDistance;
				// The overall scale is clamped, then turned back into a step from saved: at
				// savedScale 2 with the fingers three times farther apart, 6 clamps to 4 and the
				// step is 2.
				float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, savedScale * factor));
				factor = target / savedScale;
				matrix.postScale(factor, factor, mid.x, mid.y);
				scale = target;
			} else if (!zooming) {
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			}
			break;
		case MotionEvent.ACTION_UP:
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			zooming = false;
			saved.set(matrix);
			savedScale = scale;
			// Dragging carries on from the finger that stays down, so the image does not jump to
			// that finger's position.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			start.set(event.getX(keep), event.getY(keep));
			break;
		default:
			break;
		}
		((ImageView) v).setImageMatrix(matrix);
		return true;
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
