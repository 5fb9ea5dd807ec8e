package com.dornelio.ibs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvinia.ActSolviniaIndex;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.ui.activity.ActSolviniaLogin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** Runs the app under Robolectric as Android would: from the launcher, following the screens it starts. */
public final class AppRunner {

	private AppRunner() {
	}

	/** Starts the stand-in server and launches the activity that the manifest declares as MAIN/LAUNCHER. */
	public static Activity launch() throws Exception {
		StubServer.start();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return follow(start(intent));
	}

	/** Starts the stand-in server and launches one of the manifest's MAIN/LAUNCHER activities by its class name. */
	public static Activity launch(String activity) throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
			if (info.activityInfo.name.equals(activity)) {
				return follow(start(intent.setClassName(app, activity)));
			}
		}
		throw new IllegalArgumentException(activity + " is not a start of the manifest");
	}

	/** Creates, starts and resumes the activity an intent names. */
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	/** While the activity has finished after starting another, goes on to that one. */
	public static Activity follow(Activity activity) throws Exception {
		Intent next;
		while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = start(next);
		}
		return activity;
	}

	/** Runs the started services and the main looper until the condition holds (replies arrive on other threads). */
	public static void waitFor(BooleanSupplier done) throws Exception {
		waitFor(ShadowLooper::idleMainLooper, done);
	}

	/** The same, with `idle` running the main looper each round (e.g. moving its clock with real time). */
	public static void waitFor(Runnable idle, BooleanSupplier done) throws Exception {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			runStartedServices();
			idle.run();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", done.getAsBoolean());
	}

	private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
	private static int startId;

	/** Delivers startService intents as Android does: one service instance a class, onStartCommand each. */
	public static void runStartedServices() throws Exception {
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

	/** The activity that `from` starts next, once the work behind it is done. */
	public static Activity next(Activity from) throws Exception {
		return next(ShadowLooper::idleMainLooper, from);
	}

	public static Activity next(Runnable idle, Activity from) throws Exception {
		waitFor(idle, () -> shadowOf(from).peekNextStartedActivity() != null);
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** The login screen from the launcher: through the guide on a first launch, else directly. */
	public static Activity loginScreen() throws Exception {
		Activity first = launch();
		if (first instanceof ActSolviniaIndex) {
			first.findViewById(R.id.btn_login_immediately).performClick();
			first = follow(first);
		}
		assertTrue(first instanceof ActSolviniaLogin);
		return first;
	}

	public static Activity typeAndLogin(Activity login, String account, String pwd) {
		((EditText) login.findViewById(R.id.id_et_account)).setText(account);
		((EditText) login.findViewById(R.id.id_et_password)).setText(pwd);
		login.findViewById(R.id.id_login).performClick();
		return login;
	}

	/** From the launcher: log in and land on the main screen. */
	public static Activity logIn(String account, String pwd) throws Exception {
		return next(typeAndLogin(loginScreen(), account, pwd));
	}

	/** The app's singletons outlive a test: close its socket and its user's database. */
	public static void signOff() {
		WebSocketClientManager.getInstance().closeConnect(1000, "test over");
		DatabaseManager.releaseInstance();
	}

	/** True when a visible text view under root contains the text. */
	public static boolean shows(View root, String text) {
		return find(root, text) != null;
	}

	/** The visible text view under root whose text contains `text`, or null. */
	public static TextView find(View root, String text) {
		if (root == null || root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lays out a view so that list rows exist as child views. */
	public static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
	}

	/** The texts of the visible text views, top to bottom. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static File screenshot(Activity activity, String path) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
