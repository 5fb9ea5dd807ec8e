/*
 * End-to-end Robolectric tests of the task app. Each test logs in through the app's screens with
 * OfficeApps.logIn, creates a task by posting a form to StubServer's addTask path as another
 * client would, then opens 任务 from the office grid and follows the screens. User ids (wid) and the
 * company id (cid) come from OfficeAppsHandlers, deadlines are Unix seconds, and AppRunner.signOff
 * runs after each test.
 */
package com.solvinia.oa.task;

import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.oa.task.activity.TaskDetail;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.server.OfficeAppsHandlers;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

	@After
	public void signOff() {
		AppRunner.signOff();
	}

	/**
	 * URL-encodes the Chinese text as UTF-8 so it can go into the form body, where characters such
	 * as & or = would otherwise split fields.
	 */
	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** A task a colleague gives me shows in 我的任务 and opens with its description. */
	@Test
	public void taskFromColleagueShowsInMyTasksAndOpens() throws Exception {
		Activity main = logIn(ZHANG);
		long zhang = OfficeAppsHandlers.wid(ZHANG), li = OfficeAppsHandlers.wid(LI), cid = OfficeAppsHandlers.cid(ZHANG);
		// Three days from now in seconds, since 86400 seconds make a day.
		long deadline = System.currentTimeMillis() / 1000 + 3 * 86400;
		// LI creates the task (uid) and ZHANG is its charger, so it belongs under ZHANG's 我的任务
		// with a 负责人 line.
		post("/task_root_url/index.php/interface/addTask", "uid=" + li + "&cid=" + cid + "&title=" + enc("季度报表")
				+ "&description=" + enc("汇总三月数据") + "&deadline=" + deadline + "&degree=2&charger=" + zhang);

		Activity tasks = openApp(main, "任务");
		// waitFor moves the looper clock while it polls, so the list can load from the server.
		waitFor(() -> screenShows(tasks, "季度报表"));
		assertTrue(screenShows(tasks, "负责人:"));

		clickRow(tasks, "季度报表");
		// next returns the activity the row click started, which must be the task detail screen.
		Activity detail = next(tasks);
		assertTrue(detail instanceof TaskDetail);
		waitFor(() -> screenShows(detail, "汇总三月数据"));
	}

	/** A photo picked from the gallery for a task's feedback is uploaded. */
	@Test
	public void feedbackPhotoFromGalleryUploads() throws Exception {
		Activity main = logIn(ZHANG);
		post("/task_root_url/index.php/interface/addTask", "uid=" + OfficeAppsHandlers.wid(LI) + "&cid="
				+ OfficeAppsHandlers.cid(ZHANG) + "&title=" + enc("差旅报销") + "&description=" + enc("附上车票")
				+ "&deadline=" + (System.currentTimeMillis() / 1000 + 86400) + "&charger=" + OfficeAppsHandlers.wid(ZHANG));
		Activity tasks = openApp(main, "任务");
		waitFor(() -> screenShows(tasks, "差旅报销"));
		clickRow(tasks, "差旅报销");
		Activity detail = next(tasks);
		// Opens the feedback screen for this task.
		detail.findViewById(R.id.task_feedback_layout).performClick();
		Activity feedback = next(detail);

		// This click shows a popup window; popup() reads its content view to reach the gallery
		// entry.
		feedback.findViewById(R.id.repeatLayout1).performClick();
		popup().findViewById(R.id.localpic).performClick();
		// The gallery pick is only recorded by Robolectric, so its answer is fed back by hand.
		Intent pick = shadowOf(feedback).getNextStartedActivity();
		File photo = File.createTempFile("photo", ".jpg");
		// Three bytes stand for the picked photo; only that an upload succeeds is checked, by
		// waiting for the 上传附件成功 toast.
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitFor(() -> "上传附件成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Editing a task I created, without touching its urgency, keeps the urgency. */
	@Test
	public void editedTaskKeepsItsUrgency() throws Exception {
		Activity main = logIn(ZHANG);
		long zhang = OfficeAppsHandlers.wid(ZHANG), cid = OfficeAppsHandlers.cid(ZHANG);
		String title = "年度预算" + System.nanoTime(); // a rerun in this JVM must not open an earlier run's task
		// The addTask answer's extendObject holds the new task's id, used afterwards to read the
		// task back with getTask.
		String id = new JSONObject(post("/task_root_url/index.php/interface/addTask", "uid=" + zhang + "&cid=" + cid
				+ "&title=" + enc(title) + "&description=" + enc("列出各部门预算") + "&deadline="
				+ (System.currentTimeMillis() / 1000 + 86400) + "&degree=2&charger=" + OfficeAppsHandlers.wid(LI)))
				.getString("extendObject");
		Activity tasks = openApp(main, "任务");
		// Clicking the title shows a filter popup whose list position 1 switches to tasks the user
		// created.
		tasks.findViewById(R.id.task_title_name).performClick();
		((ListView) popup()).performItemClick(null, 1, 1); // 我发起的
		waitFor(() -> screenShows(tasks, title));
		clickRow(tasks, title);
		Activity detail = next(tasks);
		waitFor(() -> screenShows(detail, "列出各部门预算"));
		// The detail screen's menu popup holds the edit entry.
		detail.findViewById(R.id.chooseBtn).performClick();
		popup().findViewById(R.id.task_bianji_layout).performClick();
		Activity edit = next(detail);
		// Confirms the edit screen with no field changed.
		edit.findViewById(R.id.task_add_sure).performClick();
		waitFor(edit::isFinishing);

		// Reads the task from the server after the edit.
		String task = post("/task_root_url/index.php/interface/getTask", "uid=" + zhang + "&cid=" + cid + "&taskId=" + id);
		// degree=2 was posted, and the server must still report it as 紧急.
		assertEquals("紧急", new JSONObject(task).getJSONObject("extendObject").getString("degree"));
	}

	/**
	 * The content of the last popup the application showed, so it must be called just after the
	 * click that opened it.
	 */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
