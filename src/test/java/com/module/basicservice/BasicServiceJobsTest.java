package com.module.basicservice;

import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.module.basicservice.ParkServiceTestSupport.addPhotos;
import static com.module.basicservice.ParkServiceTestSupport.fillApplicant;
import static com.module.basicservice.ParkServiceTestSupport.loaded;
import static com.module.basicservice.ParkServiceTestSupport.photo;
import static com.module.basicservice.ParkServiceTestSupport.pickPark;
import static com.module.basicservice.ParkServiceTestSupport.pickTime;
import static com.module.basicservice.ParkServiceTestSupport.row;
import static com.module.basicservice.ParkServiceTestSupport.text;
import static com.module.basicservice.ParkServiceTestSupport.tomorrow;
import static com.module.basicservice.ParkServiceTestSupport.type;
import static com.solvinia.oa.OfficeTestSupport.ZHANG;
import static com.solvinia.oa.OfficeTestSupport.deliver;
import static com.solvinia.oa.OfficeTestSupport.gridPosition;
import static com.solvinia.oa.OfficeTestSupport.logIn;
import static com.solvinia.oa.OfficeTestSupport.openApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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
import org.robolectric.shadows.ShadowLooper;

/** Basic services from the Office grid: the four applications, each for a picked park, listed by state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BasicServiceJobsTest {

	static final String PARK = "星河科技园";

	@After
	public void tearDown() {
		AppRunner.signOff();
	}

	/** The Office tab's park apps open 基础服务. */
	static Activity basicServices() throws Exception {
		Activity main = logIn(ZHANG);
		main.findViewById(R.id.office).performClick();
		waitFor(() -> gridPosition(main.findViewById(R.id.ibs_app_layout), "基础服务") >= 0);
		Activity bs = openApp(main, R.id.ibs_app_layout, "基础服务");
		assertTrue(bs instanceof BasicServiceActivity);
		return bs;
	}

	/** From the list of services, the form of one kind. */
	static Activity form(Activity bs, int kind) throws Exception {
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
		AppRunner.layout(repair.getWindow().getDecorView());
		AppRunner.screenshot(repair, "target/basicservice_repair.png");
		repair.findViewById(R.id.apply_container).performClick();
		Activity repairDetail = next(repair);
		assertTrue(repairDetail instanceof OrderDetailsFixActivity);
		waitFor(() -> PARK.equals(text(repairDetail, R.id.park)));
		assertEquals(View.VISIBLE, repairDetail.findViewById(R.id.image_container).getVisibility());

		Activity room = form(bs, R.id.room_container);
		pickPark(room, PARK);
		room.findViewById(R.id.chance_time_container).performClick();
		Activity times = next(room);
		pickTime(times, R.id.begin_time_container, tomorrow(14));
		pickTime(times, R.id.end_time_container, tomorrow(15));
		times.findViewById(R.id.apply_container).performClick();
		deliver(times, room);
		type(room, R.id.room_num, "8");
		fillApplicant(room);
		room.findViewById(R.id.apply_container).performClick();
		Activity roomDetail = next(room);
		assertTrue(roomDetail instanceof OrderDetailsMeetingRoomActivity);
		waitFor(() -> text(roomDetail, R.id.meeting_time).endsWith("15:00"));

		Activity complaint = form(bs, R.id.complaint_container);
		pickPark(complaint, PARK);
		fillApplicant(complaint);
		type(complaint, R.id.detail, "楼下施工噪音太大");
		complaint.findViewById(R.id.apply_container).performClick();
		assertTrue(next(complaint) instanceof OrderDetailsAdviceActivity);

		Activity decoration = form(bs, R.id.decoration_container);
		pickPark(decoration, PARK);
		type(decoration, R.id.zhuangxiu_name, "A 座 301");
		pickTime(decoration, R.id.begin_time_container, tomorrow(9));
		pickTime(decoration, R.id.end_time_container, tomorrow(18));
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
			row(bs, kind);
		}
		AppRunner.layout(bs.getWindow().getDecorView());
		AppRunner.screenshot(bs, "target/basicservice_list.png");
		loaded();
	}
}
