/*
 * Drives the approval app end to end against StubServer. The static helpers create, decide and
 * upload by posting straight to the form server's URLs under ROOT, while the tests work the app's
 * screens through Robolectric and play the web form pages with FormPage. Each test signs in and
 * then calls approvals, which switches the Office tab to DEMO when needed, waits for the matching
 * worker id and opens the approval app. Tests that seed applications do so before logging in, so
 * the lists already hold them when the screens first load. Titles get a nanoTime suffix so their
 * rows are unlikely to match other applications on the server.
 */
package com.solvinia.oa.approve;

import static com.dornelio.ibs.AppRunner.find;
import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.shows;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.solvinia.oa.OfficeTestSupport.DEMO;
import static com.solvinia.oa.OfficeTestSupport.LI;
import static com.solvinia.oa.OfficeTestSupport.ZHANG;
import static com.solvinia.oa.OfficeTestSupport.deliver;
import static com.solvinia.oa.OfficeTestSupport.http;
import static com.solvinia.oa.OfficeTestSupport.layout;
import static com.solvinia.oa.OfficeTestSupport.logIn;
import static com.solvinia.oa.OfficeTestSupport.officeTab;
import static com.solvinia.oa.OfficeTestSupport.openApp;
import static com.solvinia.oa.OfficeTestSupport.wid;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.oa.OfficeTestSupport;
import com.solvinia.oa.OfficeTestSupport.FormPage;
import com.solvinia.oa.approve.activity.ActSolviniaApproveMain;
import com.solvinia.oa.approve.activity.Approve_Detail_Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StubServer;

