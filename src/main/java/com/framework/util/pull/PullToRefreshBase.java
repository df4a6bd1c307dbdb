/*
 * Puts a header above a child view built by createRefreshableView and hides the header with a
 * negative top padding equal to its own height. A pull starts in onInterceptTouchEvent only when
 * isReadyForPull holds and the finger moves down. onTouchEvent then lowers the header by half the
 * drag and swaps between the pull and release labels. Letting go past the header height enters the
 * refreshing state and calls the listener, and the header stays until it is reset.
 */
package com.framework.util.pull;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bl.lqdlm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新: a header above the refreshable view. Pulling the view down from its top past the
 * header's height and letting go calls OnRefreshListener.onRefresh; onRefreshComplete() hides
 * the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * These are bit flags; mode is tested with a bitwise AND, and the touch handling here checks
	 * only the pull-down bit.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
	public static final int MODE_BOTH = 0x3;

	/**
	 * States of the header; REFRESHING blocks every new pull until the header is reset.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		void onRefresh(int currentMode);
	}

	protected T refreshableView;
	private View header;
	private TextView headerText;
	private ImageView headerImage;
	private ProgressBar headerProgress;
	private TextView updatedAt;
	private int headerHeight;
	private int mode = MODE_PULL_DOWN_TO_REFRESH;
	private int state = PULL_TO_REFRESH;
	/**
	 * The Y of the ACTION_DOWN that may start a pull, or -1 when no pull is being tracked.
	 */
	private float startY = -1;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// This is also reached with null attrs through the one-argument constructor, and then
		// every attribute takes its default.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mode = a.getInteger(R.styleable.PullToRefresh_mode, MODE_PULL_DOWN_TO_REFRESH);
		header = LayoutInflater.from(context).inflate(R.layout.fw_pull_to_refresh_header, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		updatedAt = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
		if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
			header.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
		}
		if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
			headerText.setTextColor(a.getColorStateList(R.styleable.PullToRefresh_headerTextColor));
		}
		refreshableView = createRefreshableView(context, attrs);
		if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
			refreshableView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_adapterViewBackground));
		}
		// The TypedArray is recycled only after every attribute has been read from it.
		a.recycle();
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		// The header's natural height, measured before layout with no size limit, sets both how
		// far it is pushed up and how far a pull must go. It is kept at least 1.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = Math.max(header.getMeasuredHeight(), 1);
		setHeaderPadding(-headerHeight);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first item at the very top, so that a pull may start. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return state == REFRESHING;
	}

	/** Shows the header as refreshing, or hides it when false. */
	public void setRefreshingInternal(boolean doScroll) {
		// With false, this only resets the header and leaves the last-updated time unchanged.
		if (!doScroll) {
			resetHeader();
			return;
		}
		state = REFRESHING;
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		headerImage.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		setHeaderPadding(0);
	}

	/** Ends a refresh: the header goes away and shows when it was last updated. */
	public void onRefreshComplete() {
		resetHeader();
		updatedAt.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		updatedAt.setVisibility(View.VISIBLE);
	}

	private void resetHeader() {
		state = PULL_TO_REFRESH;
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerImage.setVisibility(View.VISIBLE);
		headerProgress.setVisibility(View.GONE);
		setHeaderPadding(-headerHeight);
	}

	private void setHeaderPadding(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// There is no interception while a refresh runs or when the pull-down bit is off, so the
		// child keeps every touch.
		if ((mode & MODE_PULL_DOWN_TO_REFRESH) == 0 || state == REFRESHING) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A down that happens while the child is not ready stores -1, so the moves that follow
			// are never intercepted.
			startY = isReadyForPull() ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && startY >= 0) {
			// Intercepts once the finger is below its down point while the child is still at its
			// top; from then on, this view's onTouchEvent receives the gesture.
			return ev.getY() - startY > 0 && isReadyForPull();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state == REFRESHING || startY < 0) {
			return false;
		}
		// Half the finger's travel: with a 60 px header, a 150 px drag gives 75, a top padding of
		// +15 and the release state.
		float pulled = (ev.getY() - startY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderPadding((int) Math.max(pulled, 0) - headerHeight);
			state = pulled >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			headerText.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel counts as a release here, so a cancelled gesture past the threshold still
			// starts a refresh.
			startY = -1;
			if (state == RELEASE_TO_REFRESH) {
				setRefreshingInternal(true);
				if (onRefreshListener != null) {
					// The listener is always given the pull-down mode.
					onRefreshListener.onRefresh(MODE_PULL_DOWN_TO_REFRESH);
				}
			} else {
				resetHeader();
			}
			return true;
		default:
			return true;
		}
	}
}
