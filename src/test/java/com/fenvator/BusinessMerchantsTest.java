/*
 * Drives the Business tab's merchants screens end to end under Robolectric: most tests log in,
 * open the tab and move from screen to screen with next, polling with waitFor until replies that
 * arrive on other threads change what is shown. When a child screen finishes, it and the screen
 * that opened it are passed to deliver before that opener is checked again. Singletons are closed
 * after each test, but the last picked park is kept across tests, so setup waits for whichever
 * park is shown. One test builds an adapter directly, without any screen flow.
 */
package com.fenvator;

import static com.fenvator.MerchantsScreens.*;
import static com.solvinia.oa.OfficeTestSupport.deliver;
import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.fenvator.base.widget.wheelview.CommonPicker;

import com.fenvator.act.ActMerchantsAddCustomerRecord;
import com.fenvator.act.ActMerchantsEditMember;
import com.fenvator.adapter.OrderAdapter;
import com.fenvator.constant.IntentKey;
import com.fenvator.util.ProtocoHttpUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solvinia.protobuf.ibs.zs.PhpZs;

/** The Business tab's merchants screens (com.fenvator): park, customers, orders, promotion staff. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessMerchantsTest {

	@After
	public void signOff() {
		// Runs after every test so that the socket and the database opened by one login are not
		// reused by the next test's login.
		AppRunner.signOff();
	}

	/** The Business tab of the main screen, switched to the second park. */
	static Activity secondPark() throws Exception {
		// Logs in, opens the tab, then picks the second park from the dialog; it returns only once
		// the park name and its waiting-order count of 2 are both shown, so callers start with
		// that park's data loaded.
		Activity main = logIn(ZHANG);
		main.findViewById(R.id.business).performClick();
		// the tab shows the park picked last (UserCookie outlives a test), else the first
		waitFor(() -> text(main, R.id.store_name).startsWith("创业园"));
		main.findViewById(R.id.store_name).performClick();
		// The latest dialog is the park picker that the click on the store name just opened.
		ListView parks = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		clickRowView(parks, "创业园二期");
		waitFor(() -> "创业园二期".equals(text(main, R.id.store_name)) && "2".equals(text(main, R.id.wait_order_num)));
		return main;
	}

	static String text(Activity a, int id) {
		TextView v = a.findViewById(id);
		// Returns an empty string for a missing view, so waitFor conditions can call startsWith or
		// equals without a null check.
		return v == null ? "" : v.getText().toString();
	}

	private static void clickRowView(ListView list, String text) {
		// A ListView creates row child views only after measure and layout; without this
		// getChildCount would be 0 and the method would always throw.
		AppRunner.layout(list);
		// Only the rows that fit in the laid-out 1080x1920 area exist as children, so a row
		// further down is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRunner.shows(list.getChildAt(i), text)) {
				list.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	@Test
	public void picksAParkAddsFindsAndFollowsACustomer() throws Exception {
		Activity main = secondPark();
		main.findViewById(R.id.add_container).performClick();
		Activity add = next(main);
		type(add, R.id.customer_name, "星河科技");
		type(add, R.id.contact_name, "陈经理");
		type(add, R.id.contact_phone, "13912345678");
		type(add, R.id.area, "300");
		add.findViewById(R.id.id_save).performClick();
		// Saving is asynchronous; the add screen finishes only after the reply comes back.
		waitFor(add::isFinishing);

		main.findViewById(R.id.customer_manage).performClick();
		Activity customers = next(main);
		// Both the newly added customer and a colleague's customer must appear before the list is
		// used.
		waitFor(() -> screenShows(customers, "陈经理") && screenShows(customers, "钱女士"));
		AppRunner.screenshot(customers, "target/business-customers.png");

		// a colleague's customer, found by search, is read-only
		customers.findViewById(R.id.iv_search).performClick();
		Activity search = next(customers);
		type(search, R.id.search_edittext, "远景");
		((EditText) search.findViewById(R.id.search_edittext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> screenShows(search, "钱女士"));
		// The search results must show only customers matching the query, so the new customer is
		// absent.
		assertFalse(screenShows(search, "陈经理"));
		clickRow(search, "钱女士");
		Activity theirs = next(search);
		waitFor(() -> screenShows(theirs, "上门拜访，客户考虑中"));
		// A colleague's customer offers no button to add a follow-up record, and its intention
		// screen below offers no confirm button.
		assertFalse(theirs.findViewById(R.id.add_record).isShown());
		theirs.findViewById(R.id.rental_intent_container).performClick();
		Activity theirIntention = next(theirs);
		waitFor(() -> screenShows(theirIntention, "150"));
		assertFalse(theirIntention.findViewById(R.id.id_confirm).isShown());

		// one's own customer: a follow-up, a buy requirement, call and SMS
		clickRow(customers, "陈经理");
		Activity detail = next(customers);
		waitFor(() -> screenShows(detail, "13912345678") && detail.findViewById(R.id.add_record).isShown());
		// the follow-up screen opened without extras shows no stage
		Activity bare = AppRunner.start(new Intent(detail, com.fenvator.act.ActMerchantsAddCustomerRecord.class));
		// With no extras the sale stage field stays empty rather than showing a default stage.
		assertEquals("", text(bare, R.id.sale_stage));
		detail.findViewById(R.id.add_record).performClick();
		Activity record = next(detail);
		type(record, R.id.content, "约定下周看房");
		record.findViewById(R.id.sale_stage_container).performClick();
		((CommonPicker) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_picker)).wheelView.setCurrentItem(1);
		tapInDialog(R.id.id_confirm);
		record.findViewById(R.id.id_save).performClick();
		waitFor(record::isFinishing);
		deliver(record, detail);
		waitFor(() -> screenShows(detail, "约定下周看房") && screenShows(detail, "初步接洽"));

		detail.findViewById(R.id.rental_intent_container).performClick();
		Activity intention = next(detail);
		waitFor(() -> intention.findViewById(R.id.id_confirm).isShown());
		intention.findViewById(R.id.id_confirm).performClick();
		Activity edit = next(intention);
		edit.findViewById(R.id.type_container).performClick();
		tapInDialog(R.id.buy_house);
		// Choosing to buy hides the payment field, and after saving, the rental fee field stays
		// hidden.
		assertFalse(edit.findViewById(R.id.pay_container).isShown());
		type(edit, R.id.area, "500");
		edit.findViewById(R.id.submit).performClick();
		waitFor(edit::isFinishing);
		deliver(edit, intention);
		waitFor(() -> screenShows(intention, "买房") && screenShows(intention, "500"));
		assertFalse(intention.findViewById(R.id.rental_fee_container).isShown());

		detail.findViewById(R.id.customer_call).performClick();
		tapInDialog(R.id.id_confirm);
		Intent call = shadowOf(detail).getNextStartedActivity();
		// The call goes through a confirm dialog first; the next started activity then carries a
		// tel: URI with the customer's number.
		assertEquals("tel:13912345678", call.getDataString());
		detail.findViewById(R.id.customer_message).performClick();
		assertEquals("smsto:13912345678", shadowOf(detail).getNextStartedActivity().getDataString());

		// opened from an accepted order it offers the call, and back from the call the follow-up screen
		Dialog offered = ShadowDialog.getLatestDialog();
		// A copy of the detail screen's intent with the accepted-order flag added, so the same
		// customer is opened in that mode.
		Activity accepted = AppRunner.start(new Intent(detail.getIntent()).putExtra(IntentKey.INTENT_KEY_FROM_ACCEPT_ORDER, true));
		// The dialog captured before is excluded so that only a dialog newly shown by this screen
		// meets the condition.
		waitFor(() -> ShadowDialog.getLatestDialog() != offered && ShadowDialog.getLatestDialog().isShowing());
		tapInDialog(R.id.id_confirm);
		// Simulates returning from the dialer with RESULT_CANCELED; the screen must then start the
		// follow-up screen for the same customer with stage 2.
		shadowOf(accepted).receiveResult(shadowOf(accepted).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		Intent followUp = shadowOf(accepted).getNextStartedActivity();
		assertEquals(ActMerchantsAddCustomerRecord.class.getName(), followUp.getComponent().getClassName());
		assertEquals(detail.getIntent().getLongExtra("_customer_id", 0), followUp.getLongExtra("_customer_id", 0));
		assertEquals(2, followUp.getLongExtra("_sale_stage", 0));
		// a pull reloads the customer without offering the call again
		Dialog called = ShadowDialog.getLatestDialog();
		((TextView) accepted.findViewById(R.id.id_phone)).setText("");
		pull(accepted.findViewById(R.id.listview));
		waitFor(() -> screenShows(accepted, "13912345678"));
		// The latest dialog is still the same object, so the reload opened no new call offer.
		assertTrue(ShadowDialog.getLatestDialog() == called);
	}

	@Test
	public void aKnownCustomersOrderIsRefusedAndANewOnesHandledInvalidWithAReason() throws Exception {
		Activity main = secondPark();
		main.findViewById(R.id.order_container).performClick();
		Activity orders = next(main);
		waitFor(() -> screenShows(orders, "钱女士") && screenShows(orders, "赵先生"));
		AppRunner.screenshot(orders, "target/business-orders.png");

		// 钱女士 is a customer already: take the order or refuse it
		tapInRow(orders.getWindow().getDecorView(), R.id.listview, "钱女士", R.id.customer_judge);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The dialog for an existing customer states that the customer is already an intended
		// customer.
		assertTrue(AppRunner.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已是意向客户"));
		tapInDialog(R.id.id_refuse);
		tapInDialog(R.id.id_confirm);
		// Refusing is confirmed by a toast, after which the refused order must leave the list.
		waitFor(() -> "成功拒绝订单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screenShows(orders, "钱女士"));

		tapInRow(orders.getWindow().getDecorView(), R.id.listview, "赵先生", R.id.customer_judge);
		Dialog before = ShadowDialog.getLatestDialog();
		// Waits for a different dialog than the one captured, because the previous dialog may
		// still be the latest.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		tapInDialog(R.id.id_confirm);
		Activity order = next(orders);
		waitFor(() -> screenShows(order, "已接单"));
		order.findViewById(R.id.id_confirm).performClick();
		Activity deal = next(order);
		deal.findViewById(R.id.deal_invalid).performClick();
		type(deal, R.id.remark, "已在别处租下");
		deal.findViewById(R.id.btn_submit).performClick();
		waitFor(deal::isFinishing);
		// Each finished screen is passed back one level at a time, first to the order screen and
		// then to the list, which must end up empty.
		deliver(deal, order);
		deliver(order, orders);
		waitFor(() -> screenShows(orders, "暂无系统订单"));
	}

	@Test
	public void staffAreListedAddedGivenARoleAndDisabled() throws Exception {
		Activity main = logIn(ZHANG);
		main.findViewById(R.id.business).performClick();
		waitFor(() -> text(main, R.id.store_name).startsWith("创业园"));
		main.findViewById(R.id.member_manage).performClick();
		Activity staff = next(main);
		waitFor(() -> screenShows(staff, "招商总经理") && screenShows(staff, "周强") && screenShows(staff, "招商助理"));
		AppRunner.screenshot(staff, "target/business-staff.png");

		staff.findViewById(R.id.add).performClick();
		Activity add = next(staff);
		type(add, R.id.member_name, "李四");
		type(add, R.id.member_phone, "13800000002");
		add.findViewById(R.id.add).performClick();
		// Adding without a role first shows a prompt asking to choose a role; dismissing it lets
		// the role field get its value.
		assertTrue(AppRunner.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请选择权限"));
		ShadowDialog.getLatestDialog().dismiss();
		waitFor(() -> "招商专员".equals(text(add, R.id.role)));
		add.findViewById(R.id.role_container).performClick();
		AppRunner.screenshot(add, "target/business-add-member.png");
		add.findViewById(R.id.add).performClick();
		waitFor(add::isFinishing);

		// back on the list (reloaded as it is resumed), give 周强 the specialist's role
		pull(staff.findViewById(R.id.listview));
		waitFor(() -> screenShows(staff, "李四"));
		// Tapping the row starts the edit screen for that staff member, whose loaded name is
		// awaited before editing.
		tapRow(staff.getWindow().getDecorView(), R.id.listview, "周强");
		Activity edit = next(staff);
		waitFor(() -> "周强".equals(((EditText) edit.findViewById(R.id.member_edit_name)).getText().toString()));
		edit.findViewById(R.id.role_container).performClick();
		edit.findViewById(R.id.save).performClick();
		waitFor(edit::isFinishing);
		pull(staff.findViewById(R.id.listview));
		// After saving, the list no longer shows the assistant role, since that member's role was
		// changed.
		waitFor(() -> !screenShows(staff, "招商助理"));

		// and disable 孙丽
		tapRow(staff.getWindow().getDecorView(), R.id.listview, "孙丽");
		Activity off = next(staff);
		// The member must load as enabled before the state toggle, so the list can then show them
		// disabled while still showing their phone number.
		waitFor(() -> "已启用".equals(text(off, R.id.state)));
		AppRunner.screenshot(off, "target/business-edit-member.png");
		off.findViewById(R.id.account_state).performClick();
		off.findViewById(R.id.save).performClick();
		waitFor(off::isFinishing);
		pull(staff.findViewById(R.id.listview));
		waitFor(() -> screenShows(staff, "已停用"));
		assertTrue(screenShows(staff, "13900000021"));
	}

	@Test
	public void anOrderWithAShortContactNumberIsListed() throws Exception {
		// A bare activity gives the adapter a context, so the row can be checked without a server
		// or a login.
		Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
		OrderAdapter adapter = new OrderAdapter(Collections.singletonList(
				PhpZs.Order.newBuilder().setContactName("孙先生").setContactMobi("12345").build()), orders);
		// A contact number only five digits long must still be shown in parentheses in the row.
		assertTrue(AppRunner.shows(adapter.getView(0, null, new ListView(orders)), "(12345)"));
	}

	@Test
	public void aMembersEditedNameOutlivesLeavingTheScreenAndComingBack() throws Exception {
		Activity main = logIn(ZHANG);
		main.findViewById(R.id.business).performClick();
		waitFor(() -> text(main, R.id.store_name).startsWith("创业园"));
		main.findViewById(R.id.member_manage).performClick();
		Activity staff = next(main);
		waitFor(() -> screenShows(staff, "孙丽"));
		tapRow(staff.getWindow().getDecorView(), R.id.listview, "孙丽");
		// Built through a controller rather than next, so the test can pause and resume this
		// screen itself.
		ActivityController<ActMerchantsEditMember> edit = Robolectric
				.buildActivity(ActMerchantsEditMember.class, shadowOf(staff).getNextStartedActivity()).setup();
		waitFor(() -> "孙丽".equals(text(edit.get(), R.id.member_edit_name)));
		type(edit.get(), R.id.member_edit_name, "孙丽华");

		// another app comes to the front and goes; the screen asks for the roles again
		edit.pause().resume();
		Field client = ProtocoHttpUtil.class.getDeclaredField("client");
		client.setAccessible(true);
		// Reads the static client field of ProtocoHttpUtil by reflection to get its request thread
		// pool.
		ThreadPoolExecutor requests = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
		// Waits until the pool has completed as many tasks as were submitted, so the requests sent
		// on resume have finished before the name is checked.
		waitFor(() -> requests.getCompletedTaskCount() == requests.getTaskCount());
		// The typed name must survive the resume and the reload that follows it.
		assertEquals("孙丽华", text(edit.get(), R.id.member_edit_name));
	}
}