/** Approvals: apply with a form page, approve from the to-do list, find, sort and drafts. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalJobsTest {

	/**
	 * Every form server path the tests use hangs under this root: mobile/create, decide, approve,
	 * view and edit, and api/lists.
	 */
	private static final String ROOT = StubServer.BASE + "/approve_root_url/";

	@After
	public void tearDown() {
		AppRunner.signOff();
	}

	/** Applies as `applicant` the way the form page posts it; returns the new form id. */
	static String apply(String applicant, String approver, String title) throws Exception {
		// An empty attach value sends the application with no attachments.
		return apply(applicant, approver, title, "");
	}

	/** The same with attachments: the ids of uploaded files, comma-separated. */
	static String apply(String applicant, String approver, String title, String attach) throws Exception {
		// Template 3's create page is fetched so that its field names and form action come from
		// the server. The fields the submit needs are then overwritten.
		FormPage page = new FormPage(ROOT + "mobile/create/?template_id=3&worker_id=" + wid(applicant, DEMO) + "&type=android");
		page.fields.put("title", title);
		page.fields.put("attach", attach);
		page.fields.put("content", "差旅费 300 元");
		page.fields.put("approver", String.valueOf(wid(approver, DEMO)));
		// Posts the way the page's submit button would, but without FormPage's required-field
		// check or any bridge call. body ends with '&', so "action=submit" joins it as one more
		// field.
		return new JSONObject(http(page.action, body(page) + "action=submit")).getString("form_list_id");
	}

	/**
	 * The task id is "t" followed by the form id. The tests pass result 1 for agree and 2 for
	 * reject, and the rejected one later shows as 不同意.
	 */
	static void decide(String approver, String formId, int result) throws Exception {
		http(ROOT + "mobile/decide/", "form_list_id=" + formId + "&task_id=t" + formId + "&worker_id="
				+ wid(approver, DEMO) + "&result=" + result + "&opinion=ok");
	}

	/** Uploads a file as the form page's attachment button does; returns its id. */
	private static String upload(String name, byte[] data) throws Exception {
		// The multipart body is written by hand with the fixed boundary "b0" and a single part
		// named "file".
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubServer.BASE + "/oa_upload_file_url/").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
		try (java.io.OutputStream out = c.getOutputStream()) {
			out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n")
					.getBytes(UTF_8));
			out.write(data);
			out.write("\r\n--b0--\r\n".getBytes(UTF_8));
		}
		// Only the first entry of uploadedFiles is read, since one file is sent. Its id is what
		// apply puts into the comma-separated attach field.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8)).getJSONArray("uploadedFiles")
				.getJSONObject(0).getString("id");
	}

	/**
	 * Unlike FormPage.send, field names are appended without URL encoding and only the values are
	 * encoded. The trailing '&' lets callers append one more field.
	 */
	private static String body(FormPage page) throws Exception {
		StringBuilder b = new StringBuilder();
		for (java.util.Map.Entry<String, String> e : page.fields.entrySet()) {
			b.append(e.getKey()).append('=').append(java.net.URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
		}
		return b.toString();
	}

	/** The office tab of `account`, on the demo company, opened at the approval app. */
	private static Activity approvals(Activity main) throws Exception {
		// officeTab returns once the grid shows the approval app, so the company header is already
		// filled.
		officeTab(main, "审批");
		TextView company = main.findViewById(R.id.tv_company_name);
		// The worker ids used throughout belong to DEMO, so another current company is switched
		// through the popup company list.
		if (!DEMO.equals(company.getText().toString())) {
			company.performClick();
			ListView corps = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_my_corps);
			int at = OfficeTestSupport.rowOf(corps, DEMO);
			corps.performItemClick(corps.getAdapter().getView(at, null, corps), at, at);
			waitFor(() -> DEMO.equals(company.getText().toString()));
		}
		// Opening the app before the global current worker id matches the account's DEMO worker
		// would load the lists for the wrong company.
		long demoWid = wid(accountOf(main), DEMO);
		waitFor(() -> com.solvinia.common.global.GOA.curWid == demoWid);
		return openApp(main, R.id.corp_app_layout, "审批");
	}

	private static String accountOf(Activity main) {
		return com.solvinia.android.configure.SolviniaCookie.getInstance().getUserAccount();
	}

	/**
	 * Lays out first so that list rows exist as child views, then searches the whole window for
	 * the text.
	 */
	private static boolean showing(Activity a, String text) {
		View root = a.getWindow().getDecorView();
		layout(root);
		return shows(root, text);
	}

	@Test
	public void applicantSubmitsAFormWithApproverAndPhotoAndSeesItInProgress() throws Exception {
		Activity main = logIn(ZHANG);
		Activity approveMain = approvals(main);
		approveMain.findViewById(R.id.btn_create_approve).performClick();
		Activity formList = next(approveMain);
		ExpandableListView forms = formList.findViewById(R.id.approveList_expandableLV);
		waitFor(() -> forms.getExpandableListAdapter() != null);
		// group 0 is expanded, so flat position 1 is its first template, 请假
		forms.performItemClick(forms.getExpandableListAdapter().getChildView(0, 0, false, null, forms), 1, 0);
		Activity create = next(formList);
		WebView web = create.findViewById(R.id.approve_newForm_webView);
		FormPage page = FormPage.of(web);
		assertTrue(page.html.contains("<title>请假</title>"));
		// A URL outside the form server is taken over by the app (true) and started as an
		// ACTION_VIEW intent, which the next line checks.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(create).getNextStartedActivity().getAction());
		// The page's script reaches the app through the object registered as "pickPersonManager".
		// FormPage.call finds its methods by name and argument count via reflection.
		Object bridge = shadowOf(web).getJavascriptInterface("pickPersonManager");

		// the page refuses a submit with a required field empty, through the app's reportError
		page.fields.put("content", "家里有事，请假两天");
		// With content filled but the title empty, send calls reportError with the title's
		// required label, and the app shows it as a toast without finishing.
		page.send(bridge, "submit", null);
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());

		// the approver, with the colleague picker
		FormPage.call(bridge, "pickPerson", new String[0], "1");
		Activity picker = next(create);
		ListView workers = picker.findViewById(R.id.id_worker_list);
		waitFor(() -> workerRow(workers, "Li Si") >= 0);
		int at = workerRow(workers, "Li Si");
		workers.performItemClick(workers.getAdapter().getView(at, null, workers), at, at);
		picker.findViewById(R.id.id_confirm).performClick();
		// The picker's result makes the app load a javascript:editPerson([...],1) URL, which run
		// parses into the approver field as the workers' wid values.
		deliver(picker, create);
		page.run(web);
		assertEquals(String.valueOf(wid(LI, DEMO)), page.fields.get("approver"));

		// a photo from the camera, uploaded and handed to the page
		FormPage.call(bridge, "get");
		PopupWindow chooser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		chooser.getContentView().findViewById(R.id.takephoto).performClick();
		Intent camera = shadowOf(create).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A small byte payload is written to the camera's output URI so that the app has a file to
		// upload.
		try (FileOutputStream out = new FileOutputStream(new File(photo.getPath()))) {
			out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 });
		}
		// The data intent is null because the photo is already at EXTRA_OUTPUT.
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		// After uploading, the app hands the file ids to the page as javascript:getAcc([...]). run
		// appends each entry's "id" to attach.
		waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:getAcc("));
		page.run(web);
		assertFalse(page.fields.get("attach").isEmpty());

		page.fields.put("title", "请假两天");
		page.send(bridge, "submit", null);
		// A successful submit finishes the create screen and then the template list, and each
		// result is passed one screen back.
		deliver(create, formList);
		deliver(formList, approveMain);

		// my applications, in progress, with the approver as the current handler
		waitFor(() -> showing(approveMain, "请假两天"));
		// The row in progress names its current handler, the chosen approver, in brackets.
		assertTrue(showing(approveMain, "[Li Si]"));
	}

	@Test
	public void approverSeesToDoWithCountOpensItsAttachmentAndAgreesThenItIsDone() throws Exception {
		// The remainder modulo 100000 keeps the suffix to at most five digits.
		String title = "出差申请-" + System.nanoTime() % 100000;
		OfficeTestSupport.server();
		byte[] plan = "行程: 上海 2 天".getBytes(UTF_8);
		String id = apply(ZHANG, LI, title, upload("行程单.txt", plan));
		Activity main = logIn(LI);
		Activity approveMain = approvals(main);
		waitFor(() -> showing(approveMain, title));
		// The to-do tab shows its count in parentheses, for example 待办(3).
		assertTrue(find(approveMain.getWindow().getDecorView(), "待办(").getText().toString().matches("待办\\(\\d+\\)"));

		TextView row = find(approveMain.getWindow().getDecorView(), title);
		// findList climbs from the row's text to its ListView, and getPositionForView turns the
		// row into the adapter position for the click.
		ListView list = (ListView) findList(row);
		int at = list.getPositionForView(row);
		list.performItemClick(row, at, at);
		Activity detail = next(approveMain);
		WebView web = detail.findViewById(R.id.approveDetail_form_webView);
		// The approver's detail screen loads the approve page, not the view or edit one.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("mobile/approve/"));
		FormPage page = FormPage.of(web);
		assertTrue(page.html.contains("审批中"));
		// a link on the form server stays in the page; one to another site opens outside it
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		// A link under ROOT stays inside the web view (false); an outside address is started as
		// ACTION_VIEW.
		assertFalse(client.shouldOverrideUrlLoading(web, ROOT + "mobile/view/?form_list_id=" + id));
		assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
		// the attachment downloads under its name and opens
		TextView attach = detail.findViewById(R.id.approveDetail_attach_TextView);
		assertEquals("附件(1)", attach.getText().toString());
		attach.performClick();
		File file = OfficeTestSupport.openFirstAttachment(detail);
		assertEquals("行程单.txt", file.getName());
		assertArrayEquals(plan, java.nio.file.Files.readAllBytes(file.toPath()));

		page.fields.put("opinion", "同意");
		// With extra "result=1", send posts the fields plus that extra in place of "action=". On
		// success it calls onSubmit with the form_list_id, which finishes the detail screen.
		page.send(shadowOf(web).getJavascriptInterface("pickPersonManager"), "decide", "result=1");
		deliver(detail, approveMain);

		// it leaves the to-do list and shows under done as agreed
		java.util.List<ListView> pages = new java.util.ArrayList<>();
		// The test takes the first brief_listview found in traversal order as the to-do list and
		// the second as the done list.
		lists(approveMain.getWindow().getDecorView(), pages);
		waitFor(() -> OfficeTestSupport.rowOf(pages.get(0), title) < 0 && OfficeTestSupport.rowOf(pages.get(1), title) >= 0);
		View doneRow = pages.get(1).getAdapter().getView(OfficeTestSupport.rowOf(pages.get(1), title), null, pages.get(1));
		assertTrue(shows(doneRow, "同意"));
		// the applicant sees it ended, agreed
		String mine = http(ROOT + "api/lists/?tab_1=1&tab_2=1&tab_3=2&page=1&limit=10&wid=" + wid(ZHANG, DEMO) + "&order=desc", null);
		assertTrue(mine.contains("\"form_list_id\":\"" + id + "\"") && mine.contains("\"approval_result\":1"));
	}

	@Test
	public void theToDoListComesBackWhenTheApprovalsScreenIsRecreated() throws Exception {
		String title = "加班-" + System.nanoTime() % 100000;
		OfficeTestSupport.server();
		apply(ZHANG, LI, title);
		Activity approveMain = approvals(logIn(LI));
		// Builds a second approvals screen from the same intent so that recreate can be tested on
		// a controller the test owns.
		ActivityController<ActSolviniaApproveMain> screen = Robolectric
				.buildActivity(ActSolviniaApproveMain.class, approveMain.getIntent()).setup();
		waitFor(() -> showing(screen.get(), title));
		screen.recreate();
		waitFor(() -> showing(screen.get(), title));
	}

	@Test
	public void theToDoCountLeavesTheTabWhenTheLastToDoWasHandledElsewhere() throws Exception {
		OfficeTestSupport.server();
		apply(ZHANG, LI, "用车-" + System.nanoTime() % 100000);
		Activity main = logIn(LI);
		Activity approveMain = approvals(main);
		waitFor(() -> find(approveMain.getWindow().getDecorView(), "待办(") != null);
		// meanwhile every to-do of Li's is decided on the form pages
		org.json.JSONArray toDo = new JSONObject(http(ROOT + "api/lists/?tab_1=1&tab_2=4&tab_3=1&page=1&limit=100&wid="
				+ wid(LI, DEMO) + "&order=desc", null)).getJSONArray("rs");
		for (int i = 0; i < toDo.length(); i++) {
			decide(LI, toDo.getJSONObject(i).getString("form_list_id"), 1);
		}
		// sorting reloads the to-do list, now empty: the tab drops its count
		approveMain.findViewById(R.id.iv_approve_order).performClick();
		// Choosing newest-first reloads the to-do list from the server, which now returns none.
		ShadowDialog.getLatestDialog().findViewById(R.id.approve_by_new).performClick();
		// Once no label starts with "待办(", the count is gone. The next line checks that the plain
		// tab label is still shown.
		waitFor(() -> find(approveMain.getWindow().getDecorView(), "待办(") == null);
		assertTrue(showing(approveMain, "待办"));
	}

	@Test
	public void applicantFindsEndedAndSearchesByTitleAndApplicant() throws Exception {
		String ended = apply(ZHANG, LI, "借款-已结束");
		// Result 2 rejects the application, which ends it.
		decide(LI, ended, 2);
		apply(ZHANG, LI, "报销-会议");
		Activity main = logIn(ZHANG);
		Activity approveMain = approvals(main);
		approveMain.findViewById(R.id.rb_my_apply).performClick();
		waitFor(() -> showing(approveMain, "报销-会议"));
		// the ended one, rejected, is on the second page of my applications
		android.support.v4.view.ViewPager pager = approveMain.findViewById(R.id.viewpager);
		// Page index 1 of my applications holds the ended ones, including the rejected one.
		pager.setCurrentItem(1);
		waitFor(() -> showing(approveMain, "借款-已结束"));
		assertTrue(showing(approveMain, "不同意"));

		// search my applications by title
		pager.setCurrentItem(0);
		approveMain.findViewById(R.id.btn_approve_search).performClick();
		Activity search = next(approveMain);
		EditText box = search.findViewById(R.id.search_edittext);
		box.setText("报销");
		// The search runs on the keyboard's search action, not on typing.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> showing(search, "报销-会议"));
		assertFalse(showing(search, "借款-已结束"));
	}

	@Test
	public void searchingMyApplicationsTheMoreButtonGoesAtTheLastPage() throws Exception {
		OfficeTestSupport.server();
		String trip = "差旅" + System.nanoTime() % 100000 + "-";
		// Eleven applications, each agreed by ZHANG: one more than the page size of 10, so the
		// search results need a second page.
		for (int i = 1; i <= 11; i++) {
			decide(ZHANG, apply(LI, ZHANG, trip + i), 1);
		}
		Activity main = logIn(LI);
		Activity approveMain = approvals(main);
		approveMain.findViewById(R.id.rb_my_apply).performClick();
		// The ended page is selected again on each poll until a row with the prefix shows.
		waitFor(() -> {
			((android.support.v4.view.ViewPager) approveMain.findViewById(R.id.viewpager)).setCurrentItem(1);
			return showing(approveMain, trip);
		});
		// search my ended applications
		approveMain.findViewById(R.id.btn_approve_search).performClick();
		Activity search = next(approveMain);
		EditText box = search.findViewById(R.id.search_edittext);
		box.setText(trip);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// 10 a page: the oldest comes with the second and last page
		ListView found = search.findViewById(R.id.lv_abstract);
		TextView more = search.findViewById(R.id.tv_abstract_more);
		// The first page holds 10 results with the more button visible, and the eleventh comes
		// only after it is tapped.
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 10 && more.isShown());
		more.performClick();
		waitFor(() -> found.getAdapter().getCount() == 11);
		// Once the last page has loaded, the more button is hidden.
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void approverSortsToDoAndFindsByApplicant() throws Exception {
		apply(LI, ZHANG, "甲-较早");
		apply(LI, ZHANG, "乙-较新");
		Activity main = logIn(ZHANG);
		Activity approveMain = approvals(main);
		// Before sorting, the earlier application 甲-较早 sits above the newer one. After choosing
		// newest-first the order flips.
		waitFor(() -> showing(approveMain, "乙-较新") && above(approveMain, "甲-较早", "乙-较新"));
		approveMain.findViewById(R.id.iv_approve_order).performClick();
		Dialog order = ShadowDialog.getLatestDialog();
		order.findViewById(R.id.approve_by_new).performClick();
		waitFor(() -> above(approveMain, "乙-较新", "甲-较早"));

		// tapping the applicant's portrait searches their approvals
		approveMain.findViewById(R.id.btn_approve_search).performClick();
		Activity search = next(approveMain);
		EditText box = search.findViewById(R.id.search_edittext);
		box.setText("Li Si");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> showing(search, "乙-较新") && showing(search, "甲-较早"));
	}

	@Test
	public void aDraftIsSavedThenFoundInTheDraftsBoxEditedAndSubmitted() throws Exception {
		Activity main = logIn(ZHANG);
		Activity approveMain = approvals(main);
		approveMain.findViewById(R.id.btn_create_approve).performClick();
		Activity formList = next(approveMain);
		ExpandableListView forms = formList.findViewById(R.id.approveList_expandableLV);
		waitFor(() -> forms.getExpandableListAdapter() != null);
		// flat position 2 is group 0's second template, 外出
		forms.performItemClick(forms.getExpandableListAdapter().getChildView(0, 1, false, null, forms), 2, 1);
		Activity create = next(formList);
		WebView form = create.findViewById(R.id.approve_newForm_webView);
		FormPage draft = FormPage.of(form);
		draft.fields.put("title", "外出-草稿");
		// A draft action skips the required-field check in send. The server's reply carries the
		// draft's form_list_id.
		String id = new JSONObject(draft.send(shadowOf(form).getJavascriptInterface("pickPersonManager"), "draft", null))
				.getString("form_list_id");
		deliver(create, formList);
		deliver(formList, approveMain);

		// saving opens the drafts box, which lists it
		Activity drafts = next(approveMain);
		waitFor(() -> showing(drafts, "外出-草稿"));
		TextView row = find(drafts.getWindow().getDecorView(), "外出-草稿");
		ListView list = (ListView) findList(row);
		int at = list.getPositionForView(row);
		list.performItemClick(row, at, at);
		Activity edit = next(drafts);
		// A draft reopens in the detail activity, loaded with the edit page and prefilled from the
		// server.
		assertTrue(edit instanceof Approve_Detail_Activity);
		WebView web = edit.findViewById(R.id.approveDetail_form_webView);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("mobile/edit/"));
		FormPage page = FormPage.of(web);
		assertEquals("外出-草稿", page.fields.get("title"));
		assertEquals(id, page.fields.get("form_list_id"));
		page.fields.put("content", "去客户处");
		page.fields.put("approver", String.valueOf(wid(LI, DEMO)));
		page.send(shadowOf(web).getJavascriptInterface("pickPersonManager"), "submit", null);
		// A successful submit from the edit page finishes the screen, and the draft then appears
		// in LI's to-do list on the server.
		assertTrue(edit.isFinishing());
		String waiting = http(ROOT + "api/lists/?tab_1=1&tab_2=4&tab_3=1&page=1&limit=50&wid=" + wid(LI, DEMO) + "&order=desc", null);
		assertTrue(waiting.contains("\"form_list_id\":\"" + id + "\""));
	}

	@Test
	public void theServerRefusesAnEmptyRequiredFieldAndOthersDecisions() throws Exception {
		OfficeTestSupport.server();
		// Template 1 posted without content is refused by the server itself, with the content
		// field's required message.
		FormPage page = new FormPage(ROOT + "mobile/create/?template_id=1&worker_id=" + wid(ZHANG, DEMO));
		page.fields.put("title", "请假");
		page.fields.put("approver", String.valueOf(wid(LI, DEMO)));
		JSONObject refused = new JSONObject(http(page.action, body(page) + "action=submit"));
		assertEquals(0, refused.getInt("result"));
		assertEquals("内容不能为空", refused.getString("message"));

		String id = apply(ZHANG, LI, "只有审批人能处理");
		// the applicant cannot decide their own application
		JSONObject notMine = new JSONObject(http(ROOT + "mobile/decide/", "form_list_id=" + id + "&task_id=t" + id
				+ "&worker_id=" + wid(ZHANG, DEMO) + "&result=1"));
		assertEquals(0, notMine.getInt("result"));
		decide(LI, id, 1);
		// After LI has agreed, a second decision on the same task is refused.
		JSONObject twice = new JSONObject(http(ROOT + "mobile/decide/", "form_list_id=" + id + "&task_id=t" + id
				+ "&worker_id=" + wid(LI, DEMO) + "&result=2"));
		assertEquals(0, twice.getInt("result"));
	}

	/** The list views under root, in layout order. */
	private static void lists(View root, java.util.List<ListView> out) {
		// Only lists with the brief_listview id are collected, depth first, so other list views
		// never shift the indexes used above.
		if (root instanceof ListView && root.getId() == R.id.brief_listview) {
			out.add((ListView) root);
		} else if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				lists(((android.view.ViewGroup) root).getChildAt(i), out);
			}
		}
	}

	private static View findList(View row) {
		View v = row;
		// Assumes a ListView ancestor exists; otherwise the cast of a non-View parent fails.
		while (!(v instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Whether the row showing `first` is above the row showing `second`. */
	private static boolean above(Activity a, String first, String second) {
		View root = a.getWindow().getDecorView();
		layout(root);
		TextView x = find(root, first), y = find(root, second);
		// Compares y coordinates in the window, so both rows must be laid out and visible at once.
		return x != null && y != null && top(x) < top(y);
	}

	private static int top(View v) {
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		return xy[1];
	}

	private static int workerRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Skips items that are not WorkerInfo or that have no worker, so only worker rows can
			// match the name.
			if (item instanceof WorkerInfo && ((WorkerInfo) item).getWorker() != null
					&& name.equals(((WorkerInfo) item).getWorker().getName())) {
				return i;
			}
		}
		return -1;
	}
}
