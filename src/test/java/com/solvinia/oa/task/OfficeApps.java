package com.solvinia.oa.task;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.chat.mgr.WebSocketClientManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** Signs in through the app's screens and opens office apps from the office tab's app grid. */
public final class OfficeApps {

	public static final String ZHANG = "13800000001", LI = "13800000002", PWD = "123456";

	private OfficeApps() {
	}

	/**
	 * Runs the main looper, its clock moving with real time, and the services the app starts until
	 * the condition holds.
	 */
	public static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			runStartedServices();
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", done.getAsBoolean());
	}

	private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
	private static int startId;

	/** Delivers startService intents as Android does: one service instance a class, onStartCommand each. */
	static void runStartedServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			ServiceController<? extends Service> service = SERVICES.get(type.getName());
			if (service == null || service.get().getApplication() != app) {
				service = Robolectric.buildService(type, intent).create();
				SERVICES.put(type.getName(), service);
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
	}

	/** The app's singletons outlive a test: close its socket and its user's database. */
	public static void signOff() {
		WebSocketClientManager.getInstance().closeConnect(1000, "test over");
		DatabaseManager.releaseInstance();
	}

	/** The activity that `from` starts next. */
	public static Activity next(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return AppRunner.start(shadowOf(from).getNextStartedActivity());
	}

	/** From the launcher: log in and land on the main screen. */
	public static Activity logIn(String account) throws Exception {
		Activity index = AppRunner.launch();
		index.findViewById(R.id.btn_login_immediately).performClick();
		Activity login = AppRunner.follow(index);
		((EditText) login.findViewById(R.id.id_et_account)).setText(account);
		((EditText) login.findViewById(R.id.id_et_password)).setText(PWD);
		login.findViewById(R.id.id_login).performClick();
		return next(login);
	}

	/** Office tab, then the app grid's entry with this name. */
	public static Activity openApp(Activity main, String name) throws Exception {
		main.findViewById(R.id.office).performClick();
		waitFor(() -> gridItem(main.getWindow().getDecorView(), name) != null);
		View item = gridItem(main.getWindow().getDecorView(), name);
		AdapterView<?> grid = (AdapterView<?>) item.getParent();
		int pos = grid.getPositionForView(item);
		grid.performItemClick(item, pos, grid.getItemIdAtPosition(pos));
		return next(main);
	}

	private static View gridItem(View root, String name) {
		layout(root);
		if (root instanceof GridView) {
			GridView grid = (GridView) root;
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (shows(grid.getChildAt(i), name)) {
					return grid.getChildAt(i);
				}
			}
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = gridItem(((ViewGroup) root).getChildAt(i), name);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Lays out a view tree so that list rows exist as child views. */
	public static void layout(View view) {
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}

	/** True when a visible text view under root contains the text. */
	public static boolean shows(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean screenShows(Activity a, String text) {
		layout(a.getWindow().getDecorView());
		return shows(a.getWindow().getDecorView(), text);
	}

	/** The visible view under root whose text contains `text`, or null. */
	public static View find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Clicks the list row that shows the text, as a tap on it would. */
	public static void clickRow(Activity a, String text) {
		layout(a.getWindow().getDecorView());
		View row = find(a.getWindow().getDecorView(), text);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
	}

	/** A form post to the stand-in server, as another client would send it; returns the body. */
	public static String post(String path, String form) throws Exception {
		StubServer.start();
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
