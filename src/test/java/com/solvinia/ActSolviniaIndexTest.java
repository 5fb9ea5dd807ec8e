/*
 * Checks the first-run guide screen and its ways into login. Each test calls AppRunner.launch; the
 * guide shows on the first launch, and a second launch in the same test goes straight to
 * ActSolviniaLogin. The tests drive the ViewPager by setting pages and by fake drags. They read
 * which indicator dot is selected from the resource each ImageView's drawable was built from.
 */
package com.solvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.chat.ui.activity.ActSolviniaLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActSolviniaIndexTest {

	/**
	 * Robolectric's drawable shadow records the resource id a drawable was built from, so dots are
	 * compared by resource rather than by pixels.
	 */
	private static int drawableOf(Activity activity, int id) {
		Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void firstLaunchShowsGuideAndSwipingMovesTheDot() throws Exception {
		Activity index = AppRunner.launch();
		assertTrue(index instanceof ActSolviniaIndex);
		assertTrue(AppRunner.texts(index).contains(index.getString(R.string.login_immediately)));
		assertTrue(AppRunner.texts(index).contains(index.getString(R.string.register)));
		// On the first page the selected dot is id_indicator_4.
		assertEquals(R.drawable.ic_indicator_selected, drawableOf(index, R.id.id_indicator_4));

		((ViewPager) index.findViewById(R.id.id_viewpager)).setCurrentItem(1);
		// Idling lets the page-change callback update the dots before they are read.
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.ic_indicator_normal, drawableOf(index, R.id.id_indicator_4));
		assertEquals(R.drawable.ic_indicator_selected, drawableOf(index, R.id.id_indicator_5));
	}

	@Test
	public void loginNowOpensLoginScreen() throws Exception {
		Activity index = AppRunner.launch();
		index.findViewById(R.id.btn_login_immediately).performClick();
		Activity login = AppRunner.follow(index);
		assertTrue(login instanceof ActSolviniaLogin);
		assertNotNull(login.findViewById(R.id.id_et_account));
		assertNotNull(login.findViewById(R.id.id_et_password));
	}

	@Test
	public void draggingPastTheLastPageOpensLogin() throws Exception {
		Activity index = AppRunner.launch();
		ViewPager pager = (ViewPager) index.findViewById(R.id.id_viewpager);
		// Jumps without smooth scrolling to page 3, the last page here.
		pager.setCurrentItem(3, false);
		ShadowLooper.idleMainLooper();
		// Merely reaching the last page must not close the guide.
		assertFalse(index.isFinishing());
		pager.beginFakeDrag();
		// A negative drag pulls toward the next page; past the last one it starts login.
		pager.fakeDragBy(-100);
		assertTrue(AppRunner.follow(index) instanceof ActSolviniaLogin);
	}

	@Test
	public void draggingOnPastTheLastPageOpensLoginOnce() throws Exception {
		Activity index = AppRunner.launch();
		ViewPager pager = (ViewPager) index.findViewById(R.id.id_viewpager);
		pager.setCurrentItem(3, false);
		ShadowLooper.idleMainLooper();
		pager.beginFakeDrag();
		pager.fakeDragBy(-100);
		pager.fakeDragBy(-100);
		// Two drags past the end start login only once: the first read gets the intent, the second
		// finds nothing more.
		assertNotNull(shadowOf(index).getNextStartedActivity());
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void registerOpensChoiceDialogAndCancelClosesIt() throws Exception {
		ActSolviniaIndex index = (ActSolviniaIndex) AppRunner.launch();
		index.findViewById(R.id.btn_register).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.btn_company_register));
		assertNotNull(dialog.findViewById(R.id.btn_person_register));
		dialog.findViewById(R.id.btn_cancel_register).performClick();
		// The cancel button dismisses the choice dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void secondLaunchGoesStraightToLogin() throws Exception {
		AppRunner.launch();
		// After the first launch the guide is not shown again, so the second launch opens login
		// directly.
		assertTrue(AppRunner.launch() instanceof ActSolviniaLogin);
	}
}
