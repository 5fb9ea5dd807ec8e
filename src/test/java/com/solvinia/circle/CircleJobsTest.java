/*
 * Drives the circle and Mine-tab screens end to end under Robolectric. Each test signs in through
 * AppRunner.logIn, clicks through the real activities, and polls with waitFor until the UI or the
 * server shows the step's effect. Several tests call StubServer.start first and seed waves through
 * postAs. postAs posts protobuf frames over HTTP as another user, so the app sees those waves when
 * it fetches the timeline. rowNow and rowShowing find a list row by its laid-out text, and likes
 * reads counts back from the server to check what the app sent.
 */
package com.solvinia.circle;

import static com.dornelio.ibs.AppRunner.layout;
import static com.dornelio.ibs.AppRunner.logIn;
import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.shows;
import static com.dornelio.ibs.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.google.protobuf.ExtensionRegistry;
import com.solvinia.boji.park.mine.ActParkSetting;
import com.solvinia.boji.park.mine.ActParkUserProtocol;
import com.solvinia.circle.ui.activity.ActSolviniaCircleEditLink;
import com.solvinia.circle.ui.activity.ActSolviniaCirclePostLink;
import com.solvinia.circle.ui.activity.ActSolviniaCircleTimeline;
import com.solvinia.circle.ui.activity.ActSolviniaPostWave;
import com.solvinia.circle.ui.activity.ActSolviniaWaveDetail;
import com.solvinia.common.wediget.LeftTimeTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import solvinia.protobuf.Frame.PBFrame;
import solvinia.protobuf.circle.Circle;
import stub.server.CircleHandlers;
import stub.server.LoginHandlers;
import stub.server.StubServer;

