package com.solvinia.oa.task;

import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dornelio.ibs.AppRunner;
import com.solvinia.oa.task.activity.TaskDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stub.server.OfficeAppsHandlers;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

	@After
	public void signOff() {
		AppRunner.signOff();
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** A task a colleague gives me shows in 我的任务 and opens with its description. */
	@Test
	public void taskFromColleagueShowsInMyTasksAndOpens() throws Exception {
		Activity main = logIn(ZHANG);
		long zhang = OfficeAppsHandlers.wid(ZHANG), li = OfficeAppsHandlers.wid(LI), cid = OfficeAppsHandlers.cid(ZHANG);
		long deadline = System.currentTimeMillis() / 1000 + 3 * 86400;
		post("/task_root_url/index.php/interface/addTask", "uid=" + li + "&cid=" + cid + "&title=" + enc("季度报表")
				+ "&description=" + enc("汇总三月数据") + "&deadline=" + deadline + "&degree=2&charger=" + zhang);

		Activity tasks = openApp(main, "任务");
		waitFor(() -> screenShows(tasks, "季度报表"));
		assertTrue(screenShows(tasks, "负责人:"));

		clickRow(tasks, "季度报表");
		Activity detail = next(tasks);
		assertTrue(detail instanceof TaskDetail);
		waitFor(() -> screenShows(detail, "汇总三月数据"));
	}
}
