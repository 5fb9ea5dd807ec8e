/*
 * Drives the guide screen's register button under Robolectric and checks the choice dialog it
 * raises. openRegisterDialog clicks the button and returns the newest dialog, and each test then
 * clicks one of its buttons and inspects what the guide started. Cancel must close the dialog,
 * start nothing and leave the guide open, while the company and person buttons each start their
 * register screen for a result.
 */
package com.solvinia.oa.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.chat.ui.activity.ActSolviniaCompanyRegister;
import com.solvinia.chat.ui.activity.ActSolviniaPersonRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The guide's register button opens DialogManager's register choice; its buttons act on the screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterDialogTest {

	/**
	 * Must run straight after the click, because ShadowDialog.getLatestDialog returns whichever
	 * dialog was shown most recently.
	 */
	private static Dialog openRegisterDialog(Activity index) {
		index.findViewById(R.id.btn_register).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void cancelButtonClosesTheChoiceAndStaysOnTheGuide() throws Exception {
		Activity index = AppRunner.launch();
		Dialog dialog = openRegisterDialog(index);
		dialog.findViewById(R.id.btn_cancel_register).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(index).getNextStartedActivity());
		assertFalse(index.isFinishing());
	}

	@Test
	public void companyAndPersonButtonsOpenTheirRegisterScreens() throws Exception {
		Activity index = AppRunner.launch();
		openRegisterDialog(index).findViewById(R.id.btn_company_register).performClick();
		// getNextStartedActivityForResult takes the recorded start off the queue, so the later
		// call on the same shadow sees only the person screen's start; the request codes 111 and
		// 109 are pinned as the values the guide uses.
		ShadowActivity.IntentForResult company = shadowOf(index).getNextStartedActivityForResult();
		assertEquals(ActSolviniaCompanyRegister.class.getName(), company.intent.getComponent().getClassName());
		assertEquals(111, company.requestCode);

		Dialog dialog = openRegisterDialog(index);
		dialog.findViewById(R.id.btn_person_register).performClick();
		assertFalse(dialog.isShowing());
		ShadowActivity.IntentForResult person = shadowOf(index).getNextStartedActivityForResult();
		assertEquals(ActSolviniaPersonRegister.class.getName(), person.intent.getComponent().getClassName());
		assertEquals(109, person.requestCode);
	}
}
