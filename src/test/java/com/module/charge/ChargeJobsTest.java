/*
 * Exercises the fee-collection flow reached from the Mine tab. chargeFromMine logs in and opens
 * ChargeActivity. Each test then picks a park and a payer from list screens, types fee amounts,
 * and checks the running total, the validation dialogs and the input limits. The paid path goes
 * through the payment-type screen to a QR screen that keeps polling the order until
 * ParkServiceHandlers marks it paid, then lands on the records list and a record's detail.
 * tearDown signs off after every test.
 */
package com.module.charge;

import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.module.basicservice.ParkServiceTestSupport.logIn;
import static com.module.basicservice.ParkServiceTestSupport.dialogSays;
import static com.module.basicservice.ParkServiceTestSupport.loaded;
import static com.module.basicservice.ParkServiceTestSupport.pick;
import static com.module.basicservice.ParkServiceTestSupport.row;
import static com.module.basicservice.ParkServiceTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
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

	/**
	 * Shared entry for all three tests. It idles the main looper after switching to Mine so the
	 * charge entry is in place before it is clicked. It waits on loaded() so the form's data has
	 * arrived before any test touches it.
	 */
	static Activity chargeFromMine() throws Exception {
		Activity main = logIn();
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
		// The total sums every fee field: 12.5 + 30 = 42.50, shown with a yuan sign and two
		// decimals.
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

		// the screen polls the order, which stays unpaid
		long orderId = qr.getIntent().getLongExtra("order_id", 0);
		// Counts the server's status checks for this order before waiting, so the wait below needs
		// two new polls.
		int checks = ParkServiceHandlers.checks(orderId);
		waitFor(() -> ParkServiceHandlers.checks(orderId) >= checks + 2);
		// Two polls of an unpaid order leave the QR screen where it is, with no activity started.
		assertNull(shadowOf(qr).peekNextStartedActivity());

		// Once the order is paid, the next poll moves on by itself to the records list.
		ParkServiceHandlers.markPaid(orderId);
		Activity records = next(qr);
		assertTrue(records instanceof ChargeOrderListActivity);
		row(records, "示例科技有限公司").performClick();
		Activity detail = next(records);
		// The detail is filled in asynchronously, so its total is polled.
		waitFor(() -> "￥42.50".equals(text(detail, R.id.total)));
		assertEquals("星河产业园", text(detail, R.id.park));
		assertEquals("微信", text(detail, R.id.pay_type));
		assertEquals("￥12.50", text(detail, R.id.water));
		// No power fee was entered, so its row is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.power_container).getVisibility());
	}

	@Test
	public void theFormAsksForParkPayerAndAFeeAndKeepsEachModesChoice() throws Exception {
		Activity charge = chargeFromMine();
		// The checks run in a fixed order: park first, then payer, then at least one fee; each
		// message shows only once the earlier choice is made.
		charge.findViewById(R.id.next).performClick();
		assertTrue(dialogSays("请选择园区"));
		charge.findViewById(R.id.payer).performClick();
		// The payer list needs a park, so it refuses before one is picked.
		assertTrue(dialogSays("请先选择园区"));
		charge.findViewById(R.id.park).performClick();
		pick(next(charge), "星河科技园", charge);
		charge.findViewById(R.id.next).performClick();
		assertTrue(dialogSays("请选择付款方"));
		charge.findViewById(R.id.payer).performClick();
		pick(next(charge), "园区餐饮店", charge);
		charge.findViewById(R.id.next).performClick();
		assertTrue(dialogSays("请至少输入一项收费项"));

		// amounts keep at most seven digits before the point and two after it
		EditText water = charge.findViewById(R.id.water);
		// Eight integer digits are cut to seven, keeping the first seven.
		water.setText("12345678");
		assertEquals("1234567", water.getText().toString());
		// A third decimal is dropped, and the total follows the trimmed value.
		water.setText("1.234");
		assertEquals("1.23", water.getText().toString());
		assertEquals("￥1.23", text(charge, R.id.total));

		// the base mode has its own place, payer and fee items; the park's come back when switching back
		((RadioButton) charge.findViewById(R.id.ckb)).setChecked(true);
		// Switching to base mode swaps in its own empty place, payer and fees, so the total drops
		// to zero.
		assertEquals("基地", text(charge, R.id.park_tag));
		assertEquals("请选择基地", text(charge, R.id.park));
		assertEquals("请选择付款方", text(charge, R.id.payer));
		assertEquals("￥0.00", text(charge, R.id.total));
		charge.findViewById(R.id.park).performClick();
		pick(next(charge), "云桥基地", charge);
		charge.findViewById(R.id.payer).performClick();
		pick(next(charge), "云桥车队", charge);
		((EditText) charge.findViewById(R.id.deposite)).setText("200");
		assertEquals("￥200.00", text(charge, R.id.total));
		((RadioButton) charge.findViewById(R.id.boji)).setChecked(true);
		// Back in park mode, the earlier park, payer and ￥1.23 total return untouched.
		assertEquals("星河科技园", text(charge, R.id.park));
		assertEquals("园区餐饮店", text(charge, R.id.payer));
		assertEquals("￥1.23", text(charge, R.id.total));

		// a base order goes on to payment with its own items
		((RadioButton) charge.findViewById(R.id.ckb)).setChecked(true);
		// Returning to base mode brings back its own 200 deposit, so the QR screen asks for
		// ￥200.00 by Alipay.
		charge.findViewById(R.id.next).performClick();
		Activity type = next(charge);
		type.findViewById(R.id.alipay_container).performClick();
		Activity qr = next(type);
		assertEquals("支付宝扫一扫，向我付款", text(qr, R.id.pay_txt));
		assertEquals("￥200.00", text(qr, R.id.money));
	}

	@Test
	public void aFeeBegunWithAPointReadsAsZero() throws Exception {
		Activity charge = chargeFromMine();
		EditText water = charge.findViewById(R.id.water);
		water.setText(".");
		// A lone point is completed with a leading zero, and the total reads zero.
		assertEquals("0.", water.getText().toString());
		assertEquals("￥0.00", text(charge, R.id.total));
	}
}
