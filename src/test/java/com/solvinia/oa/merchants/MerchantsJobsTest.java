/*
 * Robolectric tests of the merchants (招商) app: choosing a park, adding, searching and following up
 * a customer, editing a rental intention, calling and texting, claiming an order, and surviving a
 * screen recreate. Screens are reached through clicks and the next() helper, and a finished
 * screen's result is handed back to the screen beneath it with deliver(). Native graphics mode
 * lets AppRunner.screenshot write rendered images under target/. Text checks go through waitFor so
 * background loads from the stub server can finish first. AppRunner.signOff runs after each test.
 */
package com.solvinia.oa.merchants;

import static com.fenvator.MerchantsScreens.*;
import static com.solvinia.oa.OfficeTestSupport.deliver;
import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.oa.common.widget.wheelview.CommonPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Office grid's 招商 (com.solvinia.oa.merchants): park, customers, follow-ups, rental intention, call and SMS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantsJobsTest {

	@After
	public void signOff() {
		AppRunner.signOff();
	}

	@Test
	public void picksAParkAddsFindsAndFollowsACustomer() throws Exception {
		Activity m = openApp(logIn(ZHANG), "招商");
		waitFor(() -> screenShows(m, "赵先生"));
		AppRunner.screenshot(m, "target/merchants-main.png");

		// the second park has two orders waiting
		m.findViewById(R.id.iv_setting).performClick();
		Activity parks = next(m);
		waitFor(() -> screenShows(parks, "创业园二期"));
		AppRunner.screenshot(parks, "target/merchants-parks.png");
		clickRow(parks, "创业园二期");
		deliver(parks, m);
		waitFor(() -> screenShows(m, "钱女士"));

		// a customer without a phone is refused on the screen, with one it is added
		((ViewPager) m.findViewById(R.id.viewpager)).setCurrentItem(1);
		m.findViewById(R.id.add_new_customer).performClick();
		Activity add = next(m);
		type(add, R.id.customer_name, "星河科技");
		type(add, R.id.contact_name, "陈经理");
		type(add, R.id.area, "300");
		AppRunner.screenshot(add, "target/merchants-add.png");
		add.findViewById(R.id.id_save).performClick();
		// Without a phone number the save is refused by a toast, and the same screen is reused
		// once the number is typed.
		assertEquals("请输入联系人手机号", ShadowToast.getTextOfLatestToast());
		type(add, R.id.contact_phone, "13912345678");
		add.findViewById(R.id.id_save).performClick();
		waitFor(add::isFinishing);
		// Pull-to-refresh on the main list makes the new customer appear without reopening the
		// screen.
		pull(m.findViewById(R.id.id_listview));
		waitFor(() -> screenShows(m, "陈经理"));

		// search by company name
		m.findViewById(R.id.iv_search).performClick();
		Activity search = next(m);
		type(search, R.id.search_edittext, "星河");
		((EditText) search.findViewById(R.id.search_edittext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> screenShows(search, "陈经理"));

		// the customer's detail: own customer, so follow-ups and the intention may be edited
		clickRow(m.getWindow().getDecorView(), R.id.id_listview, "陈经理");
		Activity detail = next(m);
		// The add_record button is shown only once the detail has loaded, so waiting for it also
		// waits for the whole customer.
		waitFor(() -> screenShows(detail, "13912345678") && detail.findViewById(R.id.add_record).isShown());
		AppRunner.screenshot(detail, "target/merchants-detail.png");

		detail.findViewById(R.id.rental_intent_container).performClick();
		Activity intention = next(detail);
		waitFor(() -> screenShows(intention, "租房") && intention.findViewById(R.id.id_confirm).isShown());
		intention.findViewById(R.id.id_confirm).performClick();
		Activity edit = next(intention);
		type(edit, R.id.area, "320");
		type(edit, R.id.rental_pay, "3.8");
		edit.findViewById(R.id.pay_container).performClick();
		// Pay unit and decoration standard are chosen in dialogs; the chosen unit is joined with
		// the rent in the checks below, e.g. 3.8 and 元/月/㎡ shown as 3.8元/月/㎡.
		pickInDialog("元/月/㎡");
		edit.findViewById(R.id.decoration_standard_container).performClick();
		pickInDialog("精装");
		AppRunner.screenshot(edit, "target/merchants-intention-edit.png");
		edit.findViewById(R.id.submit).performClick();
		waitFor(edit::isFinishing);
		deliver(edit, intention);
		// The edit screen's result is delivered to the intention screen, which then shows the area
		// with ㎡ appended, e.g. 320 as 320㎡.
		waitFor(() -> screenShows(intention, "320㎡") && screenShows(intention, "3.8元/月/㎡") && screenShows(intention, "精装"));

		// back on the detail (reloaded), a follow-up at stage 持续跟进 carries the intended price
		pull(detail.findViewById(R.id.id_listview));
		waitFor(() -> screenShows(detail, "3.8元/月/㎡"));
		detail.findViewById(R.id.add_record).performClick();
		Activity record = next(detail);
		type(record, R.id.content, "电话沟通，客户关注三楼");
		record.findViewById(R.id.sale_stage_container).performClick();
		((CommonPicker) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_picker)).wheelView.setCurrentItem(2);
		tapInDialog(R.id.id_confirm);
		assertTrue(screenShows(record, "持续跟进"));
		record.findViewById(R.id.id_save).performClick();
		waitFor(record::isFinishing);
		deliver(record, detail);
		// The detail shows the same price without the month, 3.8元/㎡, so both forms are checked in
		// their own places.
		waitFor(() -> screenShows(detail, "电话沟通，客户关注三楼") && screenShows(detail, "持续跟进")
				&& screenShows(detail, "3.8元/㎡"));

		// call (after confirming the number) and SMS open the phone's screens
		detail.findViewById(R.id.customer_call).performClick();
		// The call button first asks to confirm the number; only after confirming is the
		// ACTION_CALL intent with a tel: URI started.
		tapInDialog(R.id.id_confirm);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13912345678", call.getDataString());
		detail.findViewById(R.id.customer_message).performClick();
		// The SMS button starts an ACTION_VIEW intent with an smsto: URI directly, with no confirm
		// dialog.
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("smsto:13912345678", sms.getDataString());
	}

	@Test
	public void claimsAnOrderByThePhoneAndHandlesItAsAValidCustomer() throws Exception {
		Activity m = openApp(logIn(ZHANG), "招商");
		waitFor(() -> screenShows(m, "接单"));
		// Tapping the judge button in the waiting order's row claims it, and a dialog offers to
		// handle it at once.
		tapInRow(m.getWindow().getDecorView(), R.id.listview, "赵先生", R.id.customer_judge);
		// claimed: handle it now
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		tapInDialog(R.id.id_confirm);
		Activity order = next(m);
		waitFor(() -> screenShows(order, "示例科技") && screenShows(order, "已接单"));
		AppRunner.screenshot(order, "target/merchants-order.png");

		order.findViewById(R.id.id_confirm).performClick();
		Activity deal = next(order);
		deal.findViewById(R.id.deal_invalid).performClick();
		// Marking the order invalid needs a reason, so submitting without one is refused by a
		// toast; the valid branch below needs only a remark.
		deal.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());
		deal.findViewById(R.id.deal_valid).performClick();
		type(deal, R.id.remark, "已约看房");
		AppRunner.screenshot(deal, "target/merchants-deal.png");
		deal.findViewById(R.id.btn_submit).performClick();
		waitFor(deal::isFinishing);
		deliver(deal, order);
		// Once the deal result reaches the order screen it finishes itself, and its own result
		// then goes to the main screen.
		assertTrue(order.isFinishing());
		deliver(order, m);
		// the order is dealt with; its customer is now one of the user's
		waitFor(() -> !screenShows(m, "接单") && screenShows(m, "待接订单") && !screenShows(m, "待接订单(1)"));
		waitFor(() -> screenShows(m, "上次联系"));
		assertTrue(screenShows(m, "赵先生"));
	}

	@Test
	public void afterTheScreenTurnsAParkChangeStillReloadsTheOrders() throws Exception {
		Activity m = openApp(logIn(ZHANG), "招商");
		waitFor(() -> screenShows(m, "赵先生"));
		// the phone turns: the screen is made anew from its saved state
		ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(m), "controller");
		screen.recreate();
		Activity turned = screen.get();
		turned.findViewById(R.id.iv_setting).performClick();
		Activity parks = next(turned);
		waitFor(() -> screenShows(parks, "创业园二期"));
		clickRow(parks, "创业园二期");
		deliver(parks, turned);
		// the second park's two orders, counted on their tab
		waitFor(() -> screenShows(turned, "待接订单(2)"));
	}
}
