package com.solvinia.oa.corp;

import static com.dornelio.ibs.AppRunner.shows;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.solvinia.oa.OfficeTestSupport.LI;
import static com.solvinia.oa.OfficeTestSupport.PARK;
import static com.solvinia.oa.OfficeTestSupport.ZHANG;
import static com.solvinia.oa.OfficeTestSupport.layout;
import static com.solvinia.oa.OfficeTestSupport.logIn;
import static com.solvinia.oa.OfficeTestSupport.wid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.oa.OfficeTestSupport;
import com.solvinia.oa.frame.FragmentIntent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Joining a company: the account's pending invitations, one accepted; none shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class JoinCorpTest {

	@After
	public void tearDown() {
		AppRunner.signOff();
	}

	private static boolean showing(Activity a, String text) {
		layout(a.getWindow().getDecorView());
		return shows(a.getWindow().getDecorView(), text);
	}

	@Test
	public void thePendingInvitationIsListedAndAccepted() throws Exception {
		Activity main = logIn(ZHANG);
		Activity join = AppRunner.start(new FragmentIntent(main, JoinCorpFragment.class).getIntent());
		waitFor(() -> showing(join, PARK));
		ListView list = join.findViewById(R.id.annoucement_Listview);
		int at = OfficeTestSupport.rowOf(list, PARK);
		View row = list.getAdapter().getView(at, null, list);
		row.findViewById(R.id.id_confirm).performClick();

		waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(wid(ZHANG, PARK) > 0);
		// the list is fetched again and is now empty
		waitFor(() -> showing(join, "暂无企业邀请"));
	}

	@Test
	public void noInvitationsShowTheEmptyState() throws Exception {
		Activity main = logIn(LI);
		Activity join = AppRunner.start(new FragmentIntent(main, JoinCorpFragment.class).getIntent());
		waitFor(() -> showing(join, "暂无企业邀请"));
		assertEquals(0, ((ListView) join.findViewById(R.id.annoucement_Listview)).getAdapter().getCount()
				- ((ListView) join.findViewById(R.id.annoucement_Listview)).getHeaderViewsCount()
				- ((ListView) join.findViewById(R.id.annoucement_Listview)).getFooterViewsCount());
	}
}
