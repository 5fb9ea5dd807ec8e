package com.solvinia.oa.addApp;

import static com.dornelio.ibs.AppRunner.waitFor;
import static com.solvinia.oa.OfficeTestSupport.LI;
import static com.solvinia.oa.OfficeTestSupport.deliver;
import static com.solvinia.oa.OfficeTestSupport.gridPosition;
import static com.solvinia.oa.OfficeTestSupport.logIn;
import static com.solvinia.oa.OfficeTestSupport.officeTab;
import static com.solvinia.oa.OfficeTestSupport.openApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Add app: an office app that is not on the grid is picked and shows on the grid (saved per user and company). */
@RunWith(RobolectricTestRunner.class)
public class AddAppTest {

	@After
	public void tearDown() {
		AppRunner.signOff();
	}

	@Test
	public void anOfficeAppNotOnTheGridIsAddedToTheGrid() throws Exception {
		Activity main = officeTab(logIn(LI), "添加应用");
		assertEquals(-1, gridPosition(main.findViewById(R.id.corp_app_layout), "CRM"));
		Activity add = openApp(main, R.id.corp_app_layout, "添加应用");
		GridView apps = add.findViewById(R.id.gridview_office);
		// offered: the company's office apps not on the grid, without the knowledge base
		waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);
		int crm = -1;
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			String name = ((com.solvinia.oa.approve.bean.OfficeAppInfo) apps.getAdapter().getItem(i)).getAppName();
			assertTrue(name, !"知识库".equals(name) && !"审批".equals(name));
			crm = "CRM".equals(name) ? i : crm;
		}
		apps.performItemClick(apps.getAdapter().getView(crm, null, apps), crm, crm);
		assertTrue(add.isFinishing());
		deliver(add, main);

		// back on the tab (paused while adding, resumed now): the grid reads the saved panel
		android.app.Instrumentation instrumentation = ((android.app.ActivityThread) org.robolectric.RuntimeEnvironment
				.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		waitFor(() -> gridPosition(main.findViewById(R.id.corp_app_layout), "CRM") >= 0);
		// and the add screen no longer offers it
		Activity again = openApp(main, R.id.corp_app_layout, "添加应用");
		GridView offered = again.findViewById(R.id.gridview_office);
		for (int i = 0; i < offered.getAdapter().getCount(); i++) {
			assertTrue(!"CRM".equals(((com.solvinia.oa.approve.bean.OfficeAppInfo) offered.getAdapter().getItem(i)).getAppName()));
		}
	}
}
