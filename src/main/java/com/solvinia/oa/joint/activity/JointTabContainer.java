/*
 * Hosts three child activities (details, attachments and replies) inside a LinearLayout and
 * switches between them with the ActivityGroup's local activity manager, while the bottom bar
 * stays in place. onCreate binds views and listeners, then initData copies "wid", "cid" and the
 * extras bundle from the launching intent before the details child is started. The launching
 * intent is reused for every tab, with only its target class and flags changed. A fourth button
 * swaps the bottom bar for an input row, and sending posts a reply whose handler clears and hides
 * that row on success.
 */
package com.solvinia.oa.joint.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.joint.bean.opreplyresult;
import com.solvinia.oa.joint.http.HttpJointRequest;

import org.apache.http.Header;

/**
 * 
 * 底部带四个标签的activity容器，进入信息详情页面，上面部分不变，底下有四个选项卡，分别是详情，附件，意见，我的意见
 * 
 * 
 */
public class JointTabContainer extends ActivityGroup {

	private LinearLayout container;
	private Button detail;
	private Button attach;
	private Button opinion;
	private Button myOption;
	/**
	 * Copied from the launching intent's "wid" and "cid" extras; passed to the detail and reply
	 * children and used in the reply request.
	 */
	private String wid;
	private String cid;
	/**
	 * The launching intent itself; setClass and addFlags change it in place, so flags added for
	 * one tab stay on it when later tabs are started.
	 */
	private Intent localIntent;
	/**
	 * Set to 0, 1 or 2 for the tab last shown; the shown code only writes it.
	 */
	private int tabStatus = 0;

	private Bundle localBundle;

	/**
	 * ll_top holds the reply input row and ll_down the tab bar; the code shows one and hides the
	 * other each time it switches.
	 */
	private LinearLayout ll_top;
	private LinearLayout ll_down;
	private EditText eTContent;

