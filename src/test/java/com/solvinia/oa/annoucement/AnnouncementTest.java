/*
 * Signs in as ZHANG, opens the notices app from the Office tab and follows one notice from the
 * list to its downloaded attachment. The expected titles depend on which company is current: in
 * the demo company the test first pulls the second page through the list footer. It then opens the
 * newest notice and checks its HTML body, the attachment label and count, and the file name and
 * contents of the downloaded attachment.
 */
package com.solvinia.oa.annoucement;

import static com.dornelio.ibs.AppRunner.find;
import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.shows;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.solvinia.oa.OfficeTestSupport.ZHANG;
import static com.solvinia.oa.OfficeTestSupport.layout;
import static com.solvinia.oa.OfficeTestSupport.logIn;
import static com.solvinia.oa.OfficeTestSupport.officeTab;
import static com.solvinia.oa.OfficeTestSupport.openApp;
import static com.solvinia.oa.OfficeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.oa.OfficeTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Announcements: the list pages down and a notice opens with its HTML content and attachments. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

	@After
	public void tearDown() {
		AppRunner.signOff();
	}

	@Test
	public void theListPagesDownAndANoticeOpensWithContentAndItsAttachment() throws Exception {
		Activity main = officeTab(logIn(ZHANG), "公告");
		// The current company's header text picks the title prefix. The newest title differs per
		// company ("Demo 公告 25" against "Park 公告 3"), so only the demo company has enough notices
		// to need a second page.
		String prefix = ((TextView) main.findViewById(R.id.tv_company_name)).getText().toString().contains("Demo")
				? "Demo" : "Park";
		Activity list = openApp(main, R.id.corp_app_layout, "公告");
		View root = list.getWindow().getDecorView();
		ListView notices = list.findViewById(R.id.annoucement_Listview);
		String newest = prefix + ("Demo".equals(prefix) ? " 公告 25" : " 公告 3");
		// Waiting for the newest row also waits for the first page to load asynchronously.
		waitFor(() -> OfficeTestSupport.rowOf(notices, newest) >= 0);
		if ("Demo".equals(prefix)) {
			// 10 a page: the eleventh newest comes with the next page
			assertEquals(-1, OfficeTestSupport.rowOf(notices, "Demo 公告 15"));
			// The footer only exists as a child view after a layout pass, and tap needs to find it
			// by its text.
			layout(root);
			tap(root, list.getString(R.string.xlistview_footer_hint_normal));
			waitFor(() -> OfficeTestSupport.rowOf(notices, "Demo 公告 15") >= 0);
		}

		// The position is looked up again because loading the second page changed the adapter's
		// rows.
		int at = OfficeTestSupport.rowOf(notices, newest);
		notices.performItemClick(notices.getAdapter().getView(at, null, notices), at, at);
		Activity detail = next(list);
		WebView content = detail.findViewById(R.id.webViews);
		// The detail content is loaded into the web view later, so the test waits until
		// loadDataWithBaseURL has been called before reading its data.
		waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<h3>" + newest + "</h3>"));
		TextView attach = detail.findViewById(R.id.annDetail_attach_TextView);
		assertEquals(View.VISIBLE, attach.getVisibility());
		assertEquals("附件(1)", attach.getText().toString());
		assertFalse(find(detail.getWindow().getDecorView(), newest) == null);
		assertTrue(shows(detail.getWindow().getDecorView(), "行政部"));

		// the attachment downloads under its name and opens
		attach.performClick();
		// Clicking the label pops up the attachment list. openFirstAttachment taps row 0 and waits
		// for the ACTION_VIEW intent that opens the downloaded file.
		File file = OfficeTestSupport.openFirstAttachment(detail);
		assertTrue(file.getName().matches("notice-\\d+\\.txt"));
		assertEquals("attachment of " + newest, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
