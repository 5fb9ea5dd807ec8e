/*
 * Shows a bottom-anchored input dialog for commenting on a wave, where the user types text or
 * picks emoticons from a flipper panel. Pressing send passes the text to a CommentSendListener,
 * which posts it through CircleHttpClinet.commentWave, and then closes the dialog right away.
 * PostCommentResponseHandler handles the reply. When a frame parses with an empty detail, it
 * stores the returned comment in the comment and wave tables and notifies four content URIs; a
 * non-empty detail is shown as a toast instead. On failure the error is toasted and the dialog is
 * shown again, so the text left in the field can be resent.
 */
package com.solvinia.circle.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.widget.MMFlipper;
import com.solvinia.chat.util.Emotion;
import com.solvinia.chat.util.EmotionUtil;
import com.solvinia.chat.util.MessageUtil;
import com.solvinia.circle.db.CircleCommentTable;
import com.solvinia.circle.db.CircleWaveTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.http.SolviniaProtobufUtils;
import com.solvinia.common.util.AndroidUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class WaveCommentInputDialog extends Dialog implements MMFlipper.OnFaceSelectedListener {
	public interface OnSendCommentListener {
		void onSendComment(String comment);
	}

	private MMFlipper mmFlipper;
	private EditText contentEditable;
	private TextView sendClickable;
	private ImageView emoAttach;

	private OnSendCommentListener onSendCommentListener;

	/**
	 * The send listener captures waveId and replyToId once, so every send from this dialog
	 * instance targets the same wave and reply.
	 */
	public WaveCommentInputDialog(Context context, Long waveId, Long replyToId) {
		super(context, R.style.dialog_transparent_windows);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.circle_view_make_comment_dialog, null);
		setContentView(view);
		initContentView(view);
		setContentViewToBottom();
		this.onSendCommentListener = new CommentSendListener(waveId, replyToId, new PostCommentResponseHandler());
	}

	private void initContentView(View view) {
		this.sendClickable = (TextView) view.findViewById(R.id.id_msg_send);
		this.contentEditable = (EditText) view.findViewById(R.id.id_msg_send_text);
		this.emoAttach = (ImageView) view.findViewById(R.id.id_attach_emo);
		this.mmFlipper = (MMFlipper) view.findViewById(R.id.mmfliper);
		this.mmFlipper.setEmoSelectedListener(this);
		this.contentEditable.requestFocus();
		// Returning false lets the EditText still handle the touch (cursor and keyboard);
		// ACTION_UP only collapses the emoticon panel.
		this.contentEditable.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_UP:
					hideEmo();
					break;
				default:
					break;
				}
				return false;
			}
		});
		this.sendClickable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed as soon as the request starts, before any reply arrives;
				// onFailure may show it again.
				if (onSendCommentListener != null) {
					String text = contentEditable.getText().toString();
					onSendCommentListener.onSendComment(text);
					dismiss();
				}
			}
		});
		this.emoAttach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEmo();
			}
		});
	}

	public void setEditTextHint(String hint) {
		contentEditable.setHint(hint);
	}

	/**
	 * Anchors the window to the bottom-left at full width and content height, using the AnimBottom
	 * window animation.
	 */
	private void setContentViewToBottom() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void onFaceSelected(Emotion emo, boolean isGifEmo) {
		if (!isGifEmo) {
			SpannableStringBuilder sb = new SpannableStringBuilder(emo.getDesc());
			int resId = emo.getRes();
			// newDrawable() gives a separate drawable instance from the resource's shared state,
			// so the span gets its own object for its bounds.
			Drawable drawable = getContext().getResources().getDrawable(resId).getConstantState().newDrawable();
			ImageSpan span = MessageUtil.getImageSpaceInText(getContext(), drawable, true);
			sb.setSpan(span, 0, emo.getDesc().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = contentEditable.getSelectionStart();
			int end = contentEditable.getSelectionEnd();
			contentEditable.getText().replace(Math.min(start, end), Math.max(start, end), sb, 0, sb.length());
		}
	}

	@Override
	public void onDeleteClicked() {
		int currentSelect = contentEditable.getSelectionEnd();
		String currentText = contentEditable.getText().toString();
		if (currentText.length() != 0 && currentSelect > 0) {
			String text = currentText.substring(0, currentSelect);
			String reminText = currentText.substring(currentSelect, contentEditable.length());
			int index = text.lastIndexOf("]");
			int indexPre = text.lastIndexOf("[");
			// A candidate token needs a "]" as the very last character before the cursor and a "["
			// somewhere before it.
			if ((indexPre >= 0) && (index > indexPre) && (index == text.length() - 1)) {
				String emoStr = text.substring(indexPre, index + 1);
				// The probe carries only the description string, which is what the lookup in
				// emotionSearchList is made with.
				Emotion emo = new Emotion(null, emoStr, -1);
				if (EmotionUtil.emotionSearchList.indexOf(emo) != -1) { // first delete the entire emo
					reminText = text.substring(0, indexPre) + reminText;
					currentSelect = indexPre;
				} else {
					reminText = text.substring(0, text.length() - 1) + reminText;
					currentSelect = currentSelect - 1;
				}
			} else {
				reminText = text.substring(0, text.length() - 1) + reminText;
				currentSelect = currentSelect - 1;
			}
			// The whole remaining text is rebuilt and re-spanned, so emoticon images elsewhere in
			// the text reappear after setText.
			contentEditable.setText(MessageUtil.toSpannableString(reminText, getContext(), null, true));
			contentEditable.setSelection(currentSelect);
		}
	}

	@Override
	public void show() {
		super.show();
		// The soft keyboard is forced visible on every show, including the re-show after a failed
		// send.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private void hideEmo() {
		this.mmFlipper.setVisibility(View.GONE);
	}

	private void showEmo() {
		// The keyboard is hidden first, and the flipper is re-initialised and re-paged with the
		// full emoticon list each time the panel opens.
		AndroidUtil.hideKeyboard(this);
		this.mmFlipper.setVisibility(View.VISIBLE);
		this.mmFlipper.initControl();
		this.mmFlipper.reArraygePage(EmotionUtil.emotionSearchList, false);
	}

	/**
	 * Static, so it holds no reference to the dialog; it only forwards the text with the ids
	 * captured at construction.
	 */
	private static class CommentSendListener implements OnSendCommentListener {
		Long waveId;
		Long replyToId;
		AsyncHttpResponseHandler responseHandler;

		public CommentSendListener(Long waveId, Long replyToId, AsyncHttpResponseHandler responseHandler) {
			this.waveId = waveId;
			this.replyToId = replyToId;
			this.responseHandler = responseHandler;
		}

		@Override
		public void onSendComment(String text) {
			CircleHttpClinet.commentWave(waveId, replyToId, text, responseHandler);
		}
	}

	private class PostCommentResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// A null frame means neither branch runs and nothing is updated or shown; an empty
			// detail is treated as success.
			Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.sendWaveCommentResp);
			if (frame != null) {
				LogUtil.i("protobuf", frame.toString());
			}
			if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBSendWaveCommentResp postCommentResp = frame.getExtension(Circle.sendWaveCommentResp);
				if (postCommentResp != null && postCommentResp.getComment() != null) {
					List<Circle.PBWaveComment> pbComments = new ArrayList<Circle.PBWaveComment>();
					pbComments.add(postCommentResp.getComment());
					// The same four URIs are handed to both table updates below.
					List<Uri> notifyUris = new ArrayList<Uri>();
					notifyUris.add(SolviniaUris.URI_COMMENT);
					notifyUris.add(SolviniaUris.URI_COMMENT_USERINFO);
					notifyUris.add(SolviniaUris.URI_WAVE);
					notifyUris.add(SolviniaUris.URI_WAVE_USERINFO);
					CircleCommentTable.updateCommentsAndNotify(pbComments, notifyUris); // 更新评论

					CircleWaveTable.updateBasicInfoForPostComment(postCommentResp.getComment(), notifyUris);
				}
			} else if (frame != null && !TextUtils.isEmpty(frame.getDetail())) {
				Toast.makeText(WaveCommentInputDialog.this.getContext(), frame.getDetail(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			// 无须触发任何更新.
			if (error != null && !TextUtils.isEmpty(error.getLocalizedMessage())) {
				Toast.makeText(WaveCommentInputDialog.this.getContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			}
			// The typed text is still in the edit field, so showing the dialog again lets it be resent.
			try {
				// show() throws BadTokenException when the owning window is gone; the dialog then
				// stays closed and only a log line is written.
				show();
			} catch (WindowManager.BadTokenException e) {
				LogUtil.i("protobuf", "comment dialog could not be shown again");
			}
		}
	}
}
