/*
 * Robolectric tests that drive the Office tab through its real views. One test checks the current
 * company's name, both app grids and the latest notice, then opens the notice and the messages
 * shortcut. Another switches a two-company user to their other company through the popup list. A
 * third registers a new person with no company, who is offered company creation. The tests sign in
 * through OfficeTestSupport and AppRunner helpers, and tearDown signs off after each one so the
 * next test starts signed out.
 */
package com.solvinia.boji.park.office;

import static com.dornelio.ibs.AppRunner.find;
import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.shows;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.solvinia.oa.OfficeTestSupport.DEMO;
import static com.solvinia.oa.OfficeTestSupport.LI;
import static com.solvinia.oa.OfficeTestSupport.PARK;
import static com.solvinia.oa.OfficeTestSupport.ZHANG;
import static com.solvinia.oa.OfficeTestSupport.layout;
import static com.solvinia.oa.OfficeTestSupport.logIn;
import static com.solvinia.oa.OfficeTestSupport.officeTab;
import static com.solvinia.oa.OfficeTestSupport.rowOf;
import static com.solvinia.oa.OfficeTestSupport.wid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.boji.park.mine.ActParkCreateCorp;
import com.solvinia.chat.ui.activity.ActSolviniaConversation;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.OfficeTestSupport;
import com.solvinia.oa.annoucement.activity.ActAnnDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Office tab: company, app grids, latest notice, messages shortcut, company switch, no company. */
@RunWith(RobolectricTestRunner.class)
public class OfficeTabTest {

	@After
	public void tearDown() {
		// JUnit runs this after every test, even a failed one, so a sign-in never carries over
		// into the next test's logIn.
		AppRunner.signOff();
	}

	/**
	 * Gives the notice title expected for the company now shown: DEMO maps to one title and any
	 * other name (PARK here) to the other. A test compares tv_news with it only after the text has
	 * arrived.
	 */
	private static String latestNotice(String company) {
		return DEMO.equals(company) ? "Demo 公告 25" : "Park 公告 3";
	}

	@Test
	public void showsCompanyAppsAndLatestNoticeAndOpensNoticeAndMessages() throws Exception {
		Activity main = officeTab(logIn(ZHANG), "审批");
		View root = main.getWindow().getDecorView();
		// The current company may be either seeded company, so the test reads the name from the
		// screen and builds its later expectations from it.
		String company = ((TextView) main.findViewById(R.id.tv_company_name)).getText().toString();
		assertTrue(company, DEMO.equals(company) || PARK.equals(company));
		for (String app : new String[] { "日程", "审批", "协同", "任务", "公告", "日志", "考勤", "添加应用" }) {
			// Each label must be found in the company grid; gridPosition gives -1 when a label is
			// absent, as the CRM check below relies on.
			assertTrue(app, OfficeTestSupport.gridPosition(main.findViewById(R.id.corp_app_layout), app) >= 0);
		}
		// park apps in their own grid, without the merchants module
		assertTrue(OfficeTestSupport.gridPosition(main.findViewById(R.id.ibs_app_layout), "驾驶舱") >= 0);
		assertEquals(-1, OfficeTestSupport.gridPosition(main.findViewById(R.id.corp_app_layout), "CRM"));

		TextView news = main.findViewById(R.id.tv_news);
		// The notice loads asynchronously, so the test waits for both the company's title and a
		// visible view before tapping it.
		waitFor(() -> latestNotice(company).equals(news.getText().toString()) && news.getVisibility() == View.VISIBLE);
		news.performClick();
		// Tapping the notice must open the announcement detail, and that screen must show the same
		// title.
		Activity detail = next(main);
		assertTrue(detail instanceof ActAnnDetail);
		layout(detail.getWindow().getDecorView());
		assertTrue(shows(detail.getWindow().getDecorView(), latestNotice(company)));

		// The message container opens the conversation screen, and the Office tab behind it still
		// shows the company name.
		main.findViewById(R.id.message_container).performClick();
		assertTrue(next(main) instanceof ActSolviniaConversation);
		assertTrue(shows(root, company));
	}

	@Test
	public void aUserOfTwoCompaniesSwitchesCompany() throws Exception {
		Activity main = officeTab(logIn(LI), "审批");
		TextView name = main.findViewById(R.id.tv_company_name);
		String from = name.getText().toString();
		// The switch target is whichever of the two companies is not current, so the test works
		// whichever one was selected at sign-in.
		String to = DEMO.equals(from) ? PARK : DEMO;
		// The global current wid must match Li's id in the starting company before the switch, so
		// the later wait on wid can only pass because of the switch.
		waitFor(() -> GOA.curWid == wid(LI, from));

		name.performClick();
		// Tapping the company name opens a popup window; its company list is reached through the
		// application's latest popup, not through the activity.
		ListView corps = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_my_corps);
		layout(corps);
		int at = rowOf(corps, to);
		// The tap uses the adapter's own view for that row, with position and id both set to the
		// row index.
		corps.performItemClick(corps.getAdapter().getView(at, null, corps), at, at);

		// The visible name is checked without waiting, while the wid and the notice are waited for
		// because they change asynchronously.
		assertEquals(to, name.getText().toString());
		waitFor(() -> GOA.curWid == wid(LI, to));
		TextView news = main.findViewById(R.id.tv_news);
		waitFor(() -> latestNotice(to).equals(news.getText().toString()));
	}

	@Test
	public void aUserWithNoCompanySeesCreateCompany() throws Exception {
		// a person registers (no company) and the app signs them in
		Activity index = AppRunner.launch();
		index.findViewById(R.id.btn_register).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_person_register).performClick();
		Activity register = next(index);
		WebView web = register.findViewById(R.id.wv_person_register);
		String url = shadowOf(web).getLastLoadedUrl();
		// A fresh account number: a fixed prefix plus a four-digit suffix from 1000 upward. For
		// example, nanoTime % 9000 == 4321 gives "13900005321".
		String account = "1390000" + (1000 + System.nanoTime() % 9000);
		// The form is posted straight to the page's URL with everything from the first '?'
		// removed, so the account exists on the server before the page's bridge reports success.
		OfficeTestSupport.http(url.replaceAll("\\?.*", ""), "account=" + account + "&pwd=abc123&name=Sun");
		Object bridge = shadowOf(web).getJavascriptInterface("pickPersonManager");
		// Calls "success" on the WebView's registered JavaScript interface by reflection, as the
		// page's script would, with the new account and password. The app then signs in and opens
		// the main screen.
		bridge.getClass().getMethod("success", String.class, String.class).invoke(bridge, account, "abc123");
		Activity main = next(register);

		// A user with no company sees a btn_submit button labelled with the create-company text on
		// the Office tab, and tapping it opens ActParkCreateCorp.
		main.findViewById(R.id.office).performClick();
		layout(main.getWindow().getDecorView());
		View create = main.findViewById(R.id.btn_submit);
		assertTrue(create != null && find(main.getWindow().getDecorView(), "创建企业") != null);
		create.performClick();
		assertTrue(next(main) instanceof ActParkCreateCorp);
	}
}
