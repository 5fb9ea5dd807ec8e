package com.solvinia.oa.joint;

import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dornelio.ibs.AppRunner;
import com.solvinia.oa.joint.activity.JointMainContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stub.server.OfficeAppsHandlers;

@RunWith(RobolectricTestRunner.class)
public class JointJobsTest {

	@After
	public void signOff() {
		AppRunner.signOff();
	}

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
		WebView content = webView(detail.getWindow().getDecorView());
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("下午三点出发"));
	}

	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}
}
