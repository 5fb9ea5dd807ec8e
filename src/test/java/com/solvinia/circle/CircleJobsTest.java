package com.solvinia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.boji.park.mine.ActParkSetting;
import com.solvinia.circle.ui.activity.ActSolviniaCircleTimeline;
import com.solvinia.circle.ui.activity.ActSolviniaPostWave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stub.server.LoginHandlers;

/** The Discover tab's circle (post a wave with a photo, see it listed) and the Mine tab, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

	static final String ZHANG = "13800000001", PWD = "123456";

	@Test
	public void discoverOpensCircleAndPostsAPhotoWaveThatIsListed() throws Exception {
		Activity main = logIn(ZHANG);
		main.findViewById(R.id.discover).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.view_circle).performClick();
		Activity timeline = next(main);
		assertEquals(ActSolviniaCircleTimeline.class, timeline.getClass());

		// the pen offers camera, album or link: take a photo
		timeline.findViewById(R.id.iv_edit).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id.btn_camera_photo).performClick();
		Intent camera = shadowOf(timeline).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		writePhoto((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(timeline).receiveResult(camera, Activity.RESULT_OK, new Intent());

		Activity post = next(timeline);
		assertEquals(ActSolviniaPostWave.class, post.getClass());
		((EditText) post.findViewById(R.id.et_release_text)).setText("Sunny day in the park");
		post.findViewById(R.id.tv_right_title).performClick();
		// the photo is uploaded, then the wave is sent; the screen closes on success
		waitFor(post::isFinishing);

		waitFor(() -> {
			layout(timeline.getWindow().getDecorView());
			return shows(timeline.getWindow().getDecorView(), "Sunny day in the park");
		});

		// back on Discover, the teaser names the newest wave
		timeline.finish();
		waitFor(() -> ((TextView) main.findViewById(R.id.id_circle_title)).getText().toString()
				.contains("Sunny day in the park"));
	}

	@Test
	public void mineTabShowsTheUserAndOpensSettings() throws Exception {
		Activity main = logIn(ZHANG);
		main.findViewById(R.id.me).performClick();
		ShadowLooper.idleMainLooper();
		String name = LoginHandlers.account(ZHANG).info().getRealname();
		waitFor(() -> ((TextView) main.findViewById(R.id.id_name)).getText().toString().equals(name));

		main.findViewById(R.id.rl_setting).performClick();
		Activity settings = next(main);
		assertEquals(ActParkSetting.class, settings.getClass());
		assertNotNull(settings.findViewById(R.id.rl_modify_pwd));
	}

	// ---------------------------------------------------------------- helpers

	/** From the launcher: log in and land on the main screen. */
	static Activity logIn(String account) throws Exception {
		Activity index = AppRunner.launch();
		index.findViewById(R.id.btn_login_immediately).performClick();
		Activity login = AppRunner.follow(index);
		((EditText) login.findViewById(R.id.id_et_account)).setText(account);
		((EditText) login.findViewById(R.id.id_et_password)).setText(PWD);
		login.findViewById(R.id.id_login).performClick();
		Activity main = next(login);
		waitFor(() -> LoginHandlers.online(LoginHandlers.account(account).uid));
		return main;
	}

	static Activity next(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return AppRunner.start(shadowOf(from).getNextStartedActivity());
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", done.getAsBoolean());
	}

	static boolean shows(View root, String text) {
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

	/** Lays out a screen so that list rows exist as child views. */
	static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
	}

	/** What the camera would do: write a small JPEG where the app asked. */
	static void writePhoto(Uri target) throws Exception {
		File file = new File(target.getPath());
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF4A90D9);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
