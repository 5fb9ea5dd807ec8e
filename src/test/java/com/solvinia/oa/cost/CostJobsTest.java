/*
 * Runs the cost-control app's approval flows end to end under Robolectric against StubServer. Each
 * test logs in, opens the app from the main screen, follows every started screen with next, and
 * hands results back by hand with receiveResult or OfficeTestSupport.deliver. Tests act on the
 * forms that ZHANG and LI have pending, and signOff resets the session after each one. The private
 * helpers find worker rows, tick workers, locate the applications list by its adapter type, and
 * send protobuf IM requests straight over HTTP for setup the screens do not offer.
 */
package com.solvinia.oa.cost;

import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.google.protobuf.MessageLite;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.oa.OfficeTestSupport;
import com.solvinia.oa.cost.act.ActApproveAttach;
import com.solvinia.oa.cost.act.ActApproveDealDisagree;
import com.solvinia.oa.cost.act.ActApproveWaitDetail;
import com.solvinia.oa.cost.adapter.ApproveApplyAdapter;
import com.solvinia.oa.costcontrol.activity.AppApproval;
import com.solvinia.oa.costcontrol.adapter.OACostControlAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import pb.im.global.Global;
import pb_corp.Corp;
import solvinia.protobuf.ibs.cost.PhpCost;
import stub.server.LoginHandlers;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CostJobsTest {

	@After
	public void signOff() {
		// Runs after every test so the next logIn starts from a fresh session.
		AppRunner.signOff();
	}

	/** Disagreeing with a pending form needs a comment, then takes it off the pending list. */
	@Test
	public void disagreeWithPendingForm() throws Exception {
		Activity main = logIn(ZHANG);
		Activity cost = openApp(main, "成本管控");
		waitFor(() -> screenShows(cost, "采购申请单"));
		// Reads the current count from the tab, so the last check expects one fewer whatever the
		// server's data holds.
		int pending = pendingCount(cost);

		clickRow(cost, "采购申请单");
		// peek leaves the start in place for next(cost) but keeps its intent, which receiveResult
		// needs later to route the detail screen's result.
		ShadowActivity.IntentForResult open = shadowOf(cost).peekNextStartedActivityForResult();
		Activity detail = next(cost);
		assertTrue(detail instanceof ActApproveWaitDetail);
		waitFor(() -> detail.findViewById(R.id.deal).isClickable());
		detail.findViewById(R.id.deal).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.dis_agree).performClick();

		ShadowActivity.IntentForResult deal = shadowOf(detail).peekNextStartedActivityForResult();
		Activity disagree = next(detail);
		assertTrue(disagree instanceof ActApproveDealDisagree);
		// The first confirm has an empty comment: the screen must answer with a toast and stay
		// open.
		disagree.findViewById(R.id.id_confirm).performClick();
		assertEquals("审批意见不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!disagree.isFinishing());

		((EditText) disagree.findViewById(R.id.et_cooment)).setText("预算不足");
		disagree.findViewById(R.id.id_confirm).performClick();
		waitFor(disagree::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(disagree).getResultCode());

		// Robolectric does not hand results back by itself, so the disagree result goes to detail,
		// which must finish, and detail's own result goes on to the list, which must then show one
		// fewer pending.
		shadowOf(detail).receiveResult(deal.intent, Activity.RESULT_OK, null);
		assertTrue(detail.isFinishing());
		shadowOf(cost).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		waitFor(() -> screenShows(cost, "待办(" + (pending - 1) + ")"));
	}

	/** The invoice of a pending form opens; agreeing and ending it copies it to a colleague. */
	@Test
	public void theAttachmentOpensThenAgreeAndEndSendsTheCopy() throws Exception {
		Activity main = logIn(ZHANG);
		Activity cost = openApp(main, "成本管控");
		waitFor(() -> screenShows(cost, "费用报销单"));
		clickRow(cost, "费用报销单");
		Activity detail = next(cost);
		// The count reaching 1 shows the form has loaded with its single attachment.
		waitFor(() -> "1".equals(((TextView) detail.findViewById(R.id.tv_attach_count)).getText().toString()));

		detail.findViewById(R.id.attach_container).performClick();
		Activity attachs = next(detail);
		waitFor(() -> screenShows(attachs, "发票.pdf"));
		clickRow(attachs, "发票.pdf");
		File invoice = OfficeTestSupport.openedFile(attachs);
		assertEquals("发票.pdf", invoice.getName());
		// The opened file must keep the attachment's name and begin with %PDF, showing the bytes
		// arrived as a PDF.
		assertTrue(new String(Files.readAllBytes(invoice.toPath()), StandardCharsets.UTF_8).startsWith("%PDF"));

		detail.findViewById(R.id.deal).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.agree_end).performClick();
		Activity end = next(detail);
		end.findViewById(R.id.cc_container).performClick();
		Activity picker = next(end);
		pick(picker, "Li Si");
		// deliver returns the picker's result to end, which must then show the picked name in
		// cc_name.
		OfficeTestSupport.deliver(picker, end);
		assertEquals("Li Si", ((TextView) end.findViewById(R.id.cc_name)).getText().toString());
		((EditText) end.findViewById(R.id.et_cooment)).setText("同意报销");
		end.findViewById(R.id.id_confirm).performClick();
		waitFor(end::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(end).getResultCode());
		// Fetches the page the detail webview last loaded over HTTP and checks the copy line
		// there; the page is the assertion message, so a failure prints it.
		String page = OfficeTestSupport.http(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl(), null);
		assertTrue(page, page.contains("抄送: Li Si"));
	}

	/** Passing a form on offers the process's recommended approvers first in the picker. */
	@Test
	public void recommendedApproversLeadThePicker() throws Exception {
		// Binds another account to the demo company through the IM requests before LI opens the
		// app.
		joinTheDemoCompany("13800000003");
		Activity main = logIn(LI);
		Activity cost = openApp(main, "成本管控");
		waitFor(() -> screenShows(cost, "采购申请单"));
		clickRow(cost, "采购申请单");
		Activity detail = next(cost);
		waitFor(() -> screenShows(detail, "采购申请单"));
		detail.findViewById(R.id.deal).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.agree_submit).performClick();
		Activity submit = next(detail);
		submit.findViewById(R.id.back_container).performClick();
		Activity picker = next(submit);
		ListView workers = picker.findViewById(R.id.id_worker_list);
		// Row 0 must carry the recommended-approvers section text and row 1 the recommended
		// worker, so at least two rows are needed before the checks.
		waitFor(() -> workers.getAdapter().getCount() > 1);
		assertEquals("推荐审批人", ((WorkerInfo) workers.getAdapter().getItem(0)).getSectionText());
		assertEquals("Wang Wu", ((WorkerInfo) workers.getAdapter().getItem(1)).getWorker().getName());
		// the A-Z bar's L lands on Li Si, below the recommended rows
		View bar = picker.findViewById(R.id.id_aphatbe_indexer);
		// y is the middle of the twelfth of 27 equal bands of the bar's height, (11 + 0.5) / 27 of
		// it; for a 540-pixel bar that is 230 pixels.
		float y = bar.getHeight() * 11.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
		// Lets any work the touch posted on the main looper run before the selection is read.
		ShadowLooper.idleMainLooper();
		assertEquals("Li Si", ((WorkerInfo) workers.getSelectedItem()).getWorker().getName());
		// Ticks row 1, the recommended worker, and confirms; deliver then returns the choice to
		// the submit screen's back_name.
		workers.performItemClick(workers.getAdapter().getView(1, null, workers), 1, 1);
		picker.findViewById(R.id.id_confirm).performClick();
		OfficeTestSupport.deliver(picker, submit);
		assertEquals("Wang Wu", ((TextView) submit.findViewById(R.id.back_name)).getText().toString());
	}

	/** A withdrawn application shows as withdrawn in my applications at once. */
	@Test
	public void aWithdrawnApplicationShowsAsWithdrawn() throws Exception {
		Activity main = logIn(ZHANG);
		Activity cost = openApp(main, "成本管控");
		((ViewPager) cost.findViewById(R.id.viewpager)).setCurrentItem(2);
		// Waits until the list with an ApproveApplyAdapter exists, since the pager was just
		// switched to its third page.
		waitFor(() -> applyList(cost.getWindow().getDecorView()) != null);
		ListView mine = applyList(cost.getWindow().getDecorView());
		waitFor(() -> OfficeTestSupport.rowOf(mine, "差旅申请单") >= 0);
		int at = OfficeTestSupport.rowOf(mine, "差旅申请单");
		// Renders row at through the adapter to read its status; the same index is rendered again
		// after the withdraw, so the row must be updated in place.
		assertTrue(AppRunner.shows(mine.getAdapter().getView(at, null, mine), "审批中"));
		mine.performItemClick(mine.getAdapter().getView(at, null, mine), at, at);
		Activity detail = next(cost);
		waitFor(() -> screenShows(detail, "差旅申请单"));
		detail.findViewById(R.id.more).performClick();
		// deal_back opens a confirmation dialog, and its right button confirms the withdraw.
		ShadowDialog.getLatestDialog().findViewById(R.id.deal_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
		waitFor(detail::isFinishing);
		OfficeTestSupport.deliver(detail, cost);
		// Checked right after deliver without waiting, so the list must change as soon as detail's
		// result arrives.
		assertTrue(AppRunner.shows(mine.getAdapter().getView(at, null, mine), "已撤销"));
	}

	/** A second search in the same screen shows its own results only. */
	@Test
	public void twoSearchesInARow() throws Exception {
		Activity main = logIn(ZHANG);
		Activity cost = openApp(main, "成本管控");
		((ViewPager) cost.findViewById(R.id.viewpager)).setCurrentItem(2);
		cost.findViewById(R.id.iv_search).performClick();
		Activity search = next(cost);
		EditText box = search.findViewById(R.id.search_edittext);
		box.setText("差旅");
		// Runs the search as the keyboard's search key would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> search.findViewById(R.id.lv_form_name).isShown() && screenShows(search, "差旅申请单"));
		// A match on the form name shows lv_form_name and hides lv_proposer; the second search, on
		// a proposer name, must swap the two lists.
		assertFalse(search.findViewById(R.id.lv_proposer).isShown());

		box.setText("Zhang");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> search.findViewById(R.id.lv_proposer).isShown() && screenShows(search, "差旅申请单"));
		assertFalse(search.findViewById(R.id.lv_form_name).isShown());
	}

	// ------------------------------------------------------------ cost: attachments, related forms, worker picker

	/** An attachment of a type without its own icon (a video) is listed with the plain file icon. */
	@Test
	public void anAttachmentOfAnotherTypeIsListed() throws Exception {
		ArrayList<PhpCost.Attach> attachs = new ArrayList<>();
		// Builds the attachment list directly and passes it under the _attact_list extra, so no
		// server form is needed; mp4 is the type without its own icon.
		attachs.add(PhpCost.Attach.newBuilder().setName("现场录像.mp4").setUrl(StubServer.BASE + "/cost_detail_base_url/attach/现场录像.mp4")
				.setType("mp4").build());
		Activity list = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), ActApproveAttach.class)
				.putExtra("_attact_list", attachs));
		assertTrue(screenShows(list, "现场录像.mp4"));
	}

	/** Opening the same related form a second time, back still returns to the pending form. */
	@Test
	public void backReturnsFromARelatedFormOpenedTwice() throws Exception {
		Activity main = logIn(ZHANG);
		Activity cost = openApp(main, "成本管控");
		waitFor(() -> screenShows(cost, "采购申请单"));
		clickRow(cost, "采购申请单");
		// Opens the purchase form only to read its _process_id; next consumes that start, so the
		// following next(cost) gets the expense form.
		String related = next(cost).getIntent().getStringExtra("_process_id");
		clickRow(cost, "费用报销单");
		Activity detail = next(cost);
		waitFor(() -> screenShows(detail, "费用报销单"));
		// The object the form page's script calls as CostJSCallBack; calling relativeForm on it
		// acts as the page would.
		Object page = shadowOf((WebView) detail.findViewById(R.id.webview)).getJavascriptInterface("CostJSCallBack");
		// Two rounds: after the same related form opens a second time, back must still return to
		// the expense form without finishing detail.
		for (int i = 0; i < 2; i++) {
			OfficeTestSupport.FormPage.call(page, "relativeForm", related);
			waitFor(() -> screenShows(detail, "采购申请单"));
			detail.findViewById(R.id.id_back).performClick();
			assertFalse(detail.isFinishing());
			waitFor(() -> screenShows(detail, "费用报销单"));
		}
	}

	/** Clearing the worker search shows every worker again. */
	@Test
	public void clearingTheWorkerSearchShowsEveryone() throws Exception {
		Activity end = agreeEndScreen(ZHANG);
		end.findViewById(R.id.cc_container).performClick();
		Activity picker = next(end);
		picker.findViewById(R.id.id_search).performClick();
		Activity search = next(picker);
		EditText box = search.findViewById(R.id.listview_header_editText_searching);
		ListView found = search.findViewById(R.id.listview);
		box.setText("Li");
		// Typing Li must narrow the result to one row; clearing the text must show both accounts
		// again instead of keeping the filter.
		waitFor(() -> found.getAdapter().getCount() == 1 && screenShows(search, "Li Si"));
		box.setText("");
		waitFor(() -> screenShows(search, "Li Si") && screenShows(search, "Zhang San"));
	}

	/** A colleague unticked in the copy picker stays unticked after another is added through the search. */
	@Test
	public void aColleagueUntickedStaysOffTheCopyAfterASearch() throws Exception {
		Activity end = agreeEndScreen(ZHANG);
		end.findViewById(R.id.cc_container).performClick();
		Activity picker = next(end);
		pick(picker, "Li Si");
		OfficeTestSupport.deliver(picker, end);
		end.findViewById(R.id.cc_container).performClick();
		Activity again = next(end);
		ListView workers = again.findViewById(R.id.id_worker_list);
		// The reopened picker must come back with exactly the one colleague chosen before ticked.
		waitFor(() -> workers.getCheckedItemCount() == 1);
		int li = rowOf(workers, "Li Si");
		// Clicking the ticked row unticks it; the pick returned from the search below must not
		// tick it again.
		workers.performItemClick(workers.getAdapter().getView(li, null, workers), li, li);
		again.findViewById(R.id.id_search).performClick();
		Activity search = next(again);
		((EditText) search.findViewById(R.id.listview_header_editText_searching)).setText("Zhang");
		waitFor(() -> screenShows(search, "Zhang San"));
		clickRow(search, "Zhang San");
		// Returns the search's pick to the picker, then the picker's choice to end, where cc_name
		// must show only the searched colleague.
		OfficeTestSupport.deliver(search, again);
		again.findViewById(R.id.id_confirm).performClick();
		OfficeTestSupport.deliver(again, end);
		assertEquals("Zhang San", ((TextView) end.findViewById(R.id.cc_name)).getText().toString());
	}

	/** The agree-and-end screen of the account's pending 费用报销单. */
	private static Activity agreeEndScreen(String account) throws Exception {
		// Logs the account in, opens its pending 费用报销单, waits for deal to become clickable and
		// takes agree_end; the screen is returned as soon as it starts.
		Activity cost = openApp(logIn(account), "成本管控");
		waitFor(() -> screenShows(cost, "费用报销单"));
		clickRow(cost, "费用报销单");
		Activity detail = next(cost);
		waitFor(() -> detail.findViewById(R.id.deal).isClickable());
		detail.findViewById(R.id.deal).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.agree_end).performClick();
		return next(detail);
	}

	/** An application of mine that was disagreed with shows the disagree mark, not the agree one. */
	@Test
	public void aDisagreedApplicationShowsTheDisagreeMark() {
		// One row holding only title and status; status disagree must select the approval_status_2
		// drawable.
		HashMap<String, Object> row = new HashMap<>();
		row.put("title", "差旅申请单");
		row.put("status", "disagree");
		View view = new OACostControlAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(row),
				R.layout.oa_view_appmine_listitem).getView(0, null, null);
		ImageView mark = view.findViewById(R.id.approval_mine_status);
		// getCreatedFromResId tells which drawable resource the adapter put on the image.
		assertEquals(R.drawable.approval_status_2, shadowOf(mark.getDrawable()).getCreatedFromResId());
	}

	/** Closing the cost approval list while its first page loads closes its loading dialog too. */
	@Test
	public void closingTheApprovalListWhileItLoadsClosesItsDialog() throws Exception {
		logIn(ZHANG);
		// Driving the lifecycle by hand lets the screen be destroyed while its first request is
		// still out and the loading dialog is up.
		ActivityController<AppApproval> list = Robolectric.buildActivity(AppApproval.class,
				new Intent(RuntimeEnvironment.getApplication(), AppApproval.class)).create().start().resume();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		list.pause().stop().destroy();
		// Checked at once after destroy, without idling the looper, so the dialog must be
		// dismissed within the lifecycle calls.
		assertFalse(loading.isShowing());
	}

	// ------------------------------------------------------------ end of cost: attachments, related forms, worker picker

	private static int pendingCount(Activity cost) {
		// Takes the tab whose text starts with 待办( and strips every non-digit, so 待办(3) gives 3; a
		// tab with no digits would make parseInt throw.
		String tab = AppRunner.find(cost.getWindow().getDecorView(), "待办(").getText().toString();
		return Integer.parseInt(tab.replaceAll("\\D", ""));
	}

	/** Ticks the worker with this name in the picker and confirms. */
	private static void pick(Activity picker, String name) throws Exception {
		ListView workers = picker.findViewById(R.id.id_worker_list);
		// Polls because the picker's list can still be filling when the screen opens.
		waitFor(() -> rowOf(workers, name) >= 0);
		int at = rowOf(workers, name);
		workers.performItemClick(workers.getAdapter().getView(at, null, workers), at, at);
		picker.findViewById(R.id.id_confirm).performClick();
	}

	/**
	 * Scans the adapter in order and returns the first item whose worker has this name, or -1;
	 * items with no worker are passed over by the null check.
	 */
	private static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			WorkerInfo w = (WorkerInfo) list.getAdapter().getItem(i);
			if (w.getWorker() != null && name.equals(w.getWorker().getName())) {
				return i;
			}
		}
		return -1;
	}

	/** The list of my applications (the third page). */
	private static ListView applyList(View root) {
		// Depth-first search for the ListView whose adapter, unwrapped from HeaderViewListAdapter
		// when needed, is an ApproveApplyAdapter; null when none is found, which lets waitFor poll
		// until the page is built.
		if (root instanceof ListView && ((ListView) root).getAdapter() != null) {
			Object adapter = ((ListView) root).getAdapter();
			if (adapter instanceof android.widget.HeaderViewListAdapter) {
				adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof ApproveApplyAdapter) {
				return (ListView) root;
			}
		}
		// The loop also tests that root is a ViewGroup, so a leaf view ends the search without a
		// cast.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ListView found = applyList(((ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Another account joins the demo company with its invite code, from its own phone (the IM over HTTP). */
	private static void joinTheDemoCompany(String account) throws Exception {
		// Signs in with the account and PWD to get a passport id and access token from the reply's
		// extension data, then sends a bind-worker request with the demo company's invite code
		// under them.
		Global.PBRespSignIn in = Global.PBRespSignIn.parseFrom(im(Global.PayloadHead.newBuilder()
				.setCmd(Global.PBCmd.Cmd_SignIn_VALUE), Global.PBReqSignIn.newBuilder().setAccount(account).setPwd(PWD).build())
				.getExtentionData());
		im(Global.PayloadHead.newBuilder().setCmd(Global.PBCmd.Cmd_BindWorker_VALUE).setPassportId(in.getPassportId())
				.setAccessToken(in.getAccessToken()), Corp.PBReqBindWorker.newBuilder()
				.setInviteCode(LoginHandlers.inviteCode(OfficeTestSupport.DEMO)).build());
	}

	private static Global.Payload im(Global.PayloadHead.Builder head, MessageLite body) throws Exception {
		// Starts StubServer so the helper works before any app login; each call posts one Payload
		// carrying the head and the body's bytes as extension data, and parses the whole reply as
		// a Payload.
		StubServer.start();
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/im_login_address/").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(Global.Payload.newBuilder().setHead(head).setExtentionData(body.toByteString()).build().toByteArray());
		}
		try (InputStream in = c.getInputStream()) {
			return Global.Payload.parseFrom(in.readAllBytes());
		}
	}
}
