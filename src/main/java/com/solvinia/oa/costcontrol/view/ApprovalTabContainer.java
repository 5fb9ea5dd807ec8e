/*
 * Hosts an approval record's screens inside one activity group: three tab buttons swap a child
 * activity's window into a shared container, and a fourth button opens a popup of handling
 * choices. Every child screen and the handler screen is launched from the same Intent this
 * activity received, so its extras reach them all, and each setClass, addFlags or putExtra call
 * changes that one object. setButtonClickable keeps the button of the tab on show disabled with
 * white text and the other tab buttons enabled in green. onCreate must call findViews before
 * setListener and initData, because both use the buttons.
 */
package com.solvinia.oa.costcontrol.view;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dornelio.ibs.R;
import com.solvinia.chat.util.UIUtil;
import com.solvinia.oa.costcontrol.activity.AppApprovalDetails;
import com.solvinia.oa.costcontrol.activity.AppApprovalHandler;
import com.solvinia.oa.costcontrol.activity.AppApprovalReplys;
import com.solvinia.oa.costcontrol.activity.ApprovalAttach;
import com.solvinia.oa.costcontrol.activity.ApprovalHandlePopWindow;

public class ApprovalTabContainer extends ActivityGroup {

	/**
	 * The first three are the tab buttons; handler opens the popup and is never disabled.
	 */
	private Button detail, attach, opinion, handler;
	private LinearLayout container;
	/**
	 * Set in initData to the launching Intent itself, so later setClass, addFlags and putExtra
	 * calls all change that same object.
	 */
	private Intent localIntent;
	private Bundle localBundle;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_approval_buttomtab);

		findViews();
		setListener();
		initData();

		// Opens on the detail tab with the same steps as a click on it: empty the container, start
		// the child under a fixed id, add its decor view.
		container.removeAllViews();
		container.addView(getLocalActivityManager()
				.startActivity(
						"detail",
						localIntent.setClass(this, AppApprovalDetails.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
		setButtonClickable(false, true, true);
	}

	private void initData() {
		localIntent = getIntent();
		localBundle = localIntent.getExtras();
		// getInt yields 0 when the key is absent, so hasAttach 2 gives the label followed by "(2)"
		// and a missing value gives "(0)".
		attach.setText("附件" + "(" + localBundle.getInt("hasAttach") + ")");
	}

	private void setListener() {
		detail.setOnClickListener(listener);
		attach.setOnClickListener(listener);
		opinion.setOnClickListener(listener);
		handler.setOnClickListener(listener);
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tab case empties the container first so only one child window shows, then
			// embeds the child started under the id "detail", "attach" or "reply".
			switch (v.getId()) {
			case R.id.joint_left:
				container.removeAllViews();
				container.addView(getLocalActivityManager()
						.startActivity(
								"detail",
								localIntent.setClass(ApprovalTabContainer.this,
										AppApprovalDetails.class).addFlags(
										Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
				setButtonClickable(false, true, true);
				break;
			case R.id.joint_middle:
				container.removeAllViews();
				container.addView(getLocalActivityManager()
						.startActivity(
								"attach",
								localIntent.setClass(ApprovalTabContainer.this,
										ApprovalAttach.class).addFlags(
										Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
				setButtonClickable(true, false, true);
				break;
			case R.id.joint_right:
				container.removeAllViews();
				container.addView(getLocalActivityManager()
						.startActivity(
								"reply",
								localIntent.setClass(ApprovalTabContainer.this,
										AppApprovalReplys.class).addFlags(
										Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
				setButtonClickable(true, true, false);
				break;
			case R.id.joint_single:
				// Hides the keyboard before the popup appears; a new popup is built on each press
				// and shown at the bottom centre, anchored to the handler button.
				UIUtil.hideKeyboard(ApprovalTabContainer.this);
				popWind = new ApprovalHandlePopWindow(ApprovalTabContainer.this,itemsOnClick);
				popWind.showAtLocation(handler, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Kept so onStop can dismiss the latest popup; null until the handler button is first pressed.
	 */
	ApprovalHandlePopWindow popWind;
	private OnClickListener itemsOnClick = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Each choice stores an opinion code in the shared Intent and starts
			// AppApprovalHandler as a separate activity, not inside the container:
			// handle_agree_next 0, handle_dissagree 1, handle_back 2, handle_agree_end 3,
			// handle_repls 4. The code then stays in the Intent for later tab starts.
			switch (v.getId()) {
			case R.id.handle_agree_next:
				localIntent.putExtra("opinion", 0);
				localIntent.setClass(ApprovalTabContainer.this, AppApprovalHandler.class);
				startActivity(localIntent);
				break;
			case R.id.handle_repls:
				localIntent.putExtra("opinion", 4);
				localIntent.setClass(ApprovalTabContainer.this, AppApprovalHandler.class);
				startActivity(localIntent);
				break;
			case R.id.handle_agree_end:
				localIntent.putExtra("opinion", 3);
				localIntent.setClass(ApprovalTabContainer.this, AppApprovalHandler.class);
				startActivity(localIntent);
				break;
			case R.id.handle_back:
				localIntent.putExtra("opinion", 2);
				localIntent.setClass(ApprovalTabContainer.this, AppApprovalHandler.class);
				startActivity(localIntent);
				break;
			case R.id.handle_dissagree:
				localIntent.putExtra("opinion", 1);
				localIntent.setClass(ApprovalTabContainer.this, AppApprovalHandler.class);
				startActivity(localIntent);
				break;
			default:
				break;
			}
		}	
	};
	@Override
	protected void onStop() {
		super.onStop();
		// Only the most recently built popup is referenced, so only that one is dismissed here.
		if(popWind != null){
			popWind.dismiss();
		}
	}
	
	private void findViews() {
		container = (LinearLayout) findViewById(R.id._ll_joint_opinion);
		detail = (Button) findViewById(R.id.joint_left);
		attach = (Button) findViewById(R.id.joint_middle);
		opinion = (Button) findViewById(R.id.joint_right);
		handler=  (Button) findViewById(R.id.joint_single);
	}

	/**
	 * a, b and c map to detail, attach and opinion; true enables the button in the green colour
	 * resource, false disables it with opaque white text (0xffffffff), so the tab on show cannot
	 * be pressed again.
	 */
	private void setButtonClickable(boolean a, boolean b, boolean c) {
		detail.setEnabled(a);
		if (a) {
			detail.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			detail.setTextColor(0xffffffff);
		}
		attach.setEnabled(b);
		if (b) {
			attach.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			attach.setTextColor(0xffffffff);
		}
		opinion.setEnabled(c);
		if (c) {
			opinion.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			opinion.setTextColor(0xffffffff);
		}
	}
}
