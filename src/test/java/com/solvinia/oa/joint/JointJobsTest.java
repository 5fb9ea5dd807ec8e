/*
 * Robolectric tests of the joint (协同) notice app, whose list has three tabs: 待办事项, 已办事项 and 我的事项.
 * Notices are created by posting straight to the stub server's /joint_root_url/api/create as the
 * LI account with the ZHANG account as recipient; the app is then opened and its tabs, detail
 * WebView and comment dialog are checked. showsOn finds a tab's fragment by the tag the pager
 * adapter gives it, and webView searches the view tree for the detail's content. AppRunner.signOff
 * runs after each test.
 */
package com.solvinia.oa.joint;

import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.oa.OfficeTestSupport;
import com.solvinia.oa.joint.activity.JointMainContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stub.server.OfficeAppsHandlers;

@RunWith(RobolectricTestRunner.class)
public class JointJobsTest {

	@After
	public void signOff() {
		AppRunner.signOff();
	}

	/** A notice a colleague sends me waits under 待办事项 and opens with its content. */
	@Test
	public void noticeFromColleagueWaitsAndOpens() throws Exception {
		Activity main = logIn(ZHANG);
		// User and company ids come from the stub server's handlers, so the posted form names the
		// same accounts the app is signed in as.
		long zhang = OfficeAppsHandlers.wid(ZHANG), li = OfficeAppsHandlers.wid(LI), cid = OfficeAppsHandlers.cid(ZHANG);
		// Form-encoded fields: the sender is LI, cot_towids names the recipient, title and content
		// are URL-encoded as UTF-8, and cot_need_reply=1 asks for a reply.
		post("/joint_root_url/api/create", "wid=" + li + "&cid=" + cid + "&cot_towids=" + zhang + "&cot_title="
				+ URLEncoder.encode("周五团建", StandardCharsets.UTF_8) + "&cot_content="
				+ URLEncoder.encode("下午三点出发", StandardCharsets.UTF_8) + "&cot_need_reply=1&cot_attaches=");

		Activity joint = openApp(main, "协同");
		waitFor(() -> screenShows(joint, "周五团建"));
		clickRow(joint, "周五团建");
		Activity detail = next(joint);
		assertTrue(detail instanceof JointMainContainer);
		WebView content = webView(detail.getWindow().getDecorView());
		// The detail renders its content through loadDataWithBaseURL, so the check reads the data
		// last passed to it.
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("下午三点出发"));
	}

	/** A notice that needs no reply is done once opened, and stays under 已办事项 after a restart. */
	@Test
	public void openedNoReplyNoticeStaysDoneAfterRestart() throws Exception {
		Activity main = logIn(ZHANG);
		// needReply 0 is a notice that needs no answer, 1 one that does; only the first should
		// move tabs on opening.
		send("会议室改到三楼", 0);
		send("周报请回复", 1);
		Activity joint = openApp(main, "协同");
		waitFor(() -> showsOn(joint, 0, "会议室改到三楼"));
		clickRow(joint, "会议室改到三楼");
		assertTrue(next(joint) instanceof JointMainContainer);

		// Signing off and launching again gives a fresh main screen, so the tab lists below must
		// come from the server, not from the screens built earlier.
		AppRunner.signOff(); // the app restarts, signed in
		Activity again = openApp(AppRunner.launch(), "协同");
		waitFor(() -> showsOn(again, 1, "会议室改到三楼") && showsOn(again, 0, "周报请回复"));
		// The wait above only proves the notice reached 已办事项; this confirms it also left 待办事项.
		assertFalse(showsOn(again, 0, "会议室改到三楼"));
	}

	/** A to-do notice that I answer leaves 待办事项 when I go back from it. */
	@Test
	public void answeredNoticeLeavesToDoOnBack() throws Exception {
		Activity main = logIn(ZHANG);
		send("请报到岗时间", 1);
		Activity joint = openApp(main, "协同");
		waitFor(() -> showsOn(joint, 0, "请报到岗时间"));
		clickRow(joint, "请报到岗时间");
		Activity detail = next(joint);
		// Opens the comment dialog; the reply is typed into it and sent, and the 评论成功 toast shows
		// it was accepted.
		detail.findViewById(R.id.post_comments).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.comment_edit)).setText("已收到");
		dialog.findViewById(R.id.comment_send).performClick();
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

		detail.onBackPressed();
		// Back press finishes the detail; its result is then handed to the list screen, which must
		// drop the answered notice from tab 0.
		OfficeTestSupport.deliver(detail, joint);
		assertFalse(showsOn(joint, 0, "请报到岗时间"));
	}

	/** Li sends Zhang a notice. */
	private static void send(String title, int needReply) throws Exception {
		post("/joint_root_url/api/create", "wid=" + OfficeAppsHandlers.wid(LI) + "&cid=" + OfficeAppsHandlers.cid(ZHANG)
				+ "&cot_towids=" + OfficeAppsHandlers.wid(ZHANG) + "&cot_title=" + URLEncoder.encode(title, StandardCharsets.UTF_8)
				+ "&cot_content=&cot_need_reply=" + needReply + "&cot_attaches=");
	}

	/** Whether the list of tab `page` (待办事项, 已办事项, 我的事项) shows the text. */
	private static boolean showsOn(Activity joint, int page, String text) {
		// The tag has the form android:switcher:<pager id>:<position>, so page 0 asks for the
		// fragment the pager adapter placed at position 0.
		Fragment tab = ((FragmentActivity) joint).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
		// A tab not yet created, or without a view, counts as not showing, so a caller's waitFor
		// keeps polling.
		if (tab == null || tab.getView() == null) {
			return false;
		}
		// Lays out the window first so the tab's list has built its rows before the text is
		// searched.
		layout(joint.getWindow().getDecorView());
		return AppRunner.shows(tab.getView(), text);
	}

	/**
	 * Depth-first search returning the first WebView met in child order, or null when the tree has
	 * none.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		// Views that are not ViewGroups skip the loop, because the instanceof check is part of the
		// loop condition.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}
}
