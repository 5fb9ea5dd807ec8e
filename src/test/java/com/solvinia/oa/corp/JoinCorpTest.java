/*
 * Exercises joining a company from the Mine tab against StubServer. An account with a pending
 * invitation to PARK sees it listed, enters the code LoginHandlers gives for it, and ends up bound
 * to that company, after which the join screen shows the empty state. An account without
 * invitations sees the empty state and a list with no invitation rows. tearDown signs off after
 * each test so the next logIn starts from a fresh session.
 */
package com.solvinia.oa.corp;

import static com.dornelio.ibs.AppRunner.next;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.oa.frame.FragmentIntent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.server.LoginHandlers;

/** Joining a company from Mine: the account's pending invitation, accepted; none shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class JoinCorpTest {

	@After
	public void tearDown() {
		AppRunner.signOff();
	}

	/**
	 * Runs layout first so the view tree is measured before shows searches it; returning a boolean
	 * lets waitFor poll it.
	 */
	private static boolean showing(Activity a, String text) {
		layout(a.getWindow().getDecorView());
		return shows(a.getWindow().getDecorView(), text);
	}

	@Test
	public void thePendingInvitationIsListedOnMinesJoinScreenAndAccepted() throws Exception {
		Activity main = logIn(ZHANG);
		main.findViewById(R.id.me).performClick();
		// Idles the main looper so the switch to Mine runs and its join row can be clicked.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.rl_join_corp).performClick();
		Activity join = next(main);
		TextView corps = join.findViewById(R.id.corp_name_view);
		waitFor(() -> corps.isShown() && PARK.equals(corps.getText().toString()));

		((EditText) join.findViewById(R.id.et_bind_code)).setText(LoginHandlers.inviteCode(PARK));
		join.findViewById(R.id.btn_submit).performClick();
		waitFor(join::isFinishing);
		assertTrue(wid(ZHANG, PARK) > 0);
		// accepted, it has left the one store of invitations
		Activity again = AppRunner.start(new FragmentIntent(main, JoinCorpFragment.class).getIntent());
		waitFor(() -> showing(again, "暂无企业邀请"));
	}

	@Test
	public void noInvitationsShowTheEmptyState() throws Exception {
		Activity main = logIn(LI);
		Activity join = AppRunner.start(new FragmentIntent(main, JoinCorpFragment.class).getIntent());
		waitFor(() -> showing(join, "暂无企业邀请"));
		// A ListView with headers or footers wraps its adapter, so getCount includes those rows;
		// subtracting them leaves the invitation rows, which must be zero.
		assertEquals(0, ((ListView) join.findViewById(R.id.annoucement_Listview)).getAdapter().getCount()
				- ((ListView) join.findViewById(R.id.annoucement_Listview)).getHeaderViewsCount()
				- ((ListView) join.findViewById(R.id.annoucement_Listview)).getFooterViewsCount());
	}
}
