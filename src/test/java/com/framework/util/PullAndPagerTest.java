/*
 * Covers two shared widgets the list screens build on. The pull-to-refresh test feeds synthetic
 * touch sequences to a PullToRefreshListView and checks that only a pull past a threshold calls
 * the listener and enters refreshing, which onRefreshComplete ends. The pager test checks that
 * ViewPagerAdapter works on the very list it holds, so changes made through getViewList or to a
 * list passed to changeList show up in getCount without any copy.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.framework.util.pull.PullToRefreshListView;
import com.framework.util.ui.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The pull-to-refresh contract of the list screens, and the pager adapter's live list. */
@RunWith(RobolectricTestRunner.class)
public class PullAndPagerTest {

    /**
     * Builds a touch event at a fixed x of 100, so only y varies between the steps of a gesture.
     */
    private static MotionEvent event(int action, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, 100, y, 0);
    }

    @Test
    public void pullingDownRefreshesUntilComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(-1, -1));
        // Runs pending layout so the list has a size before any touch reaches it.
        ShadowLooper.idleMainLooper();
        // A one-element array lets the lambda record the mode the listener receives; 0 means it
        // was never called.
        final int[] modes = new int[1];
        list.setOnRefreshListener(mode -> modes[0] = mode);

        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10));
        // A 20 px drag, from 10 to 30, stays below the refresh threshold.
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 30));
        assertEquals("a short pull does nothing", 0, modes[0]);

        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10));
        // The drag from 10 to 600 takes two moves, so the list tracks the pull before it is
        // released.
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 600));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 600));
        assertEquals(PullToRefreshListView.MODE_PULL_DOWN_TO_REFRESH, modes[0]);
        assertTrue(list.isRefreshing());

        // Refreshing lasts until onRefreshComplete is called; lifting the finger alone does not
        // end it.
        list.onRefreshComplete();
        assertFalse(list.isRefreshing());
    }

    @Test
    public void adapterPagesThroughTheLiveList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null list still gives a count of 0 and a list that views can be added to.
        ViewPagerAdapter adapter = new ViewPagerAdapter(null);
        assertEquals(0, adapter.getCount());
        adapter.getViewList().add(new View(activity));
        assertEquals(1, adapter.getCount());

        List<View> mine = new ArrayList<>();
        // changeList adopts the caller's list itself, so views added to it afterwards are counted.
        adapter.changeList(mine);
        mine.add(new View(activity));
        mine.add(new View(activity));
        assertSame(mine, adapter.getViewList());
        assertEquals(2, adapter.getCount());
        // removeByIndex removes from that same list, leaving the caller's list with one view.
        adapter.removeByIndex(0);
        assertEquals(1, mine.size());
    }
}
