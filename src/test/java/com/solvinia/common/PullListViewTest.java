/*
 * Tests PullListView on its own in a bare activity. setUp gives it a two-item adapter and a
 * listener that only counts onRefresh and onLoadMore calls. Each test then drives the list with
 * synthetic touch drags or footer clicks and checks those counts and the visibility of the footer
 * and the no-data text. JUnit builds a new instance per test, so the counters start at zero every
 * time.
 */
package com.solvinia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The pull list: pull down to refresh, tap or pull up to load more, and the no-data state. */
@RunWith(RobolectricTestRunner.class)
public class PullListViewTest {

	private PullListView list;
	/**
	 * Counts of onRefresh and onLoadMore calls made by the list, read by the assertions.
	 */
	private int refreshes, loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullListView(activity);
		list.setPullableViewListener(new PullableViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new ArrayList<String>(Arrays.asList("a", "b"))));
		activity.setContentView(list);
		// Lays the list out before any touch, so the drags and findViewById reach real header and
		// footer views.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * One gesture: DOWN at fromY, ten evenly spaced MOVEs 10 ms apart, then UP at 120 ms, all at x
	 * = 50. For example, drag(10, 600) steps 59 px per move.
	 */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			float y = fromY + (toY - fromY) * i / 10;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void pullingDownFarEnoughRefreshesOnceUntilStopped() {
		list.setPullRefreshEnable(true);
		// A 20 px pull is below the refresh threshold, so the listener is not called.
		drag(10, 30);
		assertEquals("a short pull does not refresh", 0, refreshes);
		drag(10, 600);
		assertEquals(1, refreshes);
		drag(10, 600);
		// While a refresh runs, another full pull is ignored until stopRefresh is called.
		assertEquals("no second refresh while one runs", 1, refreshes);
		list.stopRefresh();
		drag(10, 600);
		assertEquals(2, refreshes);
	}

	@Test
	public void refreshOffIgnoresPulls() {
		list.setPullRefreshEnable(false);
		drag(10, 600);
		assertEquals(0, refreshes);
	}

	@Test
	public void footerLoadsMoreOnlyWhenEnabledAndNotLoading() {
		View footer = list.findViewById(R.id.xlistview_footer_content);
		list.setPullLoadEnable(false);
		assertEquals(View.GONE, footer.getVisibility());
		list.setPullLoadEnable(true);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		// The second tap arrives while the first load is still running, so only one load is
		// counted.
		footer.performClick();
		assertEquals("a second tap while loading is ignored", 1, loads);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);
	}

	@Test
	public void noDataIndicatorShowsTheTextAndHidesLoadMore() {
		list.setPullLoadEnable(true);
		list.showNoDataIndicator("暂无数据");
		TextView noData = (TextView) list.findViewById(R.id.tv_no_data);
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertEquals("暂无数据", noData.getText().toString());
		// Showing the no-data text hides the load-more footer even though loading is enabled.
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
		list.dismissNoDataIndicator();
		assertEquals(View.GONE, noData.getVisibility());
		// isShown also checks the parents, so the footer must really be on screen again after
		// dismissing.
		assertTrue(list.findViewById(R.id.xlistview_footer_content).isShown());
		assertFalse(noData.isShown());
	}
}
