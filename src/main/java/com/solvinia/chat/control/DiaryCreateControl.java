/*
 * Submits a new diary. It rejects an empty title or content with a toast, then posts the fields
 * asynchronously. On return it shows a success toast and closes the activity.
 */
package com.solvinia.chat.control;

import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.http.UrlConstant;
import com.solvinia.chat.http.upload.handler.UrlConstantChat;
import com.solvinia.chat.ui.fragment.oa.DiaryCreateFragment;
import com.solvinia.oa.diary.bean.OpReplyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 我发布的日记提交
 * 
 */
public class DiaryCreateControl extends BaseChatHttpControl<OpReplyResult, DiaryCreateFragment> {

	public void onCreateDialary(String title, String cot, String caseId, String cropId, String workerId) {
		// Each failed check shows its toast and returns before any dialog or request, so an empty
		// title is reported before empty content.
		if (TextUtils.isEmpty(title)) {
			showShortToast(R.string.not_null_diary_title);
			return;
		}
		if (TextUtils.isEmpty(cot)) {
			showShortToast(R.string.not_null_diary_content);
			return;
		}
		showInteractingProgressDialog(R.string.uploading);
		Map<String, String> textParams = new HashMap<String, String>();
		textParams.put("title", title);
		textParams.put("cot", cot);
		// cropId is sent as cid and workerId as wid; neither is checked, nor is caseId.
		textParams.put("cid", cropId);
		textParams.put("wid", workerId);
		textParams.put("solvinia_caseid", caseId);
		doAsyncHttpRequest(UrlConstantChat.DIALARY_CREATE, null, textParams, null, OpReplyResult.class);
	}

	@Override
	protected void onHttpReturn(UrlConstant constant, OpReplyResult obj, Object indentify) {
		showShortToast(R.string.create_diary_success);
		finishActivity();
	}

	@Override
	protected int getDefaultToast() {
		// Resource id of the failure toast handed to the base control.
		return R.string.create_diary_fail;
	}

	@Override
	protected boolean autoDismissInteractDialog() {
		// Returns true; onHttpReturn never closes the progress dialog itself.
		return true;
	}
}
