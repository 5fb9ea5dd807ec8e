/*
 * Runs the park basic-service module end to end for a signed-in user, who opens it from the Office
 * grid or from the Me tab. The first test fills the repair, meeting-room, complaint and decoration
 * forms for one park and finds all four orders on the waiting tab. The second test has the stub
 * server create orders as if sent from another phone. It then accepts, completes, books or
 * declines each one on its detail screen and checks the states on the processing and finished
 * tabs. Screens are chained with next(), which returns the screen the previous one just started,
 * so the steps must follow the order in which the app starts screens. After each test the user is
 * signed off, so the next logIn starts fresh.
 */
package com.module.basicservice;

import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.module.basicservice.ParkServiceTestSupport.addPhotos;
import static com.module.basicservice.ParkServiceTestSupport.apply;
import static com.module.basicservice.ParkServiceTestSupport.bookRoom;
import static com.module.basicservice.ParkServiceTestSupport.decorate;
import static com.module.basicservice.ParkServiceTestSupport.fillApplicant;
import static com.module.basicservice.ParkServiceTestSupport.loaded;
import static com.module.basicservice.ParkServiceTestSupport.photo;
import static com.module.basicservice.ParkServiceTestSupport.pickPark;
import static com.module.basicservice.ParkServiceTestSupport.pickTime;
import static com.module.basicservice.ParkServiceTestSupport.row;
import static com.module.basicservice.ParkServiceTestSupport.text;
import static com.module.basicservice.ParkServiceTestSupport.at;
import static com.module.basicservice.ParkServiceTestSupport.freeDay;
import static com.module.basicservice.ParkServiceTestSupport.type;
import static com.solvinia.oa.OfficeTestSupport.ZHANG;
import static com.solvinia.oa.OfficeTestSupport.deliver;
import static com.solvinia.oa.OfficeTestSupport.gridPosition;
import static com.module.basicservice.ParkServiceTestSupport.logIn;
import static com.solvinia.oa.OfficeTestSupport.openApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.module.basicservice.ui.BasicServiceActivity;
import com.module.basicservice.ui.OrderDetailsAdviceActivity;
import com.module.basicservice.ui.OrderDetailsDecorationActivity;
import com.module.basicservice.ui.OrderDetailsFixActivity;
import com.module.basicservice.ui.OrderDetailsMeetingRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import stub.server.ParkServiceHandlers;

