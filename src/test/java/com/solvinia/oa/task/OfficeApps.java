package com.solvinia.oa.task;

import static com.dornelio.ibs.AppRunner.find;
import static com.dornelio.ibs.AppRunner.shows;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** Signs in through the app's screens and opens office apps from the office tab's app grid. */
public final class OfficeApps {

	public static final String ZHANG = "13800000001", LI = "13800000002", PWD = "123456";

	private OfficeApps() {
	}

	/** Moves the looper clock with real time while waiting. */
	private static final Runnable CLOCK = () -> ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);

	/** AppRunner.waitFor, the looper clock moving with real time. */
	public static void waitFor(BooleanSupplier done) throws Exception {
		AppRunner.waitFor(CLOCK, done);
	}

	/** The activity that `from` starts next. */
	public static Activity next(Activity from) throws Exception {
		return AppRunner.next(CLOCK, from);
	}

	/** From the launcher: log in and land on the main screen. */
	public static Activity logIn(String account) throws Exception {
		return next(AppRunner.typeAndLogin(AppRunner.loginScreen(), account, PWD));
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
		AppRunner.layout(view.getRootView());
	}

	public static boolean screenShows(Activity a, String text) {
		layout(a.getWindow().getDecorView());
		return shows(a.getWindow().getDecorView(), text);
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