	private Button sendOptinion;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_view_joint_buttomtab);
		findViews();
		setListener();
		// initData must run before localIntent, wid and cid are used below, because it is what
		// sets them.
		initData();
		container.removeAllViews();
		localIntent.putExtra("wid", wid);
		localIntent.putExtra("cid", cid);
		// startActivity returns the child's window, and its decor view becomes the only view in
		// the emptied container.
		container.addView(getLocalActivityManager().startActivity(
				"detail",
				localIntent
						.setClass(this, AppJointDetails.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		setButtonClickable(false, true, true);
	}

	private void initData() {
		localIntent = getIntent();
		wid = localIntent.getStringExtra("wid");
		Log.i("joint", wid);
		cid = localIntent.getStringExtra("cid");
		localBundle = localIntent.getExtras();
		// getInt falls back to 0 when "hasAttach" is absent, so the label then ends in "(0)".
		attach.setText("附件(" + localBundle.getInt("hasAttach") + ")");
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// 详情
			case R.id.joint_left:
				localIntent.putExtra("wid", wid);
				localIntent.putExtra("cid", cid);
				container.removeAllViews();
				container.addView(getLocalActivityManager().startActivity(
						"detail",
						localIntent.setClass(JointTabContainer.this,
								AppJointDetails.class).addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
				tabStatus = 0;
				setButtonClickable(false, true, true);
				break;
			// 附件
			case R.id.joint_middle:
				container.removeAllViews();
				container
						.addView(getLocalActivityManager()
								.startActivity(
										"attach",
										localIntent.setClass(
												JointTabContainer.this,
												AppJointAttach.class).addFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView());
				tabStatus = 1;
				setButtonClickable(true, false, true);
				break;
			// 意见
			case R.id.joint_right:
				localIntent.putExtra("cid", cid);
				localIntent.putExtra("wid", wid);
				container.removeAllViews();
				// The replies tab is started with SINGLE_TOP, while the other two use CLEAR_TOP.
				container.addView(getLocalActivityManager().startActivity(
						"reply",
						localIntent.setClass(JointTabContainer.this,
								AppJointReplys.class).addFlags(
								Intent.FLAG_ACTIVITY_SINGLE_TOP))
						.getDecorView());
				tabStatus = 2;
				setButtonClickable(true, true, false);
				break;
			// 我的意见/我要发表意见
			case R.id.joint_single:
				// Acts only while the input row is hidden: it shows the row, hides the tab bar,
				// focuses the field and opens the keyboard.
				if (ll_top.getVisibility() == View.GONE) {
					ll_top.setVisibility(View.VISIBLE);
					ll_down.setVisibility(View.GONE);
					eTContent.requestFocus();
					AndroidUtil.showKeyboard(JointTabContainer.this,
							eTContent);
				}
				break;
			// 发送意见
			case R.id.iB_jointReply_send:
				// The keyboard is hidden and the UI thread then sleeps 300 ms before the text is
				// checked; an interrupt is only printed.
				AndroidUtil.hideKeyboard(JointTabContainer.this);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				if (AndroidUtil.checkEditTextValueIsNullOrEmpty(eTContent)) {
					Toast.makeText(JointTabContainer.this, "评论内容不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// The reply target is the "id" string extra from the launching bundle, sent
					// with cid and wid.
					String cot_id = localBundle.getString("id");
					HttpJointRequest.sendJointReply(JointTabContainer.this,
							new SendJointReplyHandler(JointTabContainer.this),
							cot_id, cid, wid, eTContent.getText().toString());
				}
				break;
			}
		}
	};

	private void setListener() {
		detail.setOnClickListener(listener);
		attach.setOnClickListener(listener);
		opinion.setOnClickListener(listener);
		myOption.setOnClickListener(listener);
		eTContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning false leaves the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					AndroidUtil.hideKeyboard(JointTabContainer.this);
					ll_top.setVisibility(View.GONE);
					ll_down.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		sendOptinion.setOnClickListener(listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("-------------------", "----------------");
		// Only the first back event, with repeat count 0, while the input row is visible closes
		// the row and is consumed; otherwise the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 如果编辑的Layout显示着，则隐藏掉
			if (ll_top.getVisibility() == View.VISIBLE) {
				ll_top.setVisibility(View.GONE);
				ll_down.setVisibility(View.VISIBLE);
				AndroidUtil.hideKeyboard(JointTabContainer.this);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void findViews() {
		container = (LinearLayout) findViewById(R.id._ll_joint_opinion);
		detail = (Button) findViewById(R.id.joint_left);
		attach = (Button) findViewById(R.id.joint_middle);
		opinion = (Button) findViewById(R.id.joint_right);
		myOption = (Button) findViewById(R.id.joint_single);

		ll_top = (LinearLayout) findViewById(R.id.ll_joint_opinion);
		ll_down = (LinearLayout) findViewById(R.id.ll_bottom_joint);
		eTContent = (EditText) findViewById(R.id.eT_Joint_editText);
		sendOptinion = (Button) findViewById(R.id.iB_jointReply_send);
	}

	/**
	 * Same scheme as in the detail container: an enabled button is green, and the disabled one
	 * marks the current tab in white.
	 */
	private void setButtonClickable(boolean detail, boolean attach,
			boolean opinion) {
		this.detail.setEnabled(detail);
		if (detail) {
			this.detail.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			this.detail.setTextColor(Color.WHITE);
		}

		this.attach.setEnabled(attach);
		if (attach) {
			this.attach.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			this.attach.setTextColor(Color.WHITE);
		}
		this.opinion.setEnabled(opinion);
		if (opinion) {
			this.opinion.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			this.opinion.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back starts AppJoint with CLEAR_TOP instead of calling the default back handling.
		Intent localIntent = new Intent(this, AppJoint.class);
		localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(localIntent);
	}

	static class SendJointReplyHandler extends
			HttpResponseHandlerActivity<JointTabContainer> {

		public SendJointReplyHandler(JointTabContainer context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			opreplyresult result = JsonUtil.toObject(
					new String(responseBody), opreplyresult.class);
			if (result == null) {
				Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
			} else {
				// A negative result value counts as failure, as in the other container's handler.
				if (Integer.valueOf(result.result) < 0) {
					Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					getActivity().sendBroadcast(
							new Intent("refresh_joint_reply"));
					Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT)
							.show();

					// Only on success is the text cleared and the tab bar shown again; on failure
					// the input row keeps its content.
					getActivity().eTContent.setText("");
					getActivity().ll_top.setVisibility(View.GONE);
					getActivity().ll_down.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
		}

	}
}
