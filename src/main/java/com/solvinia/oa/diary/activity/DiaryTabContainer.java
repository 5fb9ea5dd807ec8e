/*
 * Hosts a tabbed diary view on ActivityGroup: each tab starts a child activity (AppDiaryDetail,
 * AppDiaryAttach or AppDiaryReplys) through the local activity manager and places that child's
 * decor view inside container. All children reuse the launching intent, so they see its extras,
 * and the detail and reply tabs re-add cid and wid to it. A bottom bar (ll_down) and an input bar
 * (ll_top) take turns being visible: myOption opens the input bar, and the Done action, the back
 * key or a successful send closes it. Replies go through HttpDiaryRequest and SendReplyHandler,
 * which broadcasts a refresh only while the reply tab is showing.
 */
package com.solvinia.oa.diary.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.diary.bean.OpReplyResult;
import com.solvinia.oa.diary.http.HttpDiaryRequest;

import org.apache.http.Header;

/**
 * Uses ActivityGroup rather than fragments, so each tab's content is a full child activity running
 * inside this one.
 */
public class DiaryTabContainer extends ActivityGroup {
	private LinearLayout container, ll_top, ll_down;// 管理主布局的
	/**
	 * The launching intent itself, reused for every child activity; setClass retargets it on each
	 * tab switch.
	 */
	private Intent localIntent;
	private Button detail, attach, opinion, myOption,sendOptinion;
	private EditText eTContent;
	/**
	 * Read from the launching intent in initData and put back on it before the detail and reply
	 * children are started.
	 */
	String cid, wid;
	/**
	 * Extras captured at startup; its "id" entry names the diary that each reply is sent against.
	 */
	private Bundle localBundle;
	/*0在详情，1在附件，2在回复*/
	private int tabStatus = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_view_joint_buttomtab);
		// findViews must run first because setListener and initData both use the views, and
		// initData must come before the putExtra calls below because it assigns localIntent.
		findViews();
		setListener();
		initData();
		localIntent.putExtra("cid", cid);
		localIntent.putExtra("wid", wid);
		container.removeAllViews();
		// Opens on the detail tab, which matches the default tabStatus of 0.
		container.addView(getLocalActivityManager().startActivity("detail", this.localIntent.setClass(this, AppDiaryDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		this.setButtonClickable(false, true, true);
	}

	private void initData() {
		localIntent = getIntent();
		cid = localIntent.getStringExtra("cid");
		wid = localIntent.getStringExtra("wid");
		localBundle = localIntent.getExtras();
		// hasAttach is read as an int count, so 2 gives the label 附件(2), and a missing key reads
		// as 0.
		attach.setText("附件(" + localBundle.getInt("hasAttach") + ")");
	}

	private void setListener() {
		detail.setOnClickListener(this.listener);
		attach.setOnClickListener(this.listener);
		opinion.setOnClickListener(this.listener);
		myOption.setOnClickListener(this.listener);
		eTContent.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning false still lets the default editor handling run.
				if (actionId == EditorInfo.IME_ACTION_DONE){
					AndroidUtil.hideKeyboard(DiaryTabContainer.this);
					ll_top.setVisibility(View.GONE);
					ll_down.setVisibility(View.VISIBLE);
				}
					return false;
			}
		});
		sendOptinion.setOnClickListener(this.listener);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first press counts, not auto-repeats. While the input bar is open, back closes
		// it instead of leaving the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (ll_top.getVisibility() == View.VISIBLE) {
				ll_top.setVisibility(View.GONE);
				ll_down.setVisibility(View.VISIBLE);
				AndroidUtil.hideKeyboard(this);
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void findViews() {
		container = ((LinearLayout) findViewById(R.id._ll_joint_opinion));
		detail = ((Button) findViewById(R.id.joint_left));
		attach = ((Button) findViewById(R.id.joint_middle));
		opinion = ((Button) findViewById(R.id.joint_right));
		myOption = ((Button) findViewById(R.id.joint_single));
		ll_top = ((LinearLayout) findViewById(R.id.ll_joint_opinion));
		ll_down = ((LinearLayout) findViewById(R.id.ll_bottom_joint));
		eTContent = ((EditText) findViewById(R.id.eT_Joint_editText));
		sendOptinion = ((Button) findViewById(R.id.iB_jointReply_send));
	}

	private void setButtonClickable(boolean detailable, boolean attachable, boolean commentable) {
		detail.setEnabled(detailable);
		if (detailable) {
			detail.setTextColor(getResources().getColor(R.color.common_text_green_1));
		} else {
			detail.setTextColor(Color.WHITE);
		}
		attach.setEnabled(attachable);
		if (attachable) {
			attach.setTextColor(getResources().getColor(R.color.common_text_green_1));
		} else {
			attach.setTextColor(Color.WHITE);
		}
		opinion.setEnabled(commentable);
		if (commentable) {
			opinion.setTextColor(getResources().getColor(R.color.common_text_green_1));
		} else {
			opinion.setTextColor(Color.WHITE);
		}
	}
	
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.joint_left) {
				localIntent.putExtra("cid", cid);
				localIntent.putExtra("wid", wid);
				// Clears the previous tab's view first, so container holds only one child's decor
				// view at a time.
				container.removeAllViews();
				container.addView(getLocalActivityManager().startActivity("detail", localIntent.setClass(DiaryTabContainer.this, AppDiaryDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
				// SendReplyHandler reads tabStatus to decide whether the reply list must be told
				// to refresh.
				tabStatus = 0;
				setButtonClickable(false, true, true);
			} else if (i == R.id.joint_middle) {
				container.removeAllViews();
				// This tab does not re-add cid and wid, so the child sees whatever values are
				// already on the shared intent.
				container.addView(getLocalActivityManager().startActivity("attach", localIntent.setClass(DiaryTabContainer.this, AppDiaryAttach.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
				tabStatus = 1;
				setButtonClickable(true, false, true);
			} else if (i == R.id.joint_right) {
				localIntent.putExtra("cid", cid);
				localIntent.putExtra("wid", wid);
				container.removeAllViews();
				container.addView(getLocalActivityManager().startActivity("reply", localIntent.setClass(DiaryTabContainer.this, AppDiaryReplys.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
				tabStatus = 2;
				setButtonClickable(true, true, false);
			} else if (i == R.id.joint_single) {
				// Acts only when the input bar is hidden: it shows that bar, hides the bottom bar
				// and focuses the field so the keyboard opens on it.
				if (ll_top.getVisibility() == View.GONE) {
					ll_top.setVisibility(View.VISIBLE);
					ll_down.setVisibility(View.GONE);
					eTContent.requestFocus();
					AndroidUtil.showKeyboard(DiaryTabContainer.this, eTContent);
				}
			}
			else if(i == R.id.iB_jointReply_send){
				AndroidUtil.hideKeyboard(DiaryTabContainer.this);
				try {
					// Blocks the UI thread for 300 ms after asking the keyboard to hide, before
					// the text is checked and sent.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Only an exactly empty string is refused with a toast; text made only of spaces
				// is still sent.
				if(eTContent.getText().toString()!=null&&eTContent.getText().toString().equals("")){
					Toast.makeText(DiaryTabContainer.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
				}else{
					HttpDiaryRequest.sendDiaryReply(DiaryTabContainer.this, 
							new SendReplyHandler(DiaryTabContainer.this), 
							localBundle.getString("id"), eTContent.getText().toString(), 
							String.valueOf(GOA.curCorp.getCorp().getId()), 
							String.valueOf(GOA.curWid));
				}
			}
		}
	};
	
	
	private static class SendReplyHandler extends HttpResponseHandlerActivity<DiaryTabContainer> {

		public SendReplyHandler(DiaryTabContainer context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			OpReplyResult result = JsonUtil.toObject(new String(content), OpReplyResult.class);
			// A response that does not parse gives null and nothing is shown; a negative result
			// code is reported as a failed reply.
			if(result != null){
				int resu = Integer.valueOf(result.getResult());
				if(resu < 0){
					Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
				}else{
					//刷新评论列表
					if(getActivity().tabStatus == 2){
						getActivity().sendBroadcast(new Intent("refresh_diary_reply"));
					}
					Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
					// 清空输入并收起输入框
					getActivity().eTContent.setText("");
				    getActivity().ll_top.setVisibility(View.GONE);
				    getActivity().ll_down.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// On failure the typed text and the open input bar stay as they are, so the user can
			// send again.
			Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
		}

	}
	
}
