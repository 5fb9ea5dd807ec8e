/*
 * Shows the detail screen for one joint item of either of two kinds, chosen by the integer "type"
 * extra. onCreate reads the "detail", "type" and "item" extras into fields, and setupViews fills
 * the header from them and opens the detail tab by calling onClick with the detail button. The tab
 * buttons swap detail, attachment and comment fragments into one container, and each fragment is
 * created once and then reused. Posting a comment goes through a dialog whose send button calls
 * onSend, and a successful reply sets isCommented so that goBack returns a result to the caller.
 */
package com.solvinia.oa.joint.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.util.imageloader.ImageLoaderDisplayAsCircleListener;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.common.widget.DialogManager;
import com.solvinia.oa.joint.bean.opinjoint;
import com.solvinia.oa.joint.bean.opjointdetails;
import com.solvinia.oa.joint.bean.opoutjoint;
import com.solvinia.oa.joint.bean.opreplyresult;
import com.solvinia.oa.joint.http.HttpJointRequest;

import org.apache.http.Header;

/**
 * 协同信息或外协信息的详情容器
 */
public class JointMainContainer extends ActSolviniaFragmentBase implements
		View.OnClickListener, DialogManager.OnSendBtnClickListener {

	private TextView titleTextView;
	private TextView authorTextView;
	private TextView dateTextView;
	private TextView deptTextView;

	private ImageView avatarImageView;

	private Button detailBtn;
	/**
	 * Read from the "detail" extra; it feeds the detail and attachment fragments and the
	 * department and attachment-count header fields.
	 */
	private opjointdetails detail;
	private JointDetailFragment detailFrag;

	private Button attachBtn;
	private JointAttachFragment attachFrag;

	private Button commentsBtn;
	private JointCommentsFragment commentsFrag;
	private Button postCommentBtn;

	private Dialog sendCommentDialog;

	private String avatarUrl;
	private String detailTitle;
	private String authorName;
	private String date;
	/**
	 * Item id as a string, taken from cot_id of either item kind; it is the comments key, the
	 * reply target and the id returned to the caller.
	 */
	private String detailId;

	/**
	 * Holds 1 or 2 once getPostedIntent succeeds, because any other value makes that method return
	 * false.
	 */
	private int type;

	/**
	 * Set only by a successful reply; goBack uses it to decide whether to return RESULT_OK.
	 */
	private boolean isCommented = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_joint_container);
		// setupViews needs every field that getPostedIntent fills, so the activity closes before
		// any view is touched when an extra is missing or the type is unknown.
		if (!getPostedIntent()) {
			finish();
			return;
		}

		setupViews();
	}

	/**
	 * 获取Intent传递过来的参数值
	 */
	private boolean getPostedIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return false;
		}

		// All three extras must be present; if any one is absent the method returns false and
		// onCreate finishes the activity.
		if (!intent.hasExtra("detail")) {
			return false;
		}

		if (!intent.hasExtra("type")) {
			return false;
		}

		if (!intent.hasExtra("item")) {
			return false;
		}

		detail = (opjointdetails) intent.getSerializableExtra("detail");

		type = intent.getIntExtra("type", 0);
		if (type == 1) { // 协同信息
			// The "item" extra is cast to the class that matches the type, so the type and item
			// extras must agree.
			opinjoint joint = (opinjoint) intent.getSerializableExtra("item");
			avatarUrl = joint.cot_worker_avatar;
			detailTitle = joint.cot_title;
			authorName = joint.cot_worker_name;
			date = joint.task_create_time;
			detailId = String.valueOf(joint.cot_id);
		} else if (type == 2) {
			opoutjoint joint = (opoutjoint) intent.getSerializableExtra("item");
			avatarUrl = joint.cot_worker_avatar;
			detailTitle = joint.cot_title;
			authorName = joint.cot_worker_name;
			// Type 2 items take the date from cot_create_time, while type 1 items use
			// task_create_time.
			date = joint.cot_create_time;
			detailId = String.valueOf(joint.cot_id);
		} else {
			return false;
		}

		return true;
	}

	private void setupViews() {
		findViewById(R.id.id_back).setOnClickListener(this);

		((TextView) findViewById(R.id.id_title)).setText("协同详情");

		detailBtn = (Button) findViewById(R.id.detail);
		attachBtn = (Button) findViewById(R.id.attach);
		commentsBtn = (Button) findViewById(R.id.commments);
		postCommentBtn = (Button) findViewById(R.id.post_comments);

		titleTextView = (TextView) findViewById(R.id.title_textview);
		authorTextView = (TextView) findViewById(R.id.diary_author_textview);
		dateTextView = (TextView) findViewById(R.id.date_textview);
		deptTextView = (TextView) findViewById(R.id.diary_dept_textview);
		avatarImageView = (ImageView) findViewById(R.id.avatar_imageview);

		// Each header field is set only when its value is non-empty; otherwise the layout's own
		// text stays.
		if (!TextUtils.isEmpty(avatarUrl)) {
			GImageLoader
					.getInstance()
					.getImageLoader()
					.displayImage(
							avatarUrl,
							avatarImageView,
							GImageLoader.getInstance().getOptions(),
							new ImageLoaderDisplayAsCircleListener());
		}

		if (!TextUtils.isEmpty(detailTitle)) {
			titleTextView.setText(detailTitle);
		}
		if (!TextUtils.isEmpty(authorName)) {
			authorTextView.setText(authorName);
		}
		if (!TextUtils.isEmpty(date)) {
			// The date string must match "yyyy-MM-dd HH:mm:ss" before it is reformatted for
			// display.
			dateTextView.setText(DateUtil.getFormatedDate(DateUtil.getStamp(
					date, "yyyy-MM-dd HH:mm:ss")));
		}
		// detail must be non-null here because its fields are read directly.
		if (!TextUtils.isEmpty(detail.cot_worker_deptname)) {
			deptTextView.setText(detail.cot_worker_deptname);
		}

		if (detail.cot_attaches != null) {
			// With a list of three attachments the label ends in "(3)"; a null list leaves the
			// layout text.
			attachBtn.setText("附件(" + detail.cot_attaches.size() + ")");
		}

		detailBtn.setOnClickListener(this);
		attachBtn.setOnClickListener(this);
		commentsBtn.setOnClickListener(this);
		postCommentBtn.setOnClickListener(this);

		// Opens the detail tab through the same path a tap takes, so the initial button states and
		// fragment match a tap on the detail button.
		onClick(detailBtn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_back: {
			goBack();
		}
			break;
		case R.id.detail: {
			// The shown tab's button is disabled and turned white while the other two are enabled
			// in green, so tapping the current tab again does nothing.
			setButtonClickable(false, true, true);
			if (detailFrag == null) {
				// The fragment is built on first use and kept in a field, so returning to this tab
				// reuses the same instance, which replace then swaps into frag_container.
				detailFrag = JointDetailFragment.newInstance(detail);
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frag_container, detailFrag).commit();
		}
			break;
		case R.id.attach: {
			setButtonClickable(true, false, true);
			if (attachFrag == null) {
				attachFrag = JointAttachFragment.newInstance(detail);
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frag_container, attachFrag).commit();
		}
			break;
		case R.id.commments: {
			setButtonClickable(true, true, false);
			if (commentsFrag == null) {
				commentsFrag = JointCommentsFragment.newInstance(detailId);
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frag_container, commentsFrag).commit();
		}
			break;
		case R.id.post_comments: {
			// The dialog is kept in a field so the reply handler can dismiss it after a successful
			// send; this activity serves as both the context and the listener that receives
			// onSend.
			sendCommentDialog = DialogManager.getMakeCommentDialog(this, this);
			sendCommentDialog.show();
			sendCommentDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unused")
	private void showCommentDialog() {
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.oa_view_commment, null);
		Button sendBtn = (Button) contentView.findViewById(R.id.sendBtn);
		final EditText editText = (EditText) contentView
				.findViewById(R.id.editText);

		sendBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSend(editText.getText().toString());
			}
		});
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		editText.requestFocus();
	}

	/**
	 * A true flag means the button can be tapped and gets the green text colour; a false flag
	 * disables it and turns its text white.
	 */
	private void setButtonClickable(boolean detail, boolean attach,
			boolean comment) {
		detailBtn.setEnabled(detail);
		if (detail) {
			detailBtn.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			detailBtn.setTextColor(Color.WHITE);
		}

		attachBtn.setEnabled(attach);
		if (attach) {
			attachBtn.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			attachBtn.setTextColor(Color.WHITE);
		}
		commentsBtn.setEnabled(comment);
		if (comment) {
			commentsBtn.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			commentsBtn.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onSend(String content) {
		// Empty text only shows a toast; nothing is sent and the dialog stays open.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Sends the item id, the current corp id and GOA.curWid as strings with the text; the
			// response arrives in SendJointReplyHandler.
			HttpJointRequest.sendJointReply(this, new SendJointReplyHandler(
					this), detailId, String.valueOf(GOA.curCorp.getCorp()
					.getId()), String.valueOf(GOA.curWid), content);
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		// After a successful comment the caller gets RESULT_OK with action remove and the item id;
		// without one the activity just finishes.
		if (isCommented) {
			Intent intent = new Intent();
			intent.putExtra("action", ActResultAction.remove);
			intent.putExtra("item", detailId);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Handles the reply response and reaches this activity's fields through getActivity().
	 */
	static class SendJointReplyHandler extends
			HttpResponseHandlerActivity<JointMainContainer> {

		public SendJointReplyHandler(JointMainContainer context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// The body is parsed from JSON into opreplyresult; a null parse result and a negative
			// result value both end in the failure toast.
			opreplyresult result = JsonUtil.toObject(
					new String(responseBody), opreplyresult.class);
			if (result == null) {
				Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
			} else {
				// result.result is read as an integer, so "-1" counts as failure and "0" as
				// success.
				if (Integer.valueOf(result.result) < 0) {
					Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					// On success it broadcasts refresh_joint_reply, marks the activity as
					// commented for goBack, closes the comment dialog and tells an existing
					// comments fragment to reload.
					getActivity().sendBroadcast(
							new Intent("refresh_joint_reply"));
					getActivity().isCommented = true;
					Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT)
							.show();
					getActivity().sendCommentDialog.dismiss();
					// The comments fragment exists only if the comments tab was opened earlier.
					if (getActivity().commentsFrag != null) {
						getActivity().commentsFrag.onCommentsChanged();
					}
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
