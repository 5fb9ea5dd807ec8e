package com.module;

import static com.dornelio.ibs.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.module.mall.ui.MallDeliveryActivity;
import com.module.service.ui.ServiceAllocOrderActivity;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.ActSolviniaMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.StoresHandlers;

/** The Mall, Service and Business tabs of the main screen, through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoresJobsTest {

	static final String ZHANG = "13800000001", PWD = "123456", MALL = "幸福商城", SERVICE = "园区服务站";

	@After
	public void closeSocket() {
		AppRunner.signOff();
	}

	/** Logs in from the launcher as the app does and returns the main screen. */
	static ActSolviniaMain logIn() throws Exception {
		return (ActSolviniaMain) AppRunner.logIn(ZHANG, PWD);
	}

	/** Opens a tab and returns its fragment (tabs are tagged with their position). */
	static Fragment openTab(ActSolviniaMain main, int tabId, int position) throws Exception {
		main.findViewById(tabId).performClick();
		ShadowLooper.idleMainLooper();
		Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
		assertTrue(f != null && f.isVisible());
		return f;
	}

	/** Pulls the dashboard down, as the user does to reload it. */
	static void pull(Fragment tab) {
		((PullableViewListener) tab).onRefresh();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String badge(Activity main, int id) {
		TextView v = (TextView) main.findViewById(id);
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	@Test
	public void mallTabShowsStoreDataAndToShipBadge() throws Exception {
		ActSolviniaMain main = logIn();
		Fragment mall = openTab(main, R.id.mall, ActSolviniaMain.TAB_MALL);
		View tab = mall.getView();
		int toShip = StoresHandlers.mallOrders(MALL, 1).size();
		// the first visit loads the user's stores; the store's figures come with the next pull
		waitFor(() -> MALL.equals(text(tab, R.id.store_name)));
		pull(mall);
		waitFor(() -> !text(tab, R.id.business_income).isEmpty());
		assertEquals(String.valueOf(toShip), text(tab, R.id.wait_order_num));
		assertEquals(toShip > 0 ? String.valueOf(toShip) : "", badge(main, R.id.mall_count));
		// visitors come from the SaaS channel (a SaasFrame read as a StoreFrame)
		waitFor(() -> "12".equals(text(tab, R.id.visitor_num)));
	}

	@Test
	public void serviceTabShowsIncomeAndOrdersToTake() throws Exception {
		ActSolviniaMain main = logIn();
		Fragment service = openTab(main, R.id.service, ActSolviniaMain.TAB_SERVICE);
		View tab = service.getView();
		waitFor(() -> SERVICE.equals(text(tab, R.id.store_name)));
		pull(service);
		waitFor(() -> !text(tab, R.id.order_num).isEmpty());
		int toTake = StoresHandlers.serviceOrders(SERVICE, 1).size() + StoresHandlers.serviceOrders(SERVICE, 2).size()
				+ StoresHandlers.serviceOrders(SERVICE, 4).size();
		String expected = toTake > 0 ? String.valueOf(toTake) : "";
		assertEquals(expected, text(tab, R.id.wait_order_num));
		assertEquals(expected, badge(main, R.id.service_count));
	}

	@Test
	public void assigningAServerTakesTheServiceOrder() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = openTab(main, R.id.service, ActSolviniaMain.TAB_SERVICE).getView();
		waitFor(() -> SERVICE.equals(text(tab, R.id.store_name)));
		List<String> toTake = StoresHandlers.serviceOrders(SERVICE, 1);
		assertTrue(!toTake.isEmpty());

		// the order row's "assign" action opens the server list for the order
		Activity alloc = AppRunner.start(new Intent(main, ServiceAllocOrderActivity.class)
				.putExtra("uuid", toTake.get(0)));
		ListView servers = (ListView) alloc.findViewById(R.id.listview);
		waitFor(() -> servers.getAdapter().getCount() == 2);
		alloc.findViewById(R.id.alloc_order).performClick();
		assertEquals("请选择服务商", ShadowToast.getTextOfLatestToast());

		View row = servers.getAdapter().getView(0, null, servers);
		row.findViewById(R.id.name).performClick();
		alloc.findViewById(R.id.alloc_order).performClick();
		waitFor(() -> "分配成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(StoresHandlers.serviceOrders(SERVICE, 5).contains(toTake.get(0)));
	}

	@Test
	public void businessTabShowsParkAndPendingOrders() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = openTab(main, R.id.business, ActSolviniaMain.TAB_BUSINESS).getView();
		waitFor(() -> text(tab, R.id.store_name).startsWith("创业园"));
		waitFor(() -> "1".equals(text(tab, R.id.wait_order_num)));
		assertEquals("1", badge(main, R.id.business_count));
		assertTrue(UserCookie.getInstance().getBusinessCurrentPark() != null);
	}

	@Test
	public void shippingByOwnCourierClearsTheOrderFromTheToShipCount() throws Exception {
		ActSolviniaMain main = logIn();
		Fragment mall = openTab(main, R.id.mall, ActSolviniaMain.TAB_MALL);
		View tab = mall.getView();
		waitFor(() -> MALL.equals(text(tab, R.id.store_name)));
		List<String> toShip = StoresHandlers.mallOrders(MALL, 1);
		assertTrue(!toShip.isEmpty());

		// the order list's "ship" action opens the delivery screen with the order's uuid
		Activity delivery = AppRunner.start(new Intent(main, MallDeliveryActivity.class)
				.putExtra("uuid", toShip.get(0)));
		delivery.findViewById(R.id.to_door).performClick();
		delivery.findViewById(R.id.send).performClick();
		assertTrue("an empty courier is refused", !delivery.isFinishing());
		((EditText) delivery.findViewById(R.id.courier_name)).setText("赵师傅");
		((EditText) delivery.findViewById(R.id.courier_phone)).setText("13900000009");
		delivery.findViewById(R.id.send).performClick();
		waitFor(delivery::isFinishing);
		assertTrue(StoresHandlers.mallOrders(MALL, 2).contains(toShip.get(0)));

		// back on the dashboard the figures are fetched again
		pull(mall);
		int left = toShip.size() - 1;
		waitFor(() -> String.valueOf(left).equals(text(tab, R.id.wait_order_num)));
		assertEquals(left > 0 ? String.valueOf(left) : "", badge(main, R.id.mall_count));
	}

	@Test
	public void storeReplyWithErrorCodeShowsTheServerMessage() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = openTab(main, R.id.mall, ActSolviniaMain.TAB_MALL).getView();
		waitFor(() -> MALL.equals(text(tab, R.id.store_name)));
		List<String> shipped = StoresHandlers.mallOrders(MALL, 3);
		assertTrue(!shipped.isEmpty());
		// a finished order cannot be shipped again: the listener toasts the server's message
		Activity delivery = AppRunner.start(new Intent(main, MallDeliveryActivity.class)
				.putExtra("uuid", shipped.get(0)));
		delivery.findViewById(R.id.to_door).performClick();
		((EditText) delivery.findViewById(R.id.courier_name)).setText("赵师傅");
		((EditText) delivery.findViewById(R.id.courier_phone)).setText("13900000009");
		delivery.findViewById(R.id.send).performClick();
		waitFor(() -> "订单状态不允许发货".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!delivery.isFinishing());
		assertTrue(StoresHandlers.mallOrders(MALL, 3).contains(shipped.get(0)));
	}
}
