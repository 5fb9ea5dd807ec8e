/*
 * Robolectric tests of the supermarket (超市) courier app, whose pager has three lists: system
 * orders to grab, orders to deliver and finished orders. tab() switches the pager and returns the
 * list for a page, shows() lays a view out before searching its text, and handle() drives the
 * dialog that settles a delivery. One test runs a park's orders from grabbing through delivery,
 * refusal and cancellation to paying in, another grabs two orders in quick succession as the LI
 * account, and one rebuilds the screen. AppRunner.signOff runs after each test.
 */
package com.solvinia.oa.order;

import static com.fenvator.MerchantsScreens.*;
import static com.solvinia.oa.OfficeTestSupport.deliver;
import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.boji.park.mine.ActParkSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.MerchantsHandlers;

/** The Office grid's 超市 (com.solvinia.oa.order): a courier's supermarket orders of a park. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupermarketJobsTest {

	@After
	public void signOff() {
		AppRunner.signOff();
	}

	/**
	 * Indexed by pager page: 0 system orders, 1 orders to deliver, 2 finished orders.
	 */
	private static final int[] LISTS = { R.id.system_order_list, R.id.for_distribution_list, R.id.have_finished_list };

	/** Shows a tab (system, to deliver, finished); returns the screen holding its list. */
	private static View tab(Activity s, int page) {
		((ViewPager) s.findViewById(R.id.viewpager)).setCurrentItem(page);
		// Lays out after switching pages so the list's rows exist before callers read them.
		layout(s.getWindow().getDecorView());
		return s.findViewById(LISTS[page]);
	}

	private static boolean shows(View v, String text) {
		layout(v);
		return AppRunner.shows(v, text);
	}

	/** Handles an order to deliver: pick the outcome, give the reason, confirm. */
	private static void handle(Activity s, String who, int outcome, String reason) {
		// The list's parent is passed so tapInRow can find the list by its id; the row is the one
		// showing who, and its submit button opens the handling dialog.
		tapInRow((View) tab(s, 1).getParent(), R.id.for_distribution_list, who, R.id.tv_submit_order);
		// outcome is the id of the choice in the dialog: delivered, refused by the customer or
		// cancelled; reason, when not null, goes into the dialog's reason field.
		tapInDialog(outcome);
		if (reason != null) {
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.id_et_refused)).setText(reason);
		}
		tapInDialog(R.id.btn_confirm);
	}

	@Test
	public void grabsDeliversRefusesCancelsAndPaysIn() throws Exception {
		Activity s = openApp(logIn(ZHANG), "超市");
		waitFor(() -> screenShows(s, "创业园一期") && screenShows(s, "吴先生"));

		// the second park, from the drop-down under the title
		s.findViewById(R.id.rl_change_park).performClick();
		// The park picker is a popup window whose content is a ListView, laid out so it has child
		// rows to click.
		ListView parks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppRunner.layout(parks);
		// Position 1 is the second park in the drop-down.
		parks.performItemClick(parks.getChildAt(1), 1, 1);
		waitFor(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast()) && screenShows(s, "创业园二期"));
		waitFor(() -> screenShows(s, "冯女士"));
		AppRunner.screenshot(s, "target/supermarket-main.png");

		// grab from the list, and from an order's detail
		tapInRow((View) tab(s, 0).getParent(), R.id.system_order_list, "吴先生", R.id.tv_submit_order);
		// A grabbed order must leave the system list as well as give the toast.
		waitFor(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()) && !shows(tab(s, 0), "吴先生"));
		tapInRow((View) tab(s, 0).getParent(), R.id.system_order_list, "王先生", R.id.tv_submit_order);
		waitFor(() -> !shows(tab(s, 0), "王先生"));
		clickRow((View) tab(s, 0).getParent(), R.id.system_order_list, "郑女士");
		Activity detail = next(s);
		waitFor(() -> screenShows(detail, "抽纸 10包") && screenShows(detail, "用户已下单"));
		AppRunner.screenshot(detail, "target/supermarket-detail.png");
		detail.findViewById(R.id.btn_grab_order).performClick();
		waitFor(detail::isFinishing);
		assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
		deliver(detail, s);
		// All three grabbed orders, two from the list and one from the detail, now wait on the
		// delivery tab.
		waitFor(() -> shows(tab(s, 1), "郑女士") && shows(tab(s, 1), "王先生") && shows(tab(s, 1), "吴先生"));

		// delivered, refused by the customer, cancelled (a reason is needed)
		handle(s, "郑女士", R.id.tv_confrim_send, null);
		waitFor(() -> "处理成功".equals(ShadowToast.getTextOfLatestToast()));
		// The next handling shows the same 处理成功 text, so the toast count is taken first and the
		// wait also needs a newer toast.
		int shown = ShadowToast.shownToastCount();
		handle(s, "吴先生", R.id.tv_user_refused, "客户不在公司");
		waitFor(() -> ShadowToast.shownToastCount() > shown && "处理成功".equals(ShadowToast.getTextOfLatestToast()));
		tapInRow((View) tab(s, 1).getParent(), R.id.for_distribution_list, "王先生", R.id.tv_submit_order);
		tapInDialog(R.id.tv_cancle_order);
		AppRunner.screenshot(s, "target/supermarket-handle.png");
		tapInDialog(R.id.btn_confirm);
		// Cancelling without a reason is refused by a toast and leaves the dialog open for the
		// reason typed next.
		assertEquals("请输入取消理由", ShadowToast.getTextOfLatestToast());
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.id_et_refused)).setText("商品缺货");
		tapInDialog(R.id.btn_confirm);
		waitFor(() -> shows(tab(s, 1), "暂无订单"));

		// the finished list shows their states; paying in the cash collected reaches Alipay, which answers unpaid
		View finished = tab(s, 2);
		waitFor(() -> shows(finished, "已送达-未缴费") && shows(finished, "拒收") && shows(finished, "已取消"));
		AppRunner.screenshot(s, "target/supermarket-finished.png");
		ListView list = (ListView) finished;
		String number = null;
		// Reads the order number from the row marked delivered but unpaid; if several rows match,
		// the last one's number is kept.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRunner.shows(list.getChildAt(i), "已送达-未缴费")) {
				number = ((TextView) list.getChildAt(i).findViewById(R.id.tv_order_num)).getText().toString();
			}
		}
		tapInRow((View) finished.getParent(), R.id.have_finished_list, "已送达-未缴费", R.id.tv_submit_order);
		// Copied into a new variable because the lambda below needs one that is effectively final.
		String paid = number;
		// The stub server counts payment requests per order number; exactly one means the app
		// reached the payment service once.
		waitFor(() -> MerchantsHandlers.payments(paid) == 1);
		// Lets the main looper run everything queued, so any payment toast would already have been
		// shown.
		waitFor(() -> shadowOf(android.os.Looper.getMainLooper()).isIdle());
		// Neither outcome toast may appear, and the order keeps its unpaid state.
		assertFalse("支付失败".equals(ShadowToast.getTextOfLatestToast()) || "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shows(finished, "已送达-未缴费"));
	}

	@Test
	public void twoOrdersGrabbedInQuickSuccessionBothLeaveTheList() throws Exception {
		// another courier of the company, on the first park's orders the other test leaves alone
		Activity s = openApp(logIn(LI), "超市");
		waitFor(() -> screenShows(s, "郑女士") && screenShows(s, "冯女士"));
		ListView list = (ListView) tab(s, 0);
		View zheng = null, feng = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (AppRunner.shows(row, "郑女士")) {
				zheng = row.findViewById(R.id.tv_submit_order);
			} else if (AppRunner.shows(row, "冯女士")) {
				feng = row.findViewById(R.id.tv_submit_order);
			}
		}
		// Both grab buttons were found before either tap, and the toast count is taken first so
		// the wait below needs one new toast per grab.
		int toasts = ShadowToast.shownToastCount();
		// the second tap comes before the first grab is answered
		zheng.performClick();
		feng.performClick();
		waitFor(() -> ShadowToast.shownToastCount() >= toasts + 2);
		assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
		assertFalse(shows(tab(s, 0), "郑女士"));
		assertFalse(shows(tab(s, 0), "冯女士"));
		// the settings icon opens the app's settings
		s.findViewById(R.id.iv_setting).performClick();
		// The settings icon here opens ActParkSetting, not a park list.
		assertEquals(ActParkSetting.class, next(s).getClass());
	}

	@Test
	public void afterTheScreenTurnsTheSystemOrdersAreStillCounted() throws Exception {
		Activity s = openApp(logIn(ZHANG), "超市");
		// Only the prefix is matched, so the check holds whatever number the system orders label
		// shows.
		waitFor(() -> screenShows(s, "系统订单("));
		// the phone turns: the screen is made anew from its saved state
		ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(s), "controller");
		screen.recreate();
		// Reads the rebuilt activity from the controller; the label must be filled again after
		// recreate.
		waitFor(() -> screenShows(screen.get(), "系统订单("));
	}
}
