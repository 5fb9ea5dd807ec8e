package com.solvinia.oa.cost;

import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.oa.cost.act.ActApproveDealDisagree;
import com.solvinia.oa.cost.act.ActApproveWaitDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CostJobsTest {

	@After
	public void signOff() {
		AppRunner.signOff();
	}

	/** Disagreeing with a pending form needs a comment, then takes it off the pending list. */
	@Test
	public void disagreeWithPendingForm() throws Exception {
		Activity main = logIn(ZHANG);
		Activity cost = openApp(main, "成本管控");
		waitFor(() -> screenShows(cost, "采购申请单"));

		clickRow(cost, "采购申请单");
		ShadowActivity.IntentForResult open = shadowOf(cost).peekNextStartedActivityForResult();
		Activity detail = next(cost);
		assertTrue(detail instanceof ActApproveWaitDetail);
		waitFor(() -> detail.findViewById(R.id.deal).isClickable());
		detail.findViewById(R.id.deal).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.dis_agree).performClick();

		ShadowActivity.IntentForResult deal = shadowOf(detail).peekNextStartedActivityForResult();
		Activity disagree = next(detail);
		assertTrue(disagree instanceof ActApproveDealDisagree);
		disagree.findViewById(R.id.id_confirm).performClick();
		assertEquals("审批意见不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!disagree.isFinishing());

		((EditText) disagree.findViewById(R.id.et_cooment)).setText("预算不足");
		disagree.findViewById(R.id.id_confirm).performClick();
		waitFor(disagree::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(disagree).getResultCode());

		shadowOf(detail).receiveResult(deal.intent, Activity.RESULT_OK, null);
		assertTrue(detail.isFinishing());
		shadowOf(cost).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		waitFor(() -> screenShows(cost, "待办(1)"));
	}
}
