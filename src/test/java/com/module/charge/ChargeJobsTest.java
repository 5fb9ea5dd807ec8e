package com.module.charge;

import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.shows;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.solvinia.oa.OfficeTestSupport.ZHANG;
import static com.solvinia.oa.OfficeTestSupport.deliver;
import static com.solvinia.oa.OfficeTestSupport.layout;
import static com.solvinia.oa.OfficeTestSupport.logIn;
import static com.solvinia.oa.OfficeTestSupport.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.dialog.LoadingDialog;
import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.server.ParkServiceHandlers;

/** Fee collection from the Mine tab: park, payer, fee items, a QR code that stays unpaid until paid, the records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChargeJobsTest {

	@After
	public void tearDown() {
		AppRunner.signOff();
	}

	/** Waits until the screen's loading dialog is gone (its request has been answered). */
	static void loaded() throws Exception {
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Picks the row showing `name` in a pick-list screen and hands the choice back to `to`. */
	static void pick(Activity picker, String name, Activity to) throws Exception {
		AdapterView<?> list = picker.findViewById(R.id.listview);
		waitFor(() -> {
			layout(list);
			return rowOf(list, name) >= 0;
		});
		int at = rowOf(list, name);
		list.getAdapter().getView(at, null, list).performClick();
		deliver(picker, to);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Activity chargeFromMine() throws Exception {
		Activity main = logIn(ZHANG);
		main.findViewById(R.id.me).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.charge).performClick();
		Activity charge = next(main);
		assertTrue(charge instanceof ChargeActivity);
		loaded();
		return charge;
	}

	@Test
	public void aFeeIsPaidByQrCodeAndListedInTheRecords() throws Exception {
		Activity charge = chargeFromMine();
		charge.findViewById(R.id.park).performClick();
		pick(next(charge), "星河产业园", charge);
		charge.findViewById(R.id.payer).performClick();
		pick(next(charge), "示例科技有限公司", charge);
		((EditText) charge.findViewById(R.id.water)).setText("12.5");
		((EditText) charge.findViewById(R.id.parking)).setText("30");
		assertEquals("￥42.50", text(charge, R.id.total));
		AppRunner.layout(charge.getWindow().getDecorView());
		AppRunner.screenshot(charge, "target/charge.png");

		charge.findViewById(R.id.next).performClick();
		Activity type = next(charge);
		type.findViewById(R.id.wxpay_container).performClick();
		Activity qr = next(type);
		assertEquals("微信扫一扫，向我付款", text(qr, R.id.pay_txt));
		assertEquals("￥42.50", text(qr, R.id.money));
		assertTrue(((ImageView) qr.findViewById(R.id.barcode)).getDrawable() != null);
		AppRunner.layout(qr.getWindow().getDecorView());
		AppRunner.screenshot(qr, "target/charge_qr.png");
		AppRunner.layout(type.getWindow().getDecorView());
		AppRunner.screenshot(type, "target/charge_type.png");

		// the screen polls the order, which stays unpaid
		long orderId = qr.getIntent().getLongExtra("order_id", 0);
		int checks = ParkServiceHandlers.checks(orderId);
		waitFor(() -> ParkServiceHandlers.checks(orderId) >= checks + 2);
		assertNull(shadowOf(qr).peekNextStartedActivity());

		ParkServiceHandlers.markPaid(orderId);
		Activity records = next(qr);
		assertTrue(records instanceof ChargeOrderListActivity);
		AdapterView<?> list = records.findViewById(R.id.listview);
		waitFor(() -> {
			layout(list);
			return rowOf(list, "示例科技有限公司") >= 0;
		});
		int at = rowOf(list, "示例科技有限公司");
		list.getAdapter().getView(at, null, list).performClick();
		Activity detail = next(records);
		waitFor(() -> "￥42.50".equals(text(detail, R.id.total)));
		assertEquals("星河产业园", text(detail, R.id.park));
		assertEquals("微信", text(detail, R.id.pay_type));
		assertEquals("￥12.50", text(detail, R.id.water));
		assertEquals(View.GONE, detail.findViewById(R.id.power_container).getVisibility());
		AppRunner.layout(detail.getWindow().getDecorView());
		AppRunner.screenshot(detail, "target/charge_detail.png");
		AppRunner.layout(records.getWindow().getDecorView());
		AppRunner.screenshot(records, "target/charge_records.png");
	}
}
