package com.solvinia.circle;

import static com.dornelio.ibs.AppRunner.layout;
import static com.dornelio.ibs.AppRunner.logIn;
import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.shows;
import static com.dornelio.ibs.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.google.protobuf.ExtensionRegistry;
import com.solvinia.boji.park.mine.ActParkSetting;
import com.solvinia.circle.ui.activity.ActSolviniaCircleTimeline;
import com.solvinia.circle.ui.activity.ActSolviniaPostWave;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import solvinia.protobuf.Frame.PBFrame;
import solvinia.protobuf.circle.Circle;
import stub.server.LoginHandlers;
import stub.server.StubServer;

/** The Discover tab's circle (post a wave with a photo, see it listed) and the Mine tab, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

	static final String ZHANG = "13800000001", LI = "13800000002", PWD = "123456";

	@After
	public void closeSocket() {
		AppRunner.signOff();
	}

	@Test
	public void discoverOpensCircleAndPostsAPhotoWaveThatIsListed() throws Exception {
		Activity main = logIn(ZHANG, PWD);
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
		Activity main = logIn(ZHANG, PWD);
		main.findViewById(R.id.me).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.findViewById(R.id.rl_setting).isShown());
		// the profile row shows the signed-in user once the first sync has stored them
		String name = LoginHandlers.account(ZHANG).info().getRealname();
		waitFor(() -> ((TextView) main.findViewById(R.id.id_name)).getText().toString().equals(name));

		main.findViewById(R.id.rl_setting).performClick();
		Activity settings = next(main);
		assertEquals(ActParkSetting.class, settings.getClass());
		assertTrue(settings.findViewById(R.id.rl_modify_pwd).isShown());
	}

	@Test
	public void aLikeFromTheTimelineReachesTheServerAndCanBeTakenBack() throws Exception {
		StubServer.start();
		long waveId = postAs(LoginHandlers.account(LI).uid, "Lunch at the canteen");
		Activity main = logIn(ZHANG, PWD);
		main.findViewById(R.id.discover).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.view_circle).performClick();
		Activity timeline = next(main);

		rowShowing(timeline, "Lunch at the canteen").findViewById(R.id.like_container).performClick();
		// the server counts the like, and the row shows it once the reply is stored
		waitFor(() -> likes(waveId) == 1 && "1".equals(likeCount(timeline, "Lunch at the canteen")));

		// a second tap takes the like back
		rowShowing(timeline, "Lunch at the canteen").findViewById(R.id.like_container).performClick();
		waitFor(() -> likes(waveId) == 0);
	}

	static String likeCount(Activity timeline, String text) {
		View row = rowNow(timeline, text);
		return row == null ? null : ((TextView) row.findViewById(R.id.like_count)).getText().toString();
	}

	// ---------------------------------------------------------------- helpers

	/** The timeline row whose text contains `text`, once it is listed. */
	static View rowShowing(Activity activity, String text) throws Exception {
		waitFor(() -> rowNow(activity, text) != null);
		return rowNow(activity, text);
	}

	/** The timeline row (laid out) whose text contains `text`, or null. */
	static View rowNow(Activity activity, String text) {
		layout(activity.getWindow().getDecorView());
		ListView list = (ListView) activity.findViewById(R.id.lv_circle_home);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Another user's phone: sends one frame to the wave server. */
	static PBFrame call(long uid, PBFrame.Builder frame) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/circle_base_url/").openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			out.write(frame.setPassportId(uid).build().toByteArray());
		}
		ExtensionRegistry registry = ExtensionRegistry.newInstance();
		Circle.registerAllExtensions(registry);
		try (InputStream in = c.getInputStream()) {
			return PBFrame.parseFrom(in.readAllBytes(), registry);
		}
	}

	static long postAs(long uid, String text) throws Exception {
		return call(uid, PBFrame.newBuilder().setCmd(PBFrame.Cmd.Cmd_SendWave).setExtension(Circle.sendWaveReq,
				Circle.PBSendWaveReq.newBuilder().setWave(Circle.PBWave.newBuilder().setBody(
						Circle.PBWaveBody.newBuilder().addItems(Circle.PBWaveBody.Item.newBuilder().setText(text)))).build()))
				.getExtension(Circle.sendWaveResp).getWave().getId();
	}

	/** The like count of a wave as the server has it. */
	static int likes(long waveId) {
		try {
			for (Circle.PBWaveAbstract a : call(LoginHandlers.account(LI).uid, PBFrame.newBuilder()
					.setCmd(PBFrame.Cmd.Cmd_FetchWaveIds).setExtension(Circle.fetchWaveIdsReq,
							Circle.PBFetchWaveIdsReq.getDefaultInstance())).getExtension(Circle.fetchWaveIdsResp)
					.getAbstractsList()) {
				if (a.getWaveId() == waveId) {
					return a.getLikeCommentCount();
				}
			}
			return -1;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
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
