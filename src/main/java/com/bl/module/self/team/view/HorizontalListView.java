/*
 * Builds one child view per adapter item, places them left to right in one row and shifts them by
 * a clamped horizontal offset as the user drags. A GestureDetector turns the touch stream into
 * drags and taps. A registered DataSetObserver rebuilds every child and resets the offset whenever
 * the adapter's data changes. Measuring must run before scrolling is meaningful, because the drag
 * limit comes from the children's measured widths.
 */
package com.bl.module.self.team.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表: the adapter's views side by side in one row, dragged sideways; a tap on an item
 * goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Pixels the row is shifted left. It stays between 0 and content width minus view width, and
	 * reset sets it back to 0.
	 */
	private int offsetX = 0;
	private final GestureDetector gestureDetector;
	/**
	 * Rebuilds on both change and invalidation, so any data update throws away the old children
	 * and scroll position.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the rest of the gesture, which is
				// needed for onScroll and onSingleTapConfirmed to fire.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the previous x minus the current x, so dragging the finger left gives a
				// positive dx and shows content further right.
				scrollByX((int) dx);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// The hit test checks x only. Child index i equals the adapter position because
				// reset adds children in adapter order.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		reset();
	}

	/**
	 * Inflates every item at once with no view recycling, since convertView is always null. A
	 * large adapter therefore creates that many views.
	 */
	private void reset() {
		removeAllViewsInLayout();
		offsetX = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					// Items without their own params get their natural width and fill the row's
					// height.
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				// addViewInLayout with preventRequestLayout set avoids one layout pass per child;
				// the single requestLayout below covers them all.
				addViewInLayout(child, -1, lp, true);
			}
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Sums measured widths, so the result is only correct after onMeasure has run. It is 0 when
	 * there are no children.
	 */
	private int contentWidth() {
		int w = 0;
		for (int i = 0; i < getChildCount(); i++) {
			w += getChildAt(i).getMeasuredWidth();
		}
		return w;
	}

	private void scrollByX(int dx) {
		// Example: content 900 px, view 400 px, so the max offset is 500; offset 450 plus dx 100
		// clamps to 500. Content narrower than the view gives max 0, so the row cannot scroll.
		int max = Math.max(0, contentWidth() - getWidth());
		offsetX = Math.max(0, Math.min(max, offsetX + dx));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A fixed width in the params is enforced exactly. Otherwise the child measures
			// unconstrained and takes its natural width.
			int ws = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// The height is capped at this view's height when that height is known.
			int hs = h > 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(ws, hs);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Starting at minus the offset slides every child left together. Children past either edge
		// are still laid out.
		int x = -offsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit | makes both the detector and the normal dispatch see every event.
		return gestureDetector.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
	}
}
