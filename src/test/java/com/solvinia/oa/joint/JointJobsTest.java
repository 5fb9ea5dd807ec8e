package com.solvinia.oa.joint;

import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvinia.oa.joint.activity.JointMainContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stub.server.OfficeAppsHandlers;

@RunWith(RobolectricTestRunner.class)
public class JointJobsTest {

	/** A notice a colleague sends me waits under 待办事项 and opens with its content. */
	@Test
	public void noticeFromColleagueWaitsAndOpens() throws Exception {
		Activity main = logIn(ZHANG);
		long zhang = OfficeAppsHandlers.wid(ZHANG), li = OfficeAppsHandlers.wid(LI), cid = OfficeAppsHandlers.cid(ZHANG);
		post("/joint_root_url/api/create", "wid=" + li + "&cid=" + cid + "&cot_towids=" + zhang + "&cot_title="
				+ URLEncoder.encode("周五团建", StandardCharsets.UTF_8) + "&cot_content="
				+ URLEncoder.encode("下午三点出发", StandardCharsets.UTF_8) + "&cot_need_reply=1&cot_attaches=");

		Activity joint = openApp(main, "协同");
		waitFor(() -> screenShows(joint, "周五团建"));
		clickRow(joint, "周五团建");
		Activity detail = next(joint);
		assertTrue(detail instanceof JointMainContainer);
		waitFor(() -> screenShows(detail, "下午三点出发"));
	}
}
