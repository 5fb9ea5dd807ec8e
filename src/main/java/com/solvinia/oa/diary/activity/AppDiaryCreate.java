/*
 * Form for writing a diary entry: a title capped at 25 characters with a live remaining-count, a
 * multiline content field, and a submit button. Submitting posts the title, the content and the
 * cid/wid extras through HttpDiaryRequest.createDiary. CreateDiaryHandler manages the loading
 * dialog. On a result of 1 it returns RESULT_OK with a refresh action, so AppDiary reloads its
 * list, and this activity finishes.
 */
package com.solvinia.oa.diary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.util.Util;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.diary.bean.OpReplyResult;
import com.solvinia.oa.diary.http.HttpDiaryRequest;

import org.apache.http.Header;

public class AppDiaryCreate extends ActSolviniaFragmentBase {

	private EditText eTtitle;
	private EditText eTContent;
	private TextView eTnotice;
	private ImageButton submitButton;

	private String cid;
	private String wid;

	private Dialog loadingDialog;

	/**
	 * Maximum title length in characters, used by both the initial counter text and the title
	 * watcher.
	 */
	private int limit = 25;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_frag_diary_create);
		
		Intent intent = getIntent();
		this.cid = intent.getStringExtra("cid");
		this.wid = intent.getStringExtra("wid");
		

		eTtitle = ((EditText) findViewById(R.id.diary_new_title));
		eTContent = ((EditText) findViewById(R.id.diary_new_content));
		eTnotice = ((TextView) findViewById(R.id.title_length_textView));
		submitButton = (ImageButton) findViewById(R.id.id_confirm);
		setBackButton(findViewById(R.id.id_back));

		// 触摸内容输入框时禁止父布局拦截滑动,手指抬起后恢复
		eTContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.diary_new_content) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				// Returning false leaves the event to the EditText's own handling, so typing and
				// scrolling inside it keep working.
				return false;
			}
		});

		eTnotice.setText("还能输入" + (limit - eTtitle.getText().toString().length()) + "个字");

		eTtitle.addTextChangedListener(new TextWatcher() {

			// Snapshot of the title taken in beforeTextChanged so onTextChanged can restore it.
			// Example: at 25 characters, typing one more gives 26, the text reverts to the
			// 25-character snapshot and a toast appears. setText fires the watcher again with
			// length 25, which sets the counter to 0.
			String beforeStr;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int length = eTtitle.getText().toString().length();
				if (length <= limit) {
					eTnotice.setText("还能输入" + (limit - length) + "个字");
				} else {
					eTtitle.setText(beforeStr);
					Toast.makeText(AppDiaryCreate.this, "达到输入上限", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeStr = eTtitle.getText().toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = eTtitle.getText().toString();
				String content = eTContent.getText().toString();
				// Empty content blocks submission with a toast; an empty title is replaced by a
				// default title instead.
				if (Util.isStringEmptyOrNull(content)) {
					Toast.makeText(AppDiaryCreate.this, "日志内容不能为空", Toast.LENGTH_LONG).show();
				} else {
					if (TextUtils.isEmpty(title)) {
						title = "工作日志";
					}
					HttpDiaryRequest.createDiary(AppDiaryCreate.this, new CreateDiaryHandler(AppDiaryCreate.this),
							title, content, cid, wid);
				}
			}
		});
	};

	private static class CreateDiaryHandler extends HttpResponseHandlerActivity<AppDiaryCreate> {
		public CreateDiaryHandler(AppDiaryCreate context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			// The dialog is stored on the activity so onFinish, which runs on another callback,
			// can find and dismiss it.
			getActivity().loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在上传");
			getActivity().loadingDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Dismisses only a dialog that exists and is showing, so onFinish tolerates one that
			// was never shown or is already closed.
			if (getActivity().loadingDialog != null && getActivity().loadingDialog.isShowing()) {
				getActivity().loadingDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			OpReplyResult result = JsonUtil.toObject(new String(content), OpReplyResult.class);
			if (result != null) {
				// The server result is parsed as an integer and 1 means success; a non-numeric
				// result throws NumberFormatException, and a null parse result shows no message.
				if (Integer.valueOf(result.getResult()) == 1) {
					Toast.makeText(getActivity(), "发表成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// This is exactly what AppDiary.onActivityResult checks for: RESULT_OK plus
					// the refresh action.
					intent.putExtra("action", ActResultAction.refresh);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), "发表失败", Toast.LENGTH_SHORT).show();
				}

			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// Any HTTP failure shows the same message as a non-1 result; the form stays open so
			// the user can submit again.
			Toast.makeText(getActivity(), "发表失败", Toast.LENGTH_SHORT).show();
		}
	}

}
