/*
 * Drives the Mall, Service and Business tabs of the main screen after a real login, using the
 * app's own activities against StubServer. StoresHandlers both serves the store data and is
 * queried afterwards to check what the app changed, such as which status list an order has moved
 * to. Helpers open tabs, turn pager pages, build list rows through the adapter, and find views in
 * showing dialogs; most of them idle the main looper so a click's effects run before the next
 * step. Asynchronous loads are awaited with waitFor. After each test the session is signed off and
 * the UserCookie singleton is logged out.
 */
package com.module;

import static com.dornelio.ibs.AppRunner.waitFor;
import static com.dornelio.ibs.AppRunner.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.module.common.withdrawcash.adapter.RecordAdapter;
import com.module.common.withdrawcash.bean.Record;
import com.module.mall.ui.MallDeliveryActivity;
import com.module.service.ui.ServiceAllocOrderActivity;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.ActSolviniaMain;
import com.pb.oshop.StoreBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StoresHandlers;

/** The Mall, Service and Business tabs of the main screen, through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoresJobsTest {

	/**
	 * The account used to log in, and the two store names under which the handlers keep their
	 * data.
	 */
	static final String ZHANG = "13800000001", PWD = "123456", MALL = "幸福商城", SERVICE = "园区服务站";

	@After
	public void closeSocket() {
		// Signing off comes first, then the singleton is cleared, so the next test does not
		// inherit a chosen mall store or business park.
		AppRunner.signOff();
		// the stores' singleton outlives a test: the next one starts without a chosen store
		UserCookie.getInstance().logout();
	}

	/** Logs in from the launcher as the app does and returns the main screen. */
	static ActSolviniaMain logIn() throws Exception {
		// The cast fails if the login flow lands on a screen other than the main one.
		return (ActSolviniaMain) AppRunner.logIn(ZHANG, PWD);
	}

	/** Opens a tab and returns its fragment (tabs are tagged with their position). */
	static Fragment openTab(ActSolviniaMain main, int tabId, int position) throws Exception {
		main.findViewById(tabId).performClick();
		ShadowLooper.idleMainLooper();
		// Tab fragments are tagged with their position as text; a tab click that did not switch
		// fragments shows up here as null or not visible.
		Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
		assertTrue(f != null && f.isVisible());
		return f;
	}

	/** Opens the Mall tab and waits for it to show the user's first store. */
	static View mallTab(ActSolviniaMain main) throws Exception {
		View tab = openTab(main, R.id.mall, ActSolviniaMain.TAB_MALL).getView();
		// A matching store name shows the first stores load has been bound.
		waitFor(() -> MALL.equals(text(tab, R.id.store_name)));
		return tab;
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
		// A hidden badge reads as "", which is why the tests expect "" rather than "0" for a count
		// of zero.
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	/** The rows a list's adapter makes, as the user sees them (the pull header and footers left out). */
	static List<View> rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// A ListView with a header or footer wraps its adapter. Unwrapping it keeps the pull
		// header and footers out, so index 0 is the first data row.
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < a.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each call. These rows are not
			// the ones on screen, but their click listeners are the adapter's own.
			out.add(a.getView(i, null, list));
		}
		return out;
	}

	/** The row of a list that shows the text, or null. */
	static View row(ListView list, String text) {
		// The first row showing the text wins, and the text only has to appear within the row.
		for (View r : rows(list)) {
			if (AppRunner.shows(r, text)) {
				return r;
			}
		}
		return null;
	}

	/** Waits for the list to show a row with the text, and returns it. */
	static View waitForRow(ListView list, String text) throws Exception {
		waitFor(() -> row(list, text) != null);
		// row is called again after the wait, so the view returned is freshly built from the
		// current data.
		return row(list, text);
	}

	/** Turns a screen's pager to a page, pulls it down (it reloads) and returns its list. */
	static ListView page(Activity screen, int index) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
		pager.setCurrentItem(index);
		// Idling lets the pager create the page's fragment before it is looked up.
		ShadowLooper.idleMainLooper();
		// The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<index>" naming, so
		// this only finds pages made by that kind of adapter.
		Fragment f = ((FragmentActivity) screen).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
		((PullableViewListener) f).onRefresh();
		// The refresh is triggered by calling onRefresh directly rather than by a touch, so the
		// list returned reloads from the server.
		return (ListView) f.getView().findViewById(R.id.listview);
	}

	/** Waits for a showing dialog with the view (the last such, whatever loading dialog came after it), and returns the view. */
	static View inDialog(int id) throws Exception {
		View[] found = new View[1];
		waitFor(() -> {
			// Resetting on every poll stops a view from a dialog that has since closed from being
			// returned.
			found[0] = null;
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(id) != null) {
					// Later dialogs overwrite earlier ones, so the last showing dialog that has
					// the view wins. A loading dialog shown after it lacks the id and is skipped.
					found[0] = d.findViewById(id);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Presses a button of the dialog shown last. */
	static void pressInDialog(int id) throws Exception {
		inDialog(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Picks the entry with the text from the list of the dialog shown last. */
	static void pickInDialog(String text) throws Exception {
		waitForRow((ListView) inDialog(R.id.listview), text).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * This reads the order as the handlers hold it at that moment, so calling it after an action
	 * sees the change.
	 */
	static StoreBody.ViewOrder order(String uuid) {
		return StoresHandlers.mallOrder(uuid);
	}

	@Test
	public void mallTabShowsStoreDataAndToShipBadge() throws Exception {
		ActSolviniaMain main = logIn();
		Fragment mall = openTab(main, R.id.mall, ActSolviniaMain.TAB_MALL);
		View tab = mall.getView();
		// The expected to-ship figure is the size of the list mallOrders returns for this store
		// and status 1.
		int toShip = StoresHandlers.mallOrders(MALL, 1).size();
		// the first visit loads the user's stores and their figures; a pull fetches them again
		waitFor(() -> MALL.equals(text(tab, R.id.store_name)));
		pull(mall);
		// The income stays empty until the pull's reply has been bound.
		waitFor(() -> !text(tab, R.id.business_income).isEmpty());
		assertEquals(String.valueOf(toShip), text(tab, R.id.wait_order_num));
		// When the count is zero the badge is hidden, so "" is expected instead of "0".
		assertEquals(toShip > 0 ? String.valueOf(toShip) : "", badge(main, R.id.mall_count));
		// visitors come from the SaaS channel (a SaasFrame read as a StoreFrame)
		waitFor(() -> "12".equals(text(tab, R.id.visitor_num)));
	}

	@Test
	public void mallTabShowsTheFirstStoresFiguresWithoutAPull() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = mallTab(main);
		int toShip = StoresHandlers.mallOrders(MALL, 1).size();
		// With no pull at all, the first visit must fill both figures by itself.
		waitFor(() -> String.valueOf(toShip).equals(text(tab, R.id.wait_order_num)) && "12".equals(text(tab, R.id.visitor_num)));
	}

	@Test
	public void serviceTabShowsIncomeAndOrdersToTake() throws Exception {
		ActSolviniaMain main = logIn();
		Fragment service = openTab(main, R.id.service, ActSolviniaMain.TAB_SERVICE);
		View tab = service.getView();
		waitFor(() -> SERVICE.equals(text(tab, R.id.store_name)));
		pull(service);
		waitFor(() -> !text(tab, R.id.order_num).isEmpty());
		// The expected count is the sum of three status lists: 1, 2 and 4.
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
		// The two server rows arrive asynchronously.
		waitFor(() -> servers.getAdapter().getCount() == 2);
		alloc.findViewById(R.id.alloc_order).performClick();
		// Pressing assign before choosing a server only shows a toast and sends nothing.
		assertEquals("请选择服务商", ShadowToast.getTextOfLatestToast());

		View row = servers.getAdapter().getView(0, null, servers);
		// The row is built by the adapter and never laid out on screen; clicking its name view
		// through the adapter's listener is what selects the server for the next press.
		row.findViewById(R.id.name).performClick();
		alloc.findViewById(R.id.alloc_order).performClick();
		waitFor(() -> "分配成功".equals(ShadowToast.getTextOfLatestToast()));
		// Once assigned, the order is listed under status 5.
		assertTrue(StoresHandlers.serviceOrders(SERVICE, 5).contains(toTake.get(0)));
	}

	@Test
	public void businessTabShowsParkAndPendingOrders() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = openTab(main, R.id.business, ActSolviniaMain.TAB_BUSINESS).getView();
		// The park name is only checked for its prefix, so any park under it passes.
		waitFor(() -> text(tab, R.id.store_name).startsWith("创业园"));
		waitFor(() -> "1".equals(text(tab, R.id.wait_order_num)));
		assertEquals("1", badge(main, R.id.business_count));
		// Loading the Business tab also records a current park in UserCookie.
		assertTrue(UserCookie.getInstance().getBusinessCurrentPark() != null);
	}

	@Test
	public void switchingTheMallStoreShowsTheOtherStoresFigures() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = mallTab(main);
		tab.findViewById(R.id.store_name).performClick();
		// Tapping the store name opens a picker; choosing a store reloads the figures and updates
		// UserCookie's current mall store.
		pickInDialog("园区便利店");
		waitFor(() -> "1".equals(text(tab, R.id.wait_order_num)) && "3".equals(text(tab, R.id.visitor_num)));
		assertEquals("园区便利店", text(tab, R.id.store_name));
		assertEquals("园区便利店", UserCookie.getInstance().getMallCurrentStore().getStoreName());
	}

	@Test
	public void changingAnUnpaidOrdersPriceSetsTheLineAmount() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = mallTab(main);
		String unpaid = StoresHandlers.mallOrders(MALL, 0).get(0);
		tab.findViewById(R.id.order_manage).performClick();
		Activity orders = next(main);
		// Page 1 of the orders pager holds this unpaid order, and the row is found by its order
		// number.
		View row = waitForRow(page(orders, 1), order(unpaid).getOrderSn());
		row.findViewById(R.id.change_price).performClick();
		Activity change = next(orders);
		ViewGroup lines = (ViewGroup) change.findViewById(R.id.change_price_container);
		// The order has a single product line, so exactly one line view is expected.
		waitFor(() -> lines.getChildCount() == 1);
		// the line of 2 x 88.00 becomes 150.00 in all
		lines.getChildAt(0).findViewById(R.id.change_price).performClick();
		((EditText) inDialog(R.id.edit_number)).setText("150");
		pressInDialog(R.id.confirm);
		// The total reflects the new line amount, formatted with the currency sign and two
		// decimals: 150 becomes "￥150.00".
		assertEquals("￥150.00", text(change.getWindow().getDecorView(), R.id.products_total_change_price));
		change.findViewById(R.id.submit).performClick();
		waitFor(change::isFinishing);
		assertEquals(150, order(unpaid).getSaleAmount(), 0.001);
		// Submitting stores the new sale amount and sets the order's modified flag to "1".
		assertEquals("1", order(unpaid).getIsModif());
	}

	@Test
	public void shippingByExpressNeedsANumberAndTheTraceNamesTheCarrier() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = mallTab(main);
		String toShip = StoresHandlers.mallOrders(MALL, 1).get(0);
		String sn = order(toShip).getOrderSn();
		tab.findViewById(R.id.order_container).performClick();
		Activity orders = next(main);
		// Page 2 lists orders to ship, and each row has its own delivery action.
		waitForRow(page(orders, 2), sn).findViewById(R.id.delivery).performClick();
		Activity delivery = next(orders);
		delivery.findViewById(R.id.express).performClick();
		delivery.findViewById(R.id.pick_delivery_corp).performClick();
		pickInDialog("顺丰速运");
		delivery.findViewById(R.id.send).performClick();
		// An express shipment with no tracking number is refused with a toast, and the screen
		// stays open.
		assertEquals("订单号不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(delivery.isFinishing());
		((EditText) delivery.findViewById(R.id.delivery_num)).setText("SF1001");
		delivery.findViewById(R.id.send).performClick();
		waitFor(delivery::isFinishing);

		// the shipped order's detail: no confirm for an express shipment; its trace names the carrier
		waitForRow(page(orders, 3), sn).performClick();
		Activity detail = next(orders);
		waitFor(() -> "已发货".equals(text(detail.getWindow().getDecorView(), R.id.order_state)));
		// An express shipment shows no confirm button, unlike a delivery by the store's own
		// courier.
		assertFalse(detail.findViewById(R.id.confirm).isShown());
		detail.findViewById(R.id.order_state_container).performClick();
		Activity trace = next(detail);
		assertEquals("在线支付", text(trace.getWindow().getDecorView(), R.id.pay_way));
		assertEquals("快递配送", text(trace.getWindow().getDecorView(), R.id.distribution_way));
		// The trace row joins the state, the carrier chosen in the dialog and the number typed.
		waitForRow((ListView) trace.findViewById(R.id.listview), "已发货: 顺丰速运 SF1001");
	}

	@Test
	public void cancellingAnOrderRecordsTheReasonTapped() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = mallTab(main);
		String toShip = StoresHandlers.mallOrders(MALL, 1).get(0);
		tab.findViewById(R.id.order_container).performClick();
		Activity orders = next(main);
		waitForRow(page(orders, 2), order(toShip).getOrderSn()).performClick();
		Activity detail = next(orders);
		// The cancel button only appears after the detail has loaded.
		waitFor(() -> detail.findViewById(R.id.cancel_order_2).isShown());
		detail.findViewById(R.id.cancel_order_2).performClick();
		TextView reason = (TextView) inDialog(R.id.reason4);
		// The label is read before the tap, so the check follows whatever text the layout gives
		// that reason.
		String label = reason.getText().toString();
		reason.performClick();
		// the reloaded detail shows the stand-in's latest trace: the words of the label tapped
		waitFor(() -> ("订单已取消: " + label).equals(text(detail.getWindow().getDecorView(), R.id.order_state_desc)));
		// The handlers now hold the order as CANCELED.
		assertEquals(StoreBody.OrderStatus.CANCELED, order(toShip).getStatus());
	}

	@Test
	public void unshelvingShelvingAndEditingAGood() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = mallTab(main);
		String good = "园区定制笔记本";
		tab.findViewById(R.id.product_manage).performClick();
		Activity goods = next(main);
		// Page 0 lists goods on sale; the same cancel_products button takes a good off sale there
		// and, on page 1, puts it back.
		waitForRow(page(goods, 0), good).findViewById(R.id.cancel_products).performClick();
		pressInDialog(R.id.confirm);
		// page pulls the list again, so onSale is the reloaded list and the removed good must
		// disappear from it.
		ListView onSale = page(goods, 0);
		waitFor(() -> row(onSale, good) == null);
		waitForRow(page(goods, 1), good).findViewById(R.id.cancel_products).performClick();
		waitFor(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast()));
		// After going back on sale, the good's status in the handlers is "2".
		assertEquals("2", StoresHandlers.goods(MALL, good).getGoodsStatus());

		// edit its price, stock and category
		waitForRow(page(goods, 0), good).findViewById(R.id.edit).performClick();
		Activity edit = next(goods);
		((EditText) edit.findViewById(R.id.products_price)).setText("25");
		((EditText) edit.findViewById(R.id.products_stock)).setText("50");
		edit.findViewById(R.id.pick_category_container).performClick();
		pickInDialog("办公用品");
		// The category picker has two levels: a list of categories first, then a sub_list inside
		// the same dialog.
		waitForRow((ListView) inDialog(R.id.sub_list), "纸品").performClick();
		assertEquals("纸品", text(edit.getWindow().getDecorView(), R.id.products_type));
		edit.findViewById(R.id.save).performClick();
		waitFor(edit::isFinishing);
		StoreBody.Goods saved = StoresHandlers.goods(MALL, good);
		assertEquals(25, saved.getGoodsSellPrice(), 0.001);
		assertEquals(50, saved.getGoodsAllowNum());
		assertEquals("纸品", saved.getCtgyName());
	}

	@Test
	public void addingAMarketProductThenItsDetailAndAWeChatShare() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = mallTab(main);
		tab.findViewById(R.id.add_container).performClick();
		pressInDialog(R.id.pick_from_market);
		Activity market = next(main);
		// The market's categories load asynchronously, and the pager fills in once both are known.
		waitFor(() -> ((ViewPager) market.findViewById(R.id.viewpager)).getAdapter().getCount() == 2);
		ListView food = page(market, 0);
		View coffee = waitForRow(food, "咖啡豆 500g");
		// The enable action is shown only for a product not yet added.
		assertTrue(coffee.findViewById(R.id.enable).getVisibility() == View.VISIBLE);
		coffee.findViewById(R.id.enable).performClick();
		waitFor(() -> StoresHandlers.goods(MALL, "咖啡豆 500g") != null);
		// The row is looked up again after the add, because each call rebuilds it from the
		// adapter's current data.
		waitFor(() -> row(food, "咖啡豆 500g").findViewById(R.id.enabled).getVisibility() == View.VISIBLE);

		// its detail: added, with the description
		row(food, "咖啡豆 500g").performClick();
		Activity detail = next(market);
		// The detail screen's add button reads "已添加" once the product is already in the store.
		waitFor(() -> "已添加".equals(text(detail.getWindow().getDecorView(), R.id.up_product)));
		waitForRow((ListView) detail.findViewById(R.id.listview), "由示例供应商直接发货");

		detail.findViewById(R.id.share).performClick();
		pressInDialog(R.id.wxhyContainer);
		// The share toast is checked straight away, with no wait.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stoppingAnUnpaidService() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = openTab(main, R.id.service, ActSolviniaMain.TAB_SERVICE).getView();
		waitFor(() -> SERVICE.equals(text(tab, R.id.store_name)));
		String unpaid = StoresHandlers.serviceOrders(SERVICE, 0).get(0);
		tab.findViewById(R.id.order_manage).performClick();
		Activity orders = next(main);
		// Page 1 of the service orders is expected to hold exactly one row, the unpaid order.
		ListView list = page(orders, 1);
		waitFor(() -> rows(list).size() == 1);
		rows(list).get(0).performClick();
		Activity detail = next(orders);
		waitFor(() -> detail.findViewById(R.id.cancel).isShown());
		detail.findViewById(R.id.cancel).performClick();
		pressInDialog(R.id.confirm);
		// Stopping the order moves it into the status 16 list.
		waitFor(() -> StoresHandlers.serviceOrders(SERVICE, 16).contains(unpaid));
	}

	@Test
	public void disablingAndEnablingAMember() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = mallTab(main);
		tab.findViewById(R.id.member_manage).performClick();
		Activity members = next(main);
		ListView list = (ListView) members.findViewById(R.id.listview);
		// enable is the state each pass sets. On the first pass (false) the member starts enabled,
		// the box starts checked and is cleared, and the server ends disabled. The second pass
		// (true) reverses each step.
		for (boolean enable : new boolean[] { false, true }) {
			// the list shows the member's state ("已停用" when disabled)
			waitFor(() -> row(list, "Li Si") != null && AppRunner.shows(row(list, "Li Si"), "已停用") == enable);
			row(list, "Li Si").performClick();
			Activity edit = next(members);
			CheckBox enabled = (CheckBox) edit.findViewById(R.id.account_state);
			assertEquals(!enable, enabled.isChecked());
			enabled.performClick();
			assertEquals(enable ? "已启用" : "已停用", text(edit.getWindow().getDecorView(), R.id.state));
			edit.findViewById(R.id.save).performClick();
			waitFor(edit::isFinishing);
			// Saving writes the new state to the server, and the list is then pulled so the next
			// pass sees it.
			assertEquals(enable, StoresHandlers.memberEnabled(MALL, "13800000002"));
			((PullableViewListener) members).onRefresh();
		}
	}

	/** From the Mall tab: the income figure opens the bill, and its withdraw row the withdraw form. */
	private static Activity openWithdraw() throws Exception {
		ActSolviniaMain main = logIn();
		// The income figure opens the bill, and the bill's withdraw row opens the withdraw form.
		mallTab(main).findViewById(R.id.business_income).performClick();
		Activity bill = next(main);
		bill.findViewById(R.id.withdraw_container).performClick();
		return next(bill);
	}

	@Test
	public void withdrawingMoreThanTheBalanceIsRefused() throws Exception {
		Activity withdraw = openWithdraw();
		View form = withdraw.getWindow().getDecorView();
		// The balance and the withdrawal method are both awaited, because each is loaded
		// separately.
		waitFor(() -> !text(form, R.id.account_balance).isEmpty() && text(form, R.id.withdraw_way).startsWith("中国工商银行"));
		double balance = Double.parseDouble(text(form, R.id.account_balance));
		((EditText) withdraw.findViewById(R.id.cash_number)).setText(String.valueOf(balance + 100));
		withdraw.findViewById(R.id.submit).performClick();
		waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(withdraw.isFinishing());
	}

	@Test
	public void withdrawingOnlyADecimalPointAsksForTheAmountAgain() throws Exception {
		Activity withdraw = openWithdraw();
		((EditText) withdraw.findViewById(R.id.cash_number)).setText(".");
		withdraw.findViewById(R.id.submit).performClick();
		// Here the refusal comes as a dialog, not a toast, so every showing dialog is searched for
		// the message.
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && AppRunner.shows(d.getWindow().getDecorView(), "请输入正确的提现金额")) {
					return true;
				}
			}
			return false;
		});
		assertFalse(withdraw.isFinishing());
	}

	/** A withdrawal row reused for a record under review shows that record's own state; one without an apply time binds too. */
	@Test
	public void aReusedWithdrawalRowShowsItsOwnState() {
		Record reviewed = new Record(), reviewing = new Record(), undated = new Record();
		for (Record r : new Record[] { reviewed, reviewing }) {
			// The apply time is a millisecond timestamp held as a string.
			r.setPostalApplyTime("1700000000000");
			r.setPostalAmount(100.0);
		}
		// Only one record gets status 1; the record under review keeps its default status.
		reviewed.setPostalStatus(1);
		RecordAdapter adapter = new RecordAdapter(Arrays.asList(reviewed, reviewing, undated), RuntimeEnvironment.getApplication());
		// The view built for row 0 is passed back as the convertView for row 1, so row 1 must
		// reset what row 0 set on it.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.state_green).getVisibility());
		// A record with no apply time must still bind, with its date field showing the error
		// label.
		assertEquals("获取时间错误", text(adapter.getView(2, row, null), R.id.withdraw_date));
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
		// Sending with no courier name or phone is refused, and the screen stays open.
		assertTrue("an empty courier is refused", !delivery.isFinishing());
		((EditText) delivery.findViewById(R.id.courier_name)).setText("赵师傅");
		((EditText) delivery.findViewById(R.id.courier_phone)).setText("13900000009");
		delivery.findViewById(R.id.send).performClick();
		waitFor(delivery::isFinishing);
		// Once shipped, the order is listed under status 2.
		assertTrue(StoresHandlers.mallOrders(MALL, 2).contains(toShip.get(0)));

		// back on the dashboard the figures are fetched again
		pull(mall);
		// For example, with 3 orders to ship, 2 are left and both the figure and the badge read
		// "2". With 1 to ship, the figure reads "0" while the hidden badge reads "".
		int left = toShip.size() - 1;
		waitFor(() -> String.valueOf(left).equals(text(tab, R.id.wait_order_num)));
		assertEquals(left > 0 ? String.valueOf(left) : "", badge(main, R.id.mall_count));

		// the store confirms its own courier's delivery from the shipped orders
		tab.findViewById(R.id.order_manage).performClick();
		Activity orders = next(main);
		View shipped = waitForRow(page(orders, 3), order(toShip.get(0)).getOrderSn());
		// An order delivered by the store's own courier shows as not yet delivered and has a
		// confirm button.
		assertEquals("未送达", text(shipped, R.id.order_state));
		assertEquals(View.VISIBLE, shipped.findViewById(R.id.confirm).getVisibility());
		shipped.findViewById(R.id.confirm).performClick();
		pressInDialog(R.id.confirm);
		// After confirming, the order is listed under status 3.
		waitFor(() -> StoresHandlers.mallOrders(MALL, 3).contains(toShip.get(0)));
	}

	@Test
	public void storeReplyWithErrorCodeShowsTheServerMessage() throws Exception {
		ActSolviniaMain main = logIn();
		View tab = mallTab(main);
		// The test needs an order already in status 3, which the server refuses to ship.
		List<String> shipped = StoresHandlers.mallOrders(MALL, 3);
		assertTrue(!shipped.isEmpty());
		// a finished order cannot be shipped again: the listener toasts the server's message
		Activity delivery = AppRunner.start(new Intent(main, MallDeliveryActivity.class)
				.putExtra("uuid", shipped.get(0)));
		delivery.findViewById(R.id.to_door).performClick();
		((EditText) delivery.findViewById(R.id.courier_name)).setText("赵师傅");
		((EditText) delivery.findViewById(R.id.courier_phone)).setText("13900000009");
		delivery.findViewById(R.id.send).performClick();
		// The toast carries the server's message when the reply has an error code.
		waitFor(() -> "订单状态不允许发货".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!delivery.isFinishing());
		// After the refusal, the order is still listed under status 3.
		assertTrue(StoresHandlers.mallOrders(MALL, 3).contains(shipped.get(0)));
	}
}
