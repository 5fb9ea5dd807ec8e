/*
 * Checks the cases where an application is refused. The repair form runs its own field checks and
 * the meeting-room form checks the head count; the server refuses a booking with no time and a
 * booking that overlaps another. A separate test checks the length cap on the description field.
 * Sign-in and navigation reuse the helpers of BasicServiceJobsTest, and the user is signed off
 * after each test.
 */
package com.module.basicservice;

import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.module.basicservice.BasicServiceJobsTest.PARK;
import static com.module.basicservice.BasicServiceJobsTest.basicServicesFromMine;
import static com.module.basicservice.BasicServiceJobsTest.form;
import static com.module.basicservice.ParkServiceTestSupport.at;
import static com.module.basicservice.ParkServiceTestSupport.bookRoom;
import static com.module.basicservice.ParkServiceTestSupport.fillApplicant;
import static com.module.basicservice.ParkServiceTestSupport.freeDay;
import static com.module.basicservice.ParkServiceTestSupport.pickPark;
import static com.module.basicservice.ParkServiceTestSupport.pickTime;
import static com.module.basicservice.ParkServiceTestSupport.type;
import static com.solvinia.oa.OfficeTestSupport.LI;
import static com.solvinia.oa.OfficeTestSupport.deliver;
import static com.module.basicservice.ParkServiceTestSupport.dialogSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Applications the form or the server refuses: missing fields, no time, a meeting-room slot already taken. */
@RunWith(RobolectricTestRunner.class)
public class BasicServiceRulesTest {

	@After
	public void tearDown() {
		// Signing off after each test keeps the next sign-in fresh.
		AppRunner.signOff();
	}


	/** Submits the meeting-room form and waits for the server's answer, which leaves it open for another try. */
	static void submitRefused(Activity room, String why) throws Exception {
		room.findViewById(R.id.apply_container).performClick();
		// The server's refusal text arrives as a toast, so the test waits for exactly that
		// message.
		waitFor(() -> why.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(room.isFinishing());
		// A refused submit keeps the form open and starts no detail screen.
		assertNull(shadowOf(room).getNextStartedActivity());
	}

	@Test
	public void applicationsWithoutTheirFieldsOrForATakenSlotAreRefused() throws Exception {
		Activity bs = basicServicesFromMine();

		// the repair form names the first missing field, in order, and sends nothing
		Activity repair = form(bs, R.id.property_container);
		// Waits for the form's loading dialog to close before tapping submit.
		ParkServiceTestSupport.loaded();
		repair.findViewById(R.id.apply_container).performClick();
		// With everything empty, the first check to fail is the company name; each fix below moves
		// on to the next check, and the park comes last.
		assertTrue(dialogSays("请输入公司名称"));
		fillApplicant(repair);
		// Five digits fail the phone format check.
		type(repair, R.id.phone, "12345");
		repair.findViewById(R.id.apply_container).performClick();
		assertTrue(dialogSays("请填写正确的手机号码"));
		type(repair, R.id.phone, "13800000001");
		repair.findViewById(R.id.apply_container).performClick();
		assertTrue(dialogSays("请输入详情描述"));
		type(repair, R.id.detail, "漏水");
		repair.findViewById(R.id.apply_container).performClick();
		assertTrue(dialogSays("请选择园区"));

		// a meeting room with no time picked: the server refuses it
		Activity room = form(bs, R.id.room_container);
		pickPark(room, PARK);
		type(room, R.id.room_num, "0");
		fillApplicant(room);
		room.findViewById(R.id.apply_container).performClick();
		// A head count of 0 is refused on the form before anything is sent.
		assertTrue(dialogSays("请输入正确的会议人数"));
		type(room, R.id.room_num, "6");
		// With 6 people, the form's checks pass, so the request goes out and the server refuses it
		// for having no time.
		submitRefused(room, "请选择开始和结束时间");

		// a slot that overlaps another booking of the park is refused
		Calendar day = freeDay();
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
		// Another account books 10:00 to 11:00 on the same day, so that a slot which overlaps it
		// can be tried.
		bookRoom(LI, PARK, date + " 10:00", date + " 11:00");
		Activity taken = form(bs, R.id.room_container);
		pickPark(taken, PARK);
		taken.findViewById(R.id.chance_time_container).performClick();
		Activity times = next(taken);
		pickTime(times, R.id.begin_time_container, at(day, 9));
		pickTime(times, R.id.end_time_container, at(day, 10));
		// An end before the begin (8:00 against 9:00) is refused by the time screen itself.
		pickTime(times, R.id.end_time_container, at(day, 8));
		assertTrue(dialogSays("您选择的日期不正确"));
		Calendar later = at(day, 10);
		later.set(Calendar.MINUTE, 30);
		// 9:00 to 10:30 overlaps the other booking's 10:00 to 11:00 by half an hour.
		pickTime(times, R.id.end_time_container, later);
		times.findViewById(R.id.apply_container).performClick();
		deliver(times, taken);
		type(taken, R.id.room_num, "6");
		fillApplicant(taken);
		submitRefused(taken, "该时段会议室已被预约");
	}

	@Test
	public void textPastedPastTheLimitIsCutToIt() throws Exception {
		Activity repair = form(basicServicesFromMine(), R.id.property_container);
		EditText detail = repair.findViewById(R.id.detail);
		// Builds a 499-character text, one short of the limit this test implies.
		String full = new String(new char[499]).replace('\0', '漏');
		detail.setText(full);
		detail.setSelection(499);
		detail.onCreateInputConnection(new EditorInfo()).commitText("水管道", 1);
		// Of the three committed characters only the first is kept, which brings the text to 500
		// characters.
		assertEquals(full + "水", detail.getText().toString());
	}
}
