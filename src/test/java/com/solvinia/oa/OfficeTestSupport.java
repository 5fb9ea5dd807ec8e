package com.solvinia.oa;

import static com.dornelio.ibs.AppRunner.find;
import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.shows;
import static com.dornelio.ibs.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.LoginHandlers;
import stub.server.OfficeHandlers;
import stub.server.StubServer;

/** Signs in through the app's screens, opens the Office tab and its apps, and plays the form pages. */
public final class OfficeTestSupport {

	public static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003", PWD = "123456";
	public static final String DEMO = "Solvinia Demo Co", PARK = "Solvinia Park Co";

	private OfficeTestSupport() {
	}

	/** Hands `to` the result that `from` finished with, for the request that started `from`. */
	public static void deliver(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** From the launcher: log in, wait for the socket, land on the main screen. */
	public static Activity logIn(String account) throws Exception {
		Activity main = AppRunner.logIn(account, PWD);
		waitFor(() -> LoginHandlers.online(LoginHandlers.account(account).uid));
		return main;
	}

	/** The Office tab, once its office-app grid shows `app`. */
	public static Activity officeTab(Activity main, String app) throws Exception {
		main.findViewById(R.id.office).performClick();
		View grid = main.findViewById(R.id.corp_app_layout);
		waitFor(() -> gridPosition(grid, app) >= 0);
		return main;
	}

	/** Taps the app named `app` in the grid under `layout` and returns the screen it opens. */
	public static Activity openApp(Activity main, int layout, String app) throws Exception {
		AdapterView<?> grid = main.findViewById(layout).findViewById(R.id.gridview_office);
		int at = gridPosition(main.findViewById(layout), app);
		grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
		return next(main);
	}

	public static int gridPosition(View layout, String app) {
		AdapterView<?> grid = layout.findViewById(R.id.gridview_office);
		ListAdapter adapter = (ListAdapter) grid.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (shows(adapter.getView(i, null, grid), app)) {
				return i;
			}
		}
		return -1;
	}

	/** Lays out a view so that list rows exist as child views, then runs what that posted. */
	public static void layout(View view) {
		AppRunner.layout(view);
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the nearest clickable view holding the text (e.g. a list's load-more footer). */
	public static void tap(View root, String text) {
		View v = find(root, text);
		assertTrue("no " + text, v != null);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Position of the first row of a list whose view shows `text`, or -1. */
	public static int rowOf(AdapterView<?> list, String text) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) >= 0 && shows(adapter.getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the first row of the attachment list that popped up; returns the file that `from` then opens. */
	public static File openFirstAttachment(Activity from) throws Exception {
		ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		rows.getChildAt(0).performClick();
		return openedFile(from);
	}

	/** The file that `from` opens with another app (FileOpenHelper) once its download is done. */
	public static File openedFile(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent view = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return new File(view.getData().getPath());
	}

	/** The worker id of an account in a company (DEMO or PARK). */
	public static long wid(String account, String company) {
		return OfficeHandlers.workerId(account, DEMO.equals(company) ? OfficeHandlers.demoId() : OfficeHandlers.parkId());
	}

	// ------------------------------------------------------------------ the form pages

	/** GET or POST (form-encoded) to the stand-in server; returns the body. */
	public static String http(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * A form page as a browser holds it: its fields, filled by the script functions the app calls
	 * (editPerson, getAcc), and sent the way its buttons do.
	 */
	public static final class FormPage {
		public final String html;
		public final String action;
		public final Map<String, String> fields = new LinkedHashMap<>();
		public final Map<String, String> required = new LinkedHashMap<>();

		public FormPage(String url) throws Exception {
			html = http(url, null);
			Matcher a = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(html);
			action = a.find() ? a.group(1) : null;
			Matcher in = Pattern.compile("<(input|textarea)([^>]*)>([^<]*)").matcher(html);
			while (in.find()) {
				String name = attr(in.group(2), "name");
				String value = "input".equals(in.group(1)) ? attr(in.group(2), "value") : in.group(3);
				fields.put(name, unescape(value == null ? "" : value));
				String label = attr(in.group(2), "data-required");
				if (label != null) {
					required.put(name, label);
				}
			}
		}

		/** The page that the web view of an activity shows. */
		public static FormPage of(WebView webView) throws Exception {
			return new FormPage(shadowOf(webView).getLastLoadedUrl());
		}

		/** Runs the last "javascript:fn(json,slot)" call the app made into the page. */
		public void run(WebView webView) throws Exception {
			String js = shadowOf(webView).getLastLoadedUrl();
			Matcher m = Pattern.compile("javascript:(\\w+)\\((\\[.*\\])(?:,(\\d))?\\)").matcher(js);
			assertTrue(js, m.matches());
			org.json.JSONArray list = new org.json.JSONArray(m.group(2));
			StringBuilder ids = new StringBuilder();
			for (int i = 0; i < list.length(); i++) {
				org.json.JSONObject o = list.getJSONObject(i);
				ids.append(ids.length() == 0 ? "" : ",").append("getAcc".equals(m.group(1)) ? o.getString("id") : o.getString("wid"));
			}
			if ("editPerson".equals(m.group(1))) {
				fields.put("1".equals(m.group(3)) ? "approver" : "cc", ids.toString());
			} else {
				String old = fields.get("attach");
				fields.put("attach", old.isEmpty() ? ids.toString() : old + "," + ids);
			}
		}

		/**
		 * What the page's submit / draft button does: a submit with an empty required field is
		 * reported through reportError; otherwise the form is posted and the server's answer
		 * decides between onSubmit and reportError. Returns the server's (or page's) answer.
		 */
		public String send(Object bridge, String actionName, String extra) throws Exception {
			if ("submit".equals(actionName)) {
				for (Map.Entry<String, String> e : required.entrySet()) {
					if (fields.get(e.getKey()).trim().isEmpty()) {
						call(bridge, "reportError", e.getValue() + "不能为空");
						return e.getValue() + "不能为空";
					}
				}
			}
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : fields.entrySet()) {
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
			}
			String reply = http(action, body + (extra != null ? extra : "action=" + actionName));
			org.json.JSONObject r = new org.json.JSONObject(reply);
			if (r.optInt("result") == 1) {
				String arg = extra != null ? fields.get("form_list_id") : "submit".equals(actionName) ? "1" : "2";
				call(bridge, "onSubmit", arg);
			} else {
				call(bridge, "reportError", r.optString("message"));
			}
			return reply;
		}

		public static void call(Object bridge, String method, Object... args) throws Exception {
			for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
				if (m.getName().equals(method) && m.getParameterCount() == args.length) {
					m.invoke(bridge, args);
					ShadowLooper.idleMainLooper();
					return;
				}
			}
			throw new AssertionError("no " + method);
		}

		private static String attr(String tag, String name) {
			Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(tag);
			return m.find() ? m.group(1) : null;
		}

		private static String unescape(String s) {
			return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		}
	}

	/** Starts the stand-in server. */
	public static void server() throws Exception {
		StubServer.start();
	}
}