/** Basic services from the Office grid: the four applications, each for a picked park, listed by state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BasicServiceJobsTest {

	/**
	 * A park in the stub's park list; it is picked by name on forms and looked up by name for
	 * server-side orders.
	 */
	static final String PARK = "星河科技园";

	@After
	public void tearDown() {
		// Signing off after each test keeps one test's signed-in state from leaking into the next.
		AppRunner.signOff();
	}

	/** The Office tab's park apps open 基础服务. */
	static Activity basicServices() throws Exception {
		Activity main = logIn();
		main.findViewById(R.id.office).performClick();
		// The grid fills after a request, so the test waits for the tile before opening it.
		waitFor(() -> gridPosition(main.findViewById(R.id.ibs_app_layout), "基础服务") >= 0);
		Activity bs = openApp(main, R.id.ibs_app_layout, "基础服务");
		assertTrue(bs instanceof BasicServiceActivity);
		return bs;
	}

	/** From the list of services, the form of one kind. */
	static Activity form(Activity bs, int kind) throws Exception {
		// kind is the id of a tile on the kind-choice screen, and the form it opens is returned.
		bs.findViewById(R.id.apply).performClick();
		Activity kinds = next(bs);
		kinds.findViewById(kind).performClick();
		return next(kinds);
	}

	@Test
	public void fourApplicationsForAPickedParkAreListedAsToHandle() throws Exception {
		Activity bs = basicServices();

		Activity repair = form(bs, R.id.property_container);
		pickPark(repair, PARK);
		fillApplicant(repair);
		type(repair, R.id.detail, "三楼走廊灯不亮");
		addPhotos(repair, photo("lamp.jpg"));
		// Lays out the view tree so its views have sizes before the screenshot is written under
		// target.
		AppRunner.layout(repair.getWindow().getDecorView());
		AppRunner.screenshot(repair, "target/basicservice_repair.png");
		repair.findViewById(R.id.apply_container).performClick();
		Activity repairDetail = next(repair);
		assertTrue(repairDetail instanceof OrderDetailsFixActivity);
		waitFor(() -> PARK.equals(text(repairDetail, R.id.park)));
		// A visible image area on the detail screen shows that the photo went out with the repair.
		assertEquals(View.VISIBLE, repairDetail.findViewById(R.id.image_container).getVisibility());

		Activity room = form(bs, R.id.room_container);
		pickPark(room, PARK);
		// The time slot is picked on a separate screen, and deliver returns its result to the room
		// form.
		room.findViewById(R.id.chance_time_container).performClick();
		Activity times = next(room);
		// Each freeDay call moves one more day ahead, so this day is unused by earlier bookings of
		// the run; the decoration below reuses it.
		Calendar day = freeDay();
		pickTime(times, R.id.begin_time_container, at(day, 14));
		pickTime(times, R.id.end_time_container, at(day, 15));
		times.findViewById(R.id.apply_container).performClick();
		deliver(times, room);
		type(room, R.id.room_num, "8");
		fillApplicant(room);
		room.findViewById(R.id.apply_container).performClick();
		Activity roomDetail = next(room);
		assertTrue(roomDetail instanceof OrderDetailsMeetingRoomActivity);
		// The detail shows the picked end hour, 15:00, once it has loaded.
		waitFor(() -> text(roomDetail, R.id.meeting_time).endsWith("15:00"));

		Activity complaint = form(bs, R.id.complaint_container);
		pickPark(complaint, PARK);
		fillApplicant(complaint);
		type(complaint, R.id.detail, "楼下施工噪音太大");
		// a picture cut short in the album cannot be turned upright: it is sent as it is, and stays in the album
		File cut = photo("noise.jpg");
		// Keeping only the first 32 bytes leaves an incomplete JPEG; the complaint must still
		// submit, and the album file must survive.
		Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(cut.toPath()), 32));
		addPhotos(complaint, cut);
		complaint.findViewById(R.id.apply_container).performClick();
		assertTrue(next(complaint) instanceof OrderDetailsAdviceActivity);
		assertTrue(cut.exists());

		Activity decoration = form(bs, R.id.decoration_container);
		pickPark(decoration, PARK);
		type(decoration, R.id.zhuangxiu_name, "A 座 301");
		pickTime(decoration, R.id.begin_time_container, at(day, 9));
		pickTime(decoration, R.id.end_time_container, at(day, 18));
		fillApplicant(decoration);
		decoration.findViewById(R.id.apply_container).performClick();
		Activity decorationDetail = next(decoration);
		assertTrue(decorationDetail instanceof OrderDetailsDecorationActivity);
		waitFor(() -> "A 座 301".equals(text(decorationDetail, R.id.room_name)));

		// the tab of orders to handle lists all four; the one in hand lists none of them
		bs.findViewById(R.id.tab_processing).performClick();
		bs.findViewById(R.id.tab_waiting).performClick();
		ShadowLooper.idleMainLooper();
		for (String kind : new String[] { "物业报修", "会议室预约", "投诉建议", "装修申请" }) {
			// row waits until a line showing each kind appears.
			row(bs, kind);
		}
		AppRunner.layout(bs.getWindow().getDecorView());
		AppRunner.screenshot(bs, "target/basicservice_list.png");
		// The test ends only after any loading dialog has closed.
		loaded();
	}

	/** The Mine tab opens 基础服务 too. */
	static Activity basicServicesFromMine() throws Exception {
		Activity main = logIn();
		main.findViewById(R.id.me).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.basicservice).performClick();
		return next(main);
	}

	/** Opens the order (by its id, part of its number) from the shown tab, once its details are in. */
	static Activity open(Activity bs, long orderId) throws Exception {
		// The order id is part of the order number shown in the list, so the row is found by the
		// id's text.
		row(bs, String.valueOf(orderId)).performClick();
		Activity detail = next(bs);
		waitFor(() -> text(detail, R.id.order_num).endsWith(String.valueOf(orderId)));
		return detail;
	}

	/** The same order's screen anew, as after coming back to it. */
	static Activity reopen(Activity detail) throws Exception {
		// A copy of the same intent starts a fresh screen that loads the order again, now in its
		// accepted state.
		Activity again = AppRunner.start(new Intent(detail.getIntent()));
		loaded();
		return again;
	}

	/** Accept or decline on a detail screen: the note screen, sent with its preset note. */
	static void decide(Activity detail, int button) throws Exception {
		// The button is shown only after the order's details load.
		waitFor(() -> detail.findViewById(button).isShown());
		detail.findViewById(button).performClick();
		Activity note = next(detail);
		note.findViewById(R.id.submit).performClick();
		waitFor(note::isFinishing);
	}

	static void showTab(Activity bs, int tab) {
		// Clicks a different tab first (finished when the target is waiting, waiting otherwise),
		// so that the click on the target is a real change of tab that loads its list.
		bs.findViewById(tab == R.id.tab_waiting ? R.id.tab_finished : R.id.tab_waiting).performClick();
		bs.findViewById(tab).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void handledOrdersShowTheirNewStateToTheApplicant() throws Exception {
		// Formats the day as bookRoom expects, so that day + " 10:00" gives "yyyy-MM-dd HH:mm".
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(freeDay().getTime());
		// Type 1 sends a repair and type 3 a complaint.
		long repair = apply(ZHANG, PARK, 1, "空调漏水");
		long complaint = apply(ZHANG, PARK, 3, "电梯经常停运");
		long room = bookRoom(ZHANG, PARK, day + " 10:00", day + " 11:00");
		// The two bookings do not overlap (10:00 to 11:00 and 13:00 to 14:00), so the stub accepts
		// both.
		long otherRoom = bookRoom(ZHANG, PARK, day + " 13:00", day + " 14:00");
		long decoration = decorate(ZHANG, PARK, "B 座 1203", day + " 09:00", day + " 18:00");
		Activity bs = basicServicesFromMine();

		// a complaint: accepted with the preset note, then added to
		Activity c = open(bs, complaint);
		waitFor(() -> c.findViewById(R.id.accept).isShown());
		c.findViewById(R.id.accept).performClick();
		// The complaint is accepted through a confirm dialog rather than the note screen that
		// decide uses.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitFor(() -> "订单已受理".equals(text(c, R.id.cur_state_txt)));
		c.findViewById(R.id.update).performClick();
		Activity add = next(c);
		type(add, R.id.detail, "晚上九点后仍有噪音");
		add.findViewById(R.id.apply_container).performClick();
		waitFor(add::isFinishing);

		// a repair: accepted, then done, with a photo
		Activity r = open(bs, repair);
		decide(r, R.id.accept);
		r = reopen(r);
		r.findViewById(R.id.update).performClick();
		Activity fix = next(r);
		fix.findViewById(R.id.state).performClick();
		// update_two is the state choice that finishes the repair, checked later as 服务已完成.
		ShadowDialog.getLatestDialog().findViewById(R.id.update_two).performClick();
		type(fix, R.id.detail, "已更换水管");
		addPhotos(fix, photo("pipe.jpg"));
		fix.findViewById(R.id.apply_container).performClick();
		waitFor(fix::isFinishing);

		// a decoration: accepted, then its progress with a photo finishes it
		Activity d = open(bs, decoration);
		decide(d, R.id.accept);
		d = reopen(d);
		d.findViewById(R.id.update).performClick();
		Activity deco = next(d);
		type(deco, R.id.detail, "水电改造完成");
		addPhotos(deco, photo("wall.jpg"));
		deco.findViewById(R.id.apply_container).performClick();
		waitFor(deco::isFinishing);

		// one room is booked, the other declined
		Activity m = open(bs, room);
		decide(m, R.id.accept);
		m = reopen(m);
		m.findViewById(R.id.update).performClick();
		Activity book = next(m);
		book.findViewById(R.id.state).performClick();
		// update_one is the choice that books the room, after which the room name and note are
		// entered.
		ShadowDialog.getLatestDialog().findViewById(R.id.update_one).performClick();
		type(book, R.id.room_name, "301 会议室");
		type(book, R.id.detail, "已安排");
		book.findViewById(R.id.apply_container).performClick();
		waitFor(book::isFinishing);
		// The second booking is declined rather than booked.
		decide(open(bs, otherRoom), R.id.decline);

		// the applicant's tabs: the complaint in hand with its addition, the rest ended
		showTab(bs, R.id.tab_processing);
		Activity again = open(bs, complaint);
		// The complaint stays in hand, and its current state is the addition made earlier.
		waitFor(() -> "补充投诉".equals(text(again, R.id.cur_state_txt)));
		showTab(bs, R.id.tab_finished);
		// The four orders that were ended each appear on the finished tab.
		for (long id : new long[] { repair, decoration, room, otherRoom }) {
			row(bs, String.valueOf(id));
		}
		// The stub records the declined booking with status -1.
		assertEquals(-1, ParkServiceHandlers.status(otherRoom));
		Activity done = open(bs, repair);
		waitFor(() -> "服务已完成".equals(text(done, R.id.cur_state_txt)));
		assertTrue(((CheckBox) done.findViewById(R.id.state_finished)).isChecked());
		done.findViewById(R.id.cur_state_container).performClick();
		Activity trace = next(done);
		View latest = row(trace, "服务已完成");
		// The latest entry of the trace shows the photo sent with the completion.
		assertEquals(View.VISIBLE, latest.findViewById(R.id.image_container).getVisibility());
	}
}