/**
 * The Discover tab's circle (post a wave with a photo or a link, see it listed, page through the timeline) and
 * the Mine tab (settings, the user agreement, the update check), through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

	/**
	 * Two accounts that LoginHandlers already knows, both with password PWD. Tests sign in as
	 * ZHANG and seed waves as LI, so the timeline holds posts from someone other than the viewer.
	 */
	static final String ZHANG = "13800000001", LI = "13800000002", PWD = "123456";

	@After
	public void closeSocket() {
		// Runs after every test, so each test begins with its own logIn.
		AppRunner.signOff();
	}

	@Test
	public void discoverOpensCircleAndPostsAPhotoWaveThatIsListed() throws Exception {
		Activity main = logIn(ZHANG, PWD);
		main.findViewById(R.id.discover).performClick();
		// Runs the tasks the tab click queued on the main looper, so the circle entry is in place
		// before it is clicked.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.view_circle).performClick();
		// The class assertion below proves that the entry opened the timeline and not some other
		// screen.
		Activity timeline = next(main);
		assertEquals(ActSolviniaCircleTimeline.class, timeline.getClass());

		// the pen offers camera, album or link: take a photo
		timeline.findViewById(R.id.iv_edit).performClick();
		// The pen's chooser is the most recent dialog, so its camera button is reached through
		// ShadowDialog.
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id.btn_camera_photo).performClick();
		// Robolectric records the camera intent instead of launching anything, so the test plays
		// the camera's part itself.
		Intent camera = shadowOf(timeline).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The file must exist at EXTRA_OUTPUT before the result arrives, because the result intent
		// below carries no image.
		writePhoto((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Delivers RESULT_OK with an empty Intent, so the only photo the app can find is the file
		// written just above.
		shadowOf(timeline).receiveResult(camera, Activity.RESULT_OK, new Intent());

		Activity post = next(timeline);
		assertEquals(ActSolviniaPostWave.class, post.getClass());
		((EditText) post.findViewById(R.id.et_release_text)).setText("Sunny day in the park");
		// The title bar's right-hand text acts as the send button. Success is seen only through
		// the screen finishing.
		post.findViewById(R.id.tv_right_title).performClick();
		// the photo is uploaded, then the wave is sent; the screen closes on success
		waitFor(post::isFinishing);

		// Lays the decor view out again on every poll. Rows added after the server replies need a
		// layout pass before shows can search their text.
		waitFor(() -> {
			layout(timeline.getWindow().getDecorView());
			return shows(timeline.getWindow().getDecorView(), "Sunny day in the park");
		});

		// back on Discover, the teaser names the newest wave
		timeline.finish();
		// Once the timeline is finished, control is back on main, and the Discover teaser must
		// pick up the new wave by itself.
		waitFor(() -> ((TextView) main.findViewById(R.id.id_circle_title)).getText().toString()
				.contains("Sunny day in the park"));
	}

	@Test
	public void mineTabShowsTheUserAndOpensSettings() throws Exception {
		Activity main = logIn(ZHANG, PWD);
		main.findViewById(R.id.me).performClick();
		ShadowLooper.idleMainLooper();
		// The settings row being shown proves that the Mine tab is the one on screen.
		assertTrue(main.findViewById(R.id.rl_setting).isShown());
		// the profile row shows the signed-in user once the first sync has stored them
		String name = LoginHandlers.account(ZHANG).info().getRealname();
		waitFor(() -> ((TextView) main.findViewById(R.id.id_name)).getText().toString().equals(name));

		main.findViewById(R.id.rl_setting).performClick();
		Activity settings = next(main);
		assertEquals(ActParkSetting.class, settings.getClass());
		assertTrue(settings.findViewById(R.id.rl_modify_pwd).isShown());

		// about, then the user agreement, which has its text
		settings.findViewById(R.id.rl_about_park).performClick();
		Activity about = next(settings);
		about.findViewById(R.id.rl_user_protocol).performClick();
		Activity agreement = next(about);
		assertEquals(ActParkUserProtocol.class, agreement.getClass());
		// Compares against the string resource, so the test checks that the screen shows it rather
		// than any fixed wording.
		assertEquals(agreement.getString(R.string.park_user_protocol_text),
				((TextView) agreement.findViewById(R.id.tv_user_protocol)).getText().toString());
	}

	@Test
	public void aPasswordChangedInSettingsIsNotSentInTheAddress() throws Exception {
		// Signs in as LI and changes the password from PWD to "654321".
		Activity main = logIn(LI, PWD);
		main.findViewById(R.id.me).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.rl_setting).performClick();
		Activity settings = next(main);
		settings.findViewById(R.id.rl_modify_pwd).performClick();
		Activity modify = next(settings);
		((EditText) modify.findViewById(R.id.id_et_password)).setText(PWD);
		((EditText) modify.findViewById(R.id.et_new_password)).setText("654321");
		((EditText) modify.findViewById(R.id.et_new_password_again)).setText("654321");
		modify.findViewById(R.id.btn_sub_order).performClick();
		// The success toast is the only sign from the UI that the change went through.
		waitFor(() -> ShadowToast.showedToast("密码修改成功!"));
		// String.valueOf turns a null passwordChangeQuery into "null". That still contains no
		// "654321", so the assertion holds whether or not a query string was recorded.
		assertFalse(String.valueOf(CircleHandlers.passwordChangeQuery).contains("654321"));
	}

	@Test
	public void aCountdownStartedAgainDropsOneSecondASecond() throws Exception {
		// A bare Activity hosts the widget on its own, with no app screen or server involved.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LeftTimeTextView time = new LeftTimeTextView(activity);
		activity.setContentView(time);
		ShadowLooper.idleMainLooper();
		// Two starts in a row must leave only one running countdown. After one second of looper
		// time the text must read 00分58秒, the same as after a single start.
		time.setTime(1, 0, () -> { });
		time.setTime(1, 0, () -> { });
		// Advances the paused main looper's clock by one second and runs the callbacks due in that
		// time.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("00分58秒", time.getText().toString());
		// and so does one started again after a stop
		time.stop();
		time.setTime(1, 0, () -> { });
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("00分58秒", time.getText().toString());
	}

	@Test
	public void theTimelineLoadsMorePagesUpToTheThird() throws Exception {
		// Started before logIn because postAs talks to StubServer.BASE directly.
		StubServer.start();
		// %02d plus the trailing period keeps each text from matching inside another under
		// contains-matching. For example, "Wave 04." never appears inside "Wave 45.".
		for (int i = 1; i <= 45; i++) {
			postAs(LoginHandlers.account(LI).uid, String.format("Wave %02d.", i));
		}
		Activity main = logIn(ZHANG, PWD);
		main.findViewById(R.id.discover).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.view_circle).performClick();
		Activity timeline = next(main);
		// Waits until the first page has been listed, which includes "Wave 45.".
		rowShowing(timeline, "Wave 45.");

		// scrolling to the end loads the next page each time; the oldest wave is on the third
		ListView list = (ListView) timeline.findViewById(R.id.lv_circle_home);
		waitFor(() -> {
			// Each poll jumps to the last item, which pulls in the next page if one is left.
			// rowNow sees only rows that are laid out, so "Wave 01." counts only once it is loaded
			// and scrolled into view.
			list.setSelection(list.getCount() - 1);
			return rowNow(timeline, "Wave 01.") != null;
		});
	}

	@Test
	public void aSharedLinkIsPostedWithTheTitleOfItsPage() throws Exception {
		Activity main = logIn(ZHANG, PWD);
		main.findViewById(R.id.discover).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.view_circle).performClick();
		Activity timeline = next(main);
		timeline.findViewById(R.id.iv_edit).performClick();
		// The chooser's link button opens the link editor instead of the camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_post_link).performClick();
		Activity edit = next(timeline);
		assertEquals(ActSolviniaCircleEditLink.class, edit.getClass());

		// a page that can't be fetched: the post screen opens with the bare link
		EditText link = (EditText) edit.findViewById(R.id.et_release_text);
		// A page the server cannot serve: the post screen still opens, but tv_link_title stays
		// GONE.
		link.setText("http://www.opark.test/no_such_page/");
		edit.findViewById(R.id.tv_right_title).performClick();
		Activity bare = next(edit);
		assertEquals(View.GONE, bare.findViewById(R.id.tv_link_title).getVisibility());
		// Closed so the second send below opens a fresh post screen from edit.
		bare.finish();

		// the link parser fetches the page (the park's O'Park page) and answers its title and image
		link.setText("http://www.opark.test/opark_base_url/");
		edit.findViewById(R.id.tv_right_title).performClick();
		Activity post = next(edit);
		assertEquals(ActSolviniaCirclePostLink.class, post.getClass());
		// The title comes from the fetched page, not from the typed address.
		assertEquals("O'Park 园区在线", ((TextView) post.findViewById(R.id.tv_link_title)).getText().toString());
		// The picUrl extra must point at logo.png under the page's own path on StubServer.BASE,
		// even though a different host was typed.
		assertEquals(StubServer.BASE + "/opark_base_url/logo.png", post.getIntent().getStringExtra("picUrl"));

		((EditText) post.findViewById(R.id.et_release_text)).setText("Our park online");
		post.findViewById(R.id.tv_right_title).performClick();
		waitFor(post::isFinishing);
		// The new row must carry both the page title and the text the user typed.
		View row = rowShowing(timeline, "O'Park 园区在线");
		assertTrue(shows(row, "Our park online"));
	}

	@Test
	public void anUpdateDialogWhenTheServerHoldsANewerVersion() throws Exception {
		StubServer.start();
		// Puts release "1.1" with the given description on the server, so the version check in
		// settings finds an update.
		CircleHandlers.publish("huhooibs", 2, "1.1", "圈子分享链接");
		Activity main = logIn(ZHANG, PWD);
		main.findViewById(R.id.me).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.rl_setting).performClick();
		Activity settings = next(main);
		// opening the settings checks the version
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(update).getMessage().toString();
		// The message must begin with update_desc_formate filled with "1.1" and end with the
		// published description.
		assertTrue(message, message.startsWith(settings.getString(R.string.update_desc_formate, "1.1"))
				&& message.endsWith("圈子分享链接"));
		// The positive button must start an activity whose data is the download URL for
		// huhooibs-1.1.apk on the server.
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(StubServer.BASE + "/downloads/huhooibs-1.1.apk",
				shadowOf(settings).getNextStartedActivity().getDataString());

		// Discover offers the companion park app, which is not installed, for download
		settings.finish();
		main.findViewById(R.id.discover).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.btn_go_opark).performClick();
		// getLatestAlertDialog keeps returning update until a new dialog appears, so the test
		// waits for a different instance.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != update);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("园区在线"));
	}

	@Test
	public void aLikeFromTheTimelineReachesTheServerAndCanBeTakenBack() throws Exception {
		StubServer.start();
		// The returned wave id lets likes find this wave among the server's abstracts.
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
		// likes returns -1 when the wave is missing, so 0 here means the wave is still listed with
		// its like removed.
		waitFor(() -> likes(waveId) == 0);
	}

	@Test
	public void aWaveDetailStillShowsItsWaveWhenRestored() throws Exception {
		StubServer.start();
		postAs(LoginHandlers.account(LI).uid, "Coffee on the terrace");
		Activity main = logIn(ZHANG, PWD);
		main.findViewById(R.id.discover).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.view_circle).performClick();
		Activity timeline = next(main);
		rowShowing(timeline, "Coffee on the terrace").performClick();
		// The detail intent is captured, not run, so buildActivity can drive that screen's
		// lifecycle step by step.
		Intent open = shadowOf(timeline).getNextStartedActivity();
		ActivityController<ActSolviniaWaveDetail> detail = Robolectric.buildActivity(ActSolviniaWaveDetail.class, open)
				.setup();
		waitFor(() -> shows(laidOut(detail.get()), "Coffee on the terrace"));

		// the system ends the app in the background and, back in it, restores the screen from its saved state
		Bundle saved = new Bundle();
		// Saves state and then tears the screen down, the way the system does when it ends a
		// backgrounded app.
		detail.saveInstanceState(saved).pause().stop().destroy();
		// Same intent plus the saved Bundle: the new instance must still show the wave after
		// setup(saved).
		Activity restored = Robolectric.buildActivity(ActSolviniaWaveDetail.class, open).setup(saved).get();
		waitFor(() -> shows(laidOut(restored), "Coffee on the terrace"));
	}

	@Test
	public void aPersonalPageStopsItsSpinnerOnceTheNextPageIsLoaded() throws Exception {
		StubServer.start();
		for (int i = 1; i <= 25; i++) {
			postAs(LoginHandlers.account(LI).uid, String.format("Note %02d.", i));
		}
		Activity main = logIn(ZHANG, PWD);
		main.findViewById(R.id.discover).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.view_circle).performClick();
		Activity timeline = next(main);
		// Tapping the avatar on a wave opens that poster's page, which uses the same
		// lv_circle_home list id.
		rowShowing(timeline, "Note 25.").findViewById(R.id.id_avatar).performClick();
		Activity page = next(timeline);
		rowShowing(page, "Note 25.");

		// scrolling to the end loads the older waves; the spinner that load started stops with it
		ListView list = (ListView) page.findViewById(R.id.lv_circle_home);
		// Same scroll-to-end polling as the timeline test. "Note 01." shows up only after the
		// older waves have loaded.
		waitFor(() -> {
			list.setSelection(list.getCount() - 1);
			return rowNow(page, "Note 01.") != null;
		});
		// Once the last load has finished, its progress spinner must be GONE.
		assertEquals(View.GONE, page.findViewById(R.id.circle_pregress_bar).getVisibility());
	}

	/**
	 * Returns null when the row is not laid out. The caller's "1".equals then yields false, and
	 * waitFor simply tries again.
	 */
	static String likeCount(Activity timeline, String text) {
		View row = rowNow(timeline, text);
		return row == null ? null : ((TextView) row.findViewById(R.id.like_count)).getText().toString();
	}

	// ---------------------------------------------------------------- helpers

	/** The timeline row whose text contains `text`, once it is listed. */
	static View rowShowing(Activity activity, String text) throws Exception {
		// rowNow is called a second time so the returned view comes from a fresh layout pass.
		waitFor(() -> rowNow(activity, text) != null);
		return rowNow(activity, text);
	}

	/** The activity's window, laid out. */
	static View laidOut(Activity activity) {
		layout(activity.getWindow().getDecorView());
		return activity.getWindow().getDecorView();
	}

	/** The timeline row (laid out) whose text contains `text`, or null. */
	static View rowNow(Activity activity, String text) {
		// Searches only the ListView's children, meaning rows that are currently laid out. Rows
		// scrolled off the screen are not found.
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
		// Sends one frame to /circle_base_url/ on StubServer. The passport id is set to uid, so
		// the request stands for that user without an app session.
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/circle_base_url/").openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			out.write(frame.setPassportId(uid).build().toByteArray());
		}
		// Circle's extensions must be registered. Without them the reply's extension fields would
		// parse as unknown fields, and getExtension would return defaults.
		ExtensionRegistry registry = ExtensionRegistry.newInstance();
		Circle.registerAllExtensions(registry);
		try (InputStream in = c.getInputStream()) {
			return PBFrame.parseFrom(in.readAllBytes(), registry);
		}
	}

	static long postAs(long uid, String text) throws Exception {
		// A SendWave request whose body holds one text item. The id is read from the reply's
		// sendWaveResp.
		return call(uid, PBFrame.newBuilder().setCmd(PBFrame.Cmd.Cmd_SendWave).setExtension(Circle.sendWaveReq,
				Circle.PBSendWaveReq.newBuilder().setWave(Circle.PBWave.newBuilder().setBody(
						Circle.PBWaveBody.newBuilder().addItems(Circle.PBWaveBody.Item.newBuilder().setText(text)))).build()))
				.getExtension(Circle.sendWaveResp).getWave().getId();
	}

	/** The like count of a wave as the server has it. */
	static int likes(long waveId) {
		try {
			// Fetches every wave abstract as LI and scans for the id. Each call is a fresh HTTP
			// round trip, which waitFor repeats on every poll.
			for (Circle.PBWaveAbstract a : call(LoginHandlers.account(LI).uid, PBFrame.newBuilder()
					.setCmd(PBFrame.Cmd.Cmd_FetchWaveIds).setExtension(Circle.fetchWaveIdsReq,
							Circle.PBFetchWaveIdsReq.getDefaultInstance())).getExtension(Circle.fetchWaveIdsResp)
					.getAbstractsList()) {
				if (a.getWaveId() == waveId) {
					return a.getLikeCommentCount();
				}
			}
			// -1 marks a wave the server did not list. That keeps it apart from a real count of 0.
			return -1;
		} catch (Exception e) {
			// Checked exceptions are wrapped so callers need no throws clause, such as the waitFor
			// condition in the like test.
			throw new IllegalStateException(e);
		}
	}

	/** What the camera would do: write a small JPEG where the app asked. */
	static void writePhoto(Uri target) throws Exception {
		// The output Uri names a file path. Its parent directories are created because the camera
		// would normally be the one to write there.
		File file = new File(target.getPath());
		file.getParentFile().mkdirs();
		// A 64x48 bitmap filled with one colour and saved as JPEG at quality 90, enough for the
		// app to upload a real image file.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF4A90D9);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
