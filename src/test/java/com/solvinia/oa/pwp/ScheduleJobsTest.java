/*
 * Robolectric tests for the schedule module. The day screen and its edit screen are driven by
 * clicks and activity results, while ScheduleDAO, CalendarByDateTag and MyComparator are called
 * directly. A schedule is stored by ScheduleDAO.save, whose returned string is split on ':' and
 * its first part parsed as the new id. It is placed on a calendar day only by a separate
 * saveTagDate call, and getScheduleByTagDate returns the ids tagged on a given year, month and
 * day.
 */
package com.solvinia.oa.pwp;

import static com.solvinia.oa.task.OfficeApps.screenShows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dornelio.ibs.R;
import com.solvinia.oa.pwp.activity.CalendarDayActivity;
import com.solvinia.oa.pwp.activity.ScheduleView;
import com.solvinia.oa.pwp.constant.CalendarByDateTag;
import com.solvinia.oa.pwp.dao.MyComparator;
import com.solvinia.oa.pwp.dao.ScheduleDAO;
import com.solvinia.oa.pwp.vo.ScheduleDateTag;
import com.solvinia.oa.pwp.vo.ScheduleVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

	/** Adding a schedule from the day view lists it on that day. */
	@Test
	public void addedScheduleShowsInDayView() throws Exception {
		// started as the office grid starts 日程
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CalendarDayActivity.class)
				.putExtra("cid", "1").putExtra("wid", "1");
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views exist for findViewById and clicks.
		Activity day = Robolectric.buildActivity(CalendarDayActivity.class, open).setup().get();
		day.findViewById(R.id.id_plus).performClick();
		// The plus button starts the edit screen for a result. Robolectric only records that
		// start, so the captured request intent, with its extras, is used on the next line to
		// build ScheduleView.
		ShadowActivity.IntentForResult add = shadowOf(day).getNextStartedActivityForResult();
		Activity edit = Robolectric.buildActivity(ScheduleView.class, add.intent).setup().get();
		((EditText) edit.findViewById(R.id.scheduleTitle)).setText("周会");
		((EditText) edit.findViewById(R.id.scheduleText)).setText("三楼会议室");
		// A filled-in title lets save finish the edit screen, which the next assertion checks.
		edit.findViewById(R.id.save).performClick();
		assertTrue(edit.isFinishing());

		// The result is not routed back by itself. It is handed to the day screen under the same
		// request intent, so the day screen gets it as its own request's answer.
		shadowOf(day).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		// Runs whatever the result handling posted to the main looper before the screen is
		// searched.
		ShadowLooper.idleMainLooper();
		// screenShows lays out the window's view tree first, so rows of the day list exist as
		// views when the text is looked for.
		assertTrue(screenShows(day, "周会"));
	}

	/** A day whose schedule is all-day (flag 0) opens and lists it as 全天. */
	@Test
	public void allDayScheduleShowsInDayView() throws Exception {
		// The day screen is opened without a date and is expected to list this schedule, so the
		// schedule is tagged on today's date.
		Calendar today = Calendar.getInstance();
		ScheduleDAO dao = new ScheduleDAO(RuntimeEnvironment.getApplication(), null);
		// Flag 0 marks the schedule as all-day, which the day screen must show as 全天.
		int id = Integer.parseInt(dao.save(vo("公司年会", 0, today.getTimeInMillis())).split(":")[0]);
		// Calendar.MONTH counts from 0, so 1 is added to match the 1-based months used by every
		// DAO call in this file, such as 2026, 5, 4.
		dao.saveTagDate(id, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 0);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CalendarDayActivity.class)
				.putExtra("cid", "1").putExtra("wid", "1");
		Activity day = Robolectric.buildActivity(CalendarDayActivity.class, open).setup().get();
		assertTrue(screenShows(day, "公司年会"));
		assertTrue(screenShows(day, "全天"));
	}

	/** A title is required before anything is saved. */
	@Test
	public void scheduleWithoutTitleIsNotSaved() throws Exception {
		// Year, month and day as strings, plus an empty fourth entry, passed as the scheduleDate
		// extra that ScheduleView reads.
		ArrayList<String> date = new ArrayList<>(Arrays.asList("2026", "3", "9", ""));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleView.class)
				.putStringArrayListExtra("scheduleDate", date);
		Activity edit = Robolectric.buildActivity(ScheduleView.class, intent).setup().get();
		((EditText) edit.findViewById(R.id.scheduleText)).setText("没有主题");
		edit.findViewById(R.id.save).performClick();
		// With no title, save must leave the edit screen open.
		assertTrue(!edit.isFinishing());
		// A DAO over the edit activity's context reads the store the screen would have written to.
		ScheduleDAO dao = new ScheduleDAO(edit, null);
		// Nothing may be tagged on the date that was passed in, 2026-03-09.
		assertEquals(0, dao.getScheduleByTagDate(2026, 3, 9).length);
	}

	/**
	 * Expands a schedule that starts on y-m-d with repeat setting `remind` into the
	 * ScheduleDateTag entries for the viewed month, and returns just their day numbers in order.
	 */
	private static List<Integer> days(int remind, String y, String m, String d, int viewYear, int viewMonth) {
		List<Integer> out = new ArrayList<>();
		for (ScheduleDateTag t : CalendarByDateTag.getCBT().setScheduleDateTag(remind, y, m, d, 7, viewYear, viewMonth)) {
			out.add(t.getDay());
		}
		return out;
	}

	/** Repeats: weekly keeps the weekday, monthly skips months without the start day, once stays put. */
	@Test
	public void repeatsExpandIntoTheViewedMonth() {
		// Weekly: 2024-01-03 is a Wednesday, and the Wednesdays of February 2024 are the 7th,
		// 14th, 21st and 28th.
		assertEquals(Arrays.asList(7, 14, 21, 28), days(2, "2024", "1", "3", 2024, 2));
		// Repeat 3 goes every two weeks: 2024-01-09, then 01-23, then 02-06 and 02-20.
		assertEquals(Arrays.asList(6, 20), days(3, "2024", "1", "9", 2024, 2));
		// Monthly from 31 January: February 2024 has no 31st, so that month gets no entry at all
		// rather than a moved date.
		assertEquals(Arrays.asList(), days(4, "2024", "1", "31", 2024, 2));
		// March has a 31st, so the monthly repeat shows again there.
		assertEquals(Arrays.asList(31), days(4, "2024", "1", "31", 2024, 3));
		// A start on 29 February appears on the 29th of February 2028, the next leap year the test
		// checks.
		assertEquals(Arrays.asList(29), days(5, "2024", "2", "29", 2028, 2));
		// Once: the schedule appears only in its own month, on its start day.
		assertEquals(Arrays.asList(3), days(0, "2024", "1", "3", 2024, 1));
		// A month before the start date gives no days.
		assertEquals(Arrays.asList(), days(1, "2024", "1", "3", 2023, 12));
	}

	/**
	 * Sets only the three fields that saving, tagging and sorting use in these tests.
	 */
	private static ScheduleVO vo(String title, int flag, long alarm) {
		ScheduleVO v = new ScheduleVO();
		v.setTitle(title);
		v.setFlag(flag);
		v.setAlartime(alarm);
		return v;
	}

	/** The day list puts all-day entries (flag 0) first, each group by alarm time. */
	@Test
	public void dayListOrder() {
		// getList puts flag-0 entries first and sorts each group by ascending alarm time: d(0,5),
		// a(0,50), then c(1,10), b(1,30).
		List<ScheduleVO> sorted = MyComparator.getList(new ArrayList<>(Arrays.asList(vo("b", 1, 30), vo("a", 0, 50),
				vo("c", 1, 10), vo("d", 0, 5))));
		String[] titles = new String[sorted.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = sorted.get(i).getTitle();
		}
		assertArrayEquals(new String[] { "d", "a", "c", "b" }, titles);
	}

	/** Saved schedules are found by their day; edits are kept and deleting removes the day tags. */
	@Test
	public void storedSchedulesByDay() {
		ScheduleDAO dao = new ScheduleDAO(RuntimeEnvironment.getApplication(), "13800000009");
		// save returns a ':'-separated string whose first part is the new row id.
		String[] saved = dao.save(vo("复盘", 1, 100)).split(":");
		int id = Integer.parseInt(saved[0]);
		// Tags the schedule on 2026-05-04; without this tag getScheduleByTagDate would not find
		// it.
		dao.saveTagDate(id, 2026, 5, 4, 0);
		// Ids come back as strings, one per schedule tagged on that day.
		assertArrayEquals(new String[] { String.valueOf(id) }, dao.getScheduleByTagDate(2026, 5, 4));
		ScheduleVO stored = dao.getScheduleByID(RuntimeEnvironment.getApplication(), id);
		stored.setTitle("项目复盘");
		// update writes the changed title back, and a fresh read by id must see it.
		dao.update(stored);
		assertEquals("项目复盘", dao.getScheduleByID(RuntimeEnvironment.getApplication(), id).getTitle());
		// Deleting by id must remove both the schedule row and its day tags, as the next two
		// assertions check.
		dao.delete(id);
		assertNull(dao.getScheduleByID(RuntimeEnvironment.getApplication(), id));
		assertEquals(0, dao.getScheduleByTagDate(2026, 5, 4).length);
	}
}
