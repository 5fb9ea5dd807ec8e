/*
 * Builds the chat input bar: a text field with send, attach and mode buttons, plus three bottom
 * panels for voice recording, emotions and attachments, of which each show method leaves only one
 * visible. Clicks are routed through onClick to handlers that hide the keyboard, open or close a
 * panel, size it with setBottomHeight and notify an OnLayoutChangedListener. Typed text, emotion
 * text, voice recordings and photos all leave through a MsgSendListener. Photos come back when the
 * host forwards its result to onActivityResult, and the camraPhoto field is shared between
 * launching the camera and handling that result. The host must call setFragment before panels, the
 * keyboard or photo picking are used, because those paths dereference the fragment.
 */
package com.solvinia.chat.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.utils.FileUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.RequestCodeConstant;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.util.AndroidUtil;
import com.solvinia.chat.util.Emotion;
import com.solvinia.chat.util.EmotionUtil;
import com.solvinia.chat.util.MessageUtil;
import com.solvinia.chat.util.photo.ActSolviniaPhotoSelect;
import com.solvinia.chat.util.photo.PhotoSelectBean;
import com.solvinia.chat.util.photo.PhotoSelectList;
import com.solvinia.common.util.DisplayUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 回话窗口的消息发送视图
 * 
 */
public class MsgSendWidget extends RelativeLayout implements View.OnClickListener, MMFlipper.OnFaceSelectedListener,
		RecordVoiceImageView.OnRecordVoiceActionListener, RecordVoiceImageView.OnRecordStateChangedListener {

	private static final String LOG_TAG = MsgSendWidget.class.getSimpleName();

	/**
	 * Output file for a camera capture, or null after the gallery button. onActivityResult treats
	 * an existing non-null file as a camera result, and the gallery loop reassigns it for each
	 * converted copy.
	 */
	private File camraPhoto;

	private RelativeLayout bottomContainer;
	private ImageView editModeChoose;
	private ImageView attachChoose;
	private EditText contentEditText;

	private RelativeLayout voiceRecordContainer;
	private RelativeLayout emoContianer;
	private RelativeLayout attachContainer;
	private RecordVoiceImageView recordVoiceImageView;
	private TextView recordNotifTextView;
	private View sendBtn;

	// 贴图所属的组件
	private ImageView emoChoose;
	private View photoTake;
	private View photoChoose;

	private MMFlipper mmFlipper;
	private View emoTabItemNormal;
	private View emoTabItemGif;

	private TextView tv_pauste;

	private MsgSendListener msgSendListener;
	private Fragment fragment;
	private PopupWindow popupWindow;
	/**
	 * Every constructor calls init, and this flag keeps the layout from being inflated twice.
	 */
	private boolean initDone = false;

	/**
	 * True while text input is active; onEditModeClick reads it to decide whether to switch to
	 * voice or back to text.
	 */
	private boolean isTextEdit = true;
	/**
	 * When false, the attach button stays hidden, including when the text field becomes empty
	 * again.
	 */
	private boolean enablePlus = true;
	private boolean enableVoice = true;

	/**
	 * 尺寸变化监听
	 */
	public interface OnLayoutChangedListener {

		/**
		 * 尺寸变化处理
		 */
		public void onLayoutChanged();

	}

	private OnLayoutChangedListener onLayoutChangedListener;

	public MsgSendWidget(Context context) {
		super(context);
		init();
	}

	public MsgSendWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MsgSendWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RelativeLayout getBottomContainer() {
		return bottomContainer;
	}

	/**
	 * Inflates the layout into this view and registers this widget as the click, emotion and
	 * recording listener of the children. It then applies the enable flags.
	 */
	private void init() {
		if (!initDone) {
			initDone = true;
			LayoutInflater.from(getContext()).inflate(R.layout.chat_view_widget_msgsend, this);

			bottomContainer = (RelativeLayout) findViewById(R.id.send_msg_bottom_container);
			editModeChoose = (ImageView) findViewById(R.id.id_msg_send_mode);
			editModeChoose.setOnClickListener(this);

			attachChoose = (ImageView) findViewById(R.id.id_msg_send_attach);
			attachChoose.setOnClickListener(this);

			contentEditText = (EditText) findViewById(R.id.id_msg_send_text);
			contentEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					// Non-empty text swaps the attach button for the send button. Emptying the
					// field brings the attach button back only if enablePlus is set.
					if (s.length() > 0) {
						sendBtn.setVisibility(View.VISIBLE);
						attachChoose.setVisibility(View.GONE);
					} else {
						sendBtn.setVisibility(View.GONE);
						attachChoose.setVisibility(enablePlus ? View.VISIBLE : View.GONE);
					}

					Editable editable = contentEditText.getText();

					// The limit counts bytes in the platform default charset, which is UTF-8 on
					// Android. For example, 601 three-byte Chinese characters give 1803 bytes and
					// are cut to the first 600 characters. setText re-enters this watcher, but 600
					// such characters are exactly 1800 bytes, so it does not truncate again.
					if (editable.toString().getBytes().length > 1800) {
						Toast.makeText(getContext(), "您发送的文字字数不能超过600字!", Toast.LENGTH_SHORT).show();
						// The cursor end is read before setText resets it, then clamped to the
						// shortened length, so 650 becomes 600.
						int selEndIndex = Selection.getSelectionEnd(editable);
						String newStr = editable.toString().substring(0, 600);// 截取新字符串
						contentEditText.setText(newStr);
						editable = contentEditText.getText();

						// 新字符串的长度
						int newLen = editable.length();
						// 旧光标位置超过字符串长度
						if (selEndIndex > newLen) {
							selEndIndex = editable.length();
						}
						// 设置新光标所在的位置
						Selection.setSelection(editable, selEndIndex);

					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			voiceRecordContainer = (RelativeLayout) findViewById(R.id.record_voice_container);
			emoContianer = (RelativeLayout) findViewById(R.id.emo_container);
			attachContainer = (RelativeLayout) findViewById(R.id.id_attach_group);

			recordVoiceImageView = (RecordVoiceImageView) findViewById(R.id.record_voice);
			recordVoiceImageView.setOnRecordVoiceListener(this);
			recordVoiceImageView.setStateChangedListener(this);
			recordNotifTextView = (TextView) findViewById(R.id.record_voice_notification);

			sendBtn = findViewById(R.id.id_msg_send);
			sendBtn.setOnClickListener(this);

			emoChoose = (ImageView) findViewById(R.id.id_attach_emo);
			emoChoose.setOnClickListener(this);

			photoChoose = findViewById(R.id.id_attach_pic);
			photoChoose.setOnClickListener(this);

			photoTake = findViewById(R.id.take_pic);
			photoTake.setOnClickListener(this);

			mmFlipper = (MMFlipper) findViewById(R.id.id_attach_choose_emo);
			mmFlipper.setEmoSelectedListener(this);

			emoTabItemNormal = findViewById(R.id.id_emo_normal);
			emoTabItemNormal.setOnClickListener(this);

			emoTabItemGif = findViewById(R.id.id_emo_gif);
			emoTabItemGif.setOnClickListener(this);

			contentEditText.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On release, closes every panel and resets the emotion icon before returning
					// to text mode. Returning false leaves the touch to the EditText so it still
					// places the cursor.
					if (MotionEvent.ACTION_UP == event.getAction()) {
						voiceRecordContainer.setVisibility(View.GONE);
						attachContainer.setVisibility(View.GONE);
						emoContianer.setVisibility(View.GONE);
						emoChoose.setImageResource(R.drawable.ic_send_msg_emo_mode);

						showTextEdit();
					}
					return false;
				}
			});

			contentEditText.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// The long click is consumed only when MessageControl holds a pending picture
					// URL, so the paste popup takes the place of the EditText's own long-click
					// handling. Otherwise, false keeps the default behavior.
					boolean isHandle = false;
					if (MessageControl.isPic && !MessageControl.pic_url.isEmpty()) {
						Context context = getContext();
						showPastePop(context, contentEditText);
						isHandle = true;
					}
					return isHandle;
				}
			});

			if (!enablePlus) {
				attachChoose.setVisibility(View.GONE);
			}

			if (!enableVoice) {
				editModeChoose.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 弹出paste框
	 * 
	 * @param context
	 * @param showview
	 *            显示的控件
	 */
	public void showPastePop(Context context, View showview) {
		// A new popup is created on each call and kept in popupWindow so the paste handler can
		// dismiss it.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.chat_view_paste_pop, null);
		tv_pauste = (TextView) view.findViewById(R.id.tv_pauste);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Being focusable and outside-touchable, with a background drawable set, lets a touch
		// outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		tv_pauste.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The picture state is checked again at click time. A dialog is built with cancel
				// and send labels, and its refresh callback hands the URL to sendImageAfterPauste.
				if (MessageControl.isPic && !MessageControl.pic_url.isEmpty()) {
					CommonDialog dialog = new CommonDialog(getContext(), new ShowInfoDialogListener() {
						@Override
						public void refresh() {

							msgSendListener.sendImageAfterPauste(MessageControl.pic_url);
						}
					}, null, MessageControl.pic_url, "取消", "发送");
					dialog.showdialog(); // 弹出对话框
					popupWindow.dismiss(); // 关闭paste框
				}
			}
		});

		int[] location = new int[2];
		showview.getLocationOnScreen(location);// 获取这个view在屏幕中的坐标，存放到location数组中
		// Places the popup 48dp, converted to pixels, above the anchor's top-left corner on
		// screen. For example, if that is 144 px and the anchor's y is 1500, the popup's y is
		// 1356.
		int height = (int) DisplayUtil.convertDpToPixel(48.0F, context);
		popupWindow.showAtLocation(showview, Gravity.TOP | Gravity.LEFT, location[0], location[1] - height);

	}

	/**
	 * 保存拍照文件
	 * 
	 */
	public void onSaveInstanceState(Bundle outState) {
		// Stores the pending camera file so that, if the host is recreated while the camera runs,
		// it can hand the file back through setCamraPhoto before onActivityResult.
		outState.putSerializable("camera_file", camraPhoto);
	}

	public void setCamraPhoto(File camraPhoto) {
		this.camraPhoto = camraPhoto;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public void onDestory() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.id_msg_send_attach: {
			onPickAttachClick();
			break;
		}
		case R.id.id_msg_send_mode: {
			onEditModeClick();
			break;
		}
		case R.id.id_msg_send: {
			// 点击发送
			onClickSend();
			break;
		}
		case R.id.id_attach_emo: {
			onPickEmoClick();
			break;
		}
		case R.id.id_attach_pic: {
			// Clearing the camera file makes onActivityResult read the picker's list instead.
			camraPhoto = null;
			startPickPhoto();
			break;
		}
		case R.id.take_pic: {
			// If no temp file can be created, the camera is not launched.
			camraPhoto = AppConfig.generateTmFile("img_", ".jpg");
			if (camraPhoto != null) {
				startTakePhoto(camraPhoto);
			}
			break;
		}
		case R.id.id_emo_normal: {
			mmFlipper.reArraygePage(EmotionUtil.emotionSearchList, false);
			break;
		}
		case R.id.id_emo_gif: {
			mmFlipper.reArraygePage(EmotionUtil.gifEmotionNormalSearchList, true);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 点击贴图
	 */
	private void onPickEmoClick() {
		// Toggles the emotion panel; its icon shows the selected state only while the panel is
		// open. getContext is cast to Activity, so the widget must be hosted in an Activity
		// context.
		AndroidUtil.hideKeyboard((Activity) getContext());
		if (emoContianer.getVisibility() == View.VISIBLE) {
			emoContianer.setVisibility(View.GONE);
			emoChoose.setImageResource(R.drawable.ic_send_msg_emo_mode);
		} else {
			// 要在控件设置visible前初始化
			mmFlipper.initControl();
			attachContainer.setVisibility(View.GONE);
			voiceRecordContainer.setVisibility(View.GONE);
			emoContianer.setVisibility(View.VISIBLE);
			setBottomHeight(emoContianer);
			contentEditText.clearFocus();

			emoChoose.setImageResource(R.drawable.ic_send_msg_emo_mode_selected);
		}

		notifyLayoutChanged();
	}

	/**
	 * 点击增加按钮
	 */
	private void onPickAttachClick() {
		AndroidUtil.hideKeyboard((Activity) getContext());
		if (attachContainer.getVisibility() == View.VISIBLE) {
			attachContainer.setVisibility(View.GONE);
		} else {
			emoChoose.setImageResource(R.drawable.ic_send_msg_emo_mode);
			contentEditText.clearFocus();
			attachContainer.setVisibility(View.VISIBLE);
			setBottomHeight(attachContainer);
			// Sets a minimum of half the window height, on top of the height that setBottomHeight
			// has just assigned.
			attachContainer.setMinimumHeight(AndroidUtil.getWindowsHeight(fragment.getActivity()) / 2);
			emoContianer.setVisibility(View.GONE);
			voiceRecordContainer.setVisibility(View.GONE);
		}

		notifyLayoutChanged();
	}

	/**
	 * 响应返回键，取消所有显示
	 */
	public void onBackPressed() {
		// Closes all panels and resets both mode icons without notifying the layout listener.
		AndroidUtil.hideKeyboard((Activity) getContext());
		voiceRecordContainer.setVisibility(View.GONE);
		attachContainer.setVisibility(View.GONE);
		emoContianer.setVisibility(View.GONE);
		emoChoose.setImageResource(R.drawable.ic_send_msg_emo_mode);
		editModeChoose.setImageResource(R.drawable.ic_send_msg_voice_mode);
		contentEditText.clearFocus();
	}

	/**
	 * 编辑方式改变,在文字和语音之间切换
	 */
	private void onEditModeClick() {
		emoChoose.setImageResource(R.drawable.ic_send_msg_emo_mode);
		if (!isTextEdit) {
			showTextEdit();
		} else {
			showVoiceEdit();
		}
	}

	private void notifyLayoutChanged() {
		if (onLayoutChangedListener != null) {
			onLayoutChangedListener.onLayoutChanged();
		}
	}

	private void showVoiceEdit() {
		// Voice mode hides the keyboard and text focus, shows the recorder panel and swaps the
		// mode icon to offer text.
		AndroidUtil.hideKeyboard((Activity) getContext());
		isTextEdit = false;
		contentEditText.clearFocus();
		editModeChoose.setImageResource(R.drawable.ic_send_msg_text_mode);
		voiceRecordContainer.setVisibility(View.VISIBLE);
		setBottomHeight(voiceRecordContainer);
		attachContainer.setVisibility(View.GONE);
		emoContianer.setVisibility(View.GONE);

		notifyLayoutChanged();
	}

	private void showTextEdit() {
		isTextEdit = true;
		voiceRecordContainer.setVisibility(View.GONE);
		attachContainer.setVisibility(View.GONE);
		emoContianer.setVisibility(View.GONE);
		editModeChoose.setImageResource(R.drawable.ic_send_msg_voice_mode);

		// Focus is requested before the keyboard is shown so the keyboard attaches to the text
		// field.
		contentEditText.requestFocus();
		AndroidUtil.showKeyboard(fragment.getActivity(), contentEditText);

		// Posting defers the layout notification to a later pass of this thread's message queue,
		// after the visibility and keyboard changes above.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				notifyLayoutChanged();
			}
		});
	}

	int keyboradHeight = 0;
	int halfOfScreenHeight = 0;

	/**
	 * Sizes a panel to 19/20 of half the usable screen height, which is computed once and cached.
	 * For a 1920 px window with a 72 px status bar: (1920 - 72) / 2 = 924, and 924 * 19 / 20 = 877
	 * in integer arithmetic.
	 */
	private void setBottomHeight(RelativeLayout relativeLayout) {
		if (halfOfScreenHeight == 0) {
			halfOfScreenHeight = (AndroidUtil.getWindowsHeight(fragment.getActivity()) - AndroidUtil.getStatusBarHeight(getContext())) / 2;
		}
		relativeLayout.getLayoutParams().height = (halfOfScreenHeight * 19) / 20;
		relativeLayout.requestLayout();
	}

	/**
	 * 发送消息事件相应
	 */
	private void onClickSend() {
		// Without a listener, the text is still cleared. Clearing also fires the watcher, which
		// swaps back to the attach button.
		if (msgSendListener != null) {
			msgSendListener.onSendText(contentEditText.getText().toString());
		}
		contentEditText.setText("");
	}

	public MsgSendListener getMsgSendListener() {
		return msgSendListener;
	}

	public void setMsgSendListener(MsgSendListener msgSendListener) {
		this.msgSendListener = msgSendListener;
	}

	@Override
	public void onFaceSelected(Emotion faceObject, boolean gifEmo) {
		LogUtil.d(LOG_TAG, "onFaceSelected, desc:" + faceObject.getDesc() + ", face:" + faceObject.getFace());
		if (gifEmo) {
			if (msgSendListener != null) {
				msgSendListener.onSendText(faceObject.getDesc());
			}
		} else {
			SpannableStringBuilder spannable = new SpannableStringBuilder(faceObject.getDesc());
			ImageSpan faceImageSpan = MessageUtil.getImageSpaceInText(getContext(), getContext().getResources()
					.getDrawable(faceObject.getRes()).getConstantState().newDrawable(), true);
			spannable.setSpan(faceImageSpan, 0, faceObject.getDesc().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			int start = contentEditText.getSelectionStart();
			int end = contentEditText.getSelectionEnd();
			// min and max handle a selection whose start lies after its end. A plain cursor gives
			// an empty range, so the emotion is simply inserted.
			contentEditText.getText().replace(Math.min(start, end), Math.max(start, end), spannable, 0, spannable.length());
		}
	}

	@Override
	public void onDeleteClicked() {
		// Deletes backwards from the cursor. A bracketed token ending right at the cursor is
		// removed whole if it is a known emotion; otherwise one character is removed. For
		// "ab[smile]" with the cursor at 9, "[" is at 2 and "]" is at 8, so a known "[smile]"
		// leaves "ab" with the cursor at 2.
		int currentSelect = contentEditText.getSelectionEnd();
		String currentText = contentEditText.getText().toString();

		if (currentText.length() != 0 && currentSelect > 0) {
			String text = currentText.substring(0, currentSelect);
			String reminText = currentText.substring(currentSelect, contentEditText.length());
			int index = text.lastIndexOf("]");
			int indexPre = text.lastIndexOf("[");
			// Every path through the body breaks, so it runs at most once. The following check
			// uses the same condition and handles every other case by removing one character.
			while (indexPre >= 0 && index > indexPre && index == text.length() - 1) {
				String emoStr = text.substring(indexPre, index + 1);
				// A probe Emotion carrying only the bracketed text is looked up in the normal
				// emotion list.
				Emotion emo = new Emotion(null, emoStr, -1);
				if (EmotionUtil.emotionSearchList.indexOf(emo) != -1) {
					reminText = text.substring(0, indexPre) + reminText;
					currentSelect = indexPre;
					break;
				} else {
					reminText = text.substring(0, text.length() - 1) + reminText;
					currentSelect = currentSelect - 1;
					break;
				}
			}
			if (!(indexPre >= 0 && index > indexPre && index == text.length() - 1)) {
				reminText = text.substring(0, text.length() - 1) + reminText;
				currentSelect = currentSelect - 1;
			}
			// The remaining text is rebuilt into a spannable through MessageUtil and set as a
			// whole, then the cursor is restored at the deletion point.
			contentEditText.setText(MessageUtil.toSpannableString(reminText, getContext(), null, true));
			contentEditText.setSelection(currentSelect);
		}
	}

	/**
	 * 拍照
	 */
	public void startTakePhoto(File outFile) {
		// The camera writes its image to outFile through EXTRA_OUTPUT. The request goes through
		// the fragment when one is set, otherwise through the host Activity.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		if (fragment != null) {
			fragment.startActivityForResult(intent, RequestCodeConstant.REQUEST_TAKE_PHOTO);
		} else {
			((Activity) getContext()).startActivityForResult(intent, RequestCodeConstant.REQUEST_TAKE_PHOTO);
		}
	}

	/**
	 * 选择图片
	 */
	public void startPickPhoto() {
		// Opens the in-app picker through the fragment, so setFragment must have been called
		// first.
		Intent intent = new Intent(this.getContext(), ActSolviniaPhotoSelect.class);

		fragment.startActivityForResult(intent, RequestCodeConstant.REQUEST_PICK_PHOTO);

	}

	/**
	 * The branch is chosen from state, not from requestCode: an existing camraPhoto marks a camera
	 * result, and otherwise a "list" extra marks a picker result.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (camraPhoto != null && camraPhoto.exists()) {
				// The captured file is decoded and saved over itself with its orientation adjusted
				// before being sent.
				FileUtils.decodeSaveAndAdjustOrientation(getContext(), camraPhoto, camraPhoto);
				if (msgSendListener != null) {
					LogUtil.d(LOG_TAG, "onSendImage, path:" + camraPhoto.getAbsolutePath() + "len:" + camraPhoto.length());
					msgSendListener.onSendImage(camraPhoto);
				}
			} else if (data != null && data.getSerializableExtra("list") != null) {
				PhotoSelectList list = (PhotoSelectList) data.getSerializableExtra("list");
				ArrayList<PhotoSelectBean> photoList = list.getList();
				for (PhotoSelectBean bean : photoList) {
					if (bean.isSelected()) {
						// Each selected photo gets its own temp file, which is then sent. If a
						// temp file cannot be created, the method returns and the remaining photos
						// are skipped.
						camraPhoto = AppConfig.generateTmFile("img_", ".jpg");
						if (camraPhoto != null) {
							String filePath = bean.getUri();
							// 去掉 file:// 前缀
							filePath = filePath.substring(7, filePath.length());

							// A URI consisting only of the prefix leaves an empty path, which
							// shows an error toast and skips that photo.
							if (TextUtils.isEmpty(filePath)) {
								AndroidUtil.showShortToast(R.string.photo_error);
								continue;
							}

							FileUtils.decodeSaveAndAdjustOrientation(getContext(), new File(filePath), camraPhoto);
							if (msgSendListener != null) {
								LogUtil.d(LOG_TAG, "onSendImage, path:" + camraPhoto.getAbsolutePath() + "len:" + camraPhoto.length());
								msgSendListener.onSendImage(camraPhoto);
							}
						} else {
							return;
						}
					}
				}

			}

		}
	}

	/**
	 * Callbacks through which all sent content leaves the widget. The send paths check for a null
	 * listener, except the paste dialog's callback.
	 */
	public interface MsgSendListener {

		void onSendText(String text);

		void onSendVioce(String filePath, long duration);

		void onSendImage(File file);

		void sendImageAfterPauste(String picPath);

	}

	@Override
	public void onStartRecord(View v) {
	}

	@Override
	public void onStopRecord(View v, String recordPath, int duration) {
		// The recorder reports an int duration, which is widened to the long that onSendVioce
		// takes.
		if (msgSendListener != null) {
			msgSendListener.onSendVioce(recordPath, duration);
		}
	}

	@Override
	public void onCancelRecord(View v, String recordPath) {
		// A cancelled recording's file is deleted rather than sent.
		File file = new File(recordPath);
		file.delete();
	}

	@Override
	public void onStateChanged(int state) {
		// 0, 1 and 2 select the prompts "hold to talk", "release to send" and "release to cancel";
		// other values leave the text unchanged.
		switch (state) {
		case 0:
			recordNotifTextView.setText("按住说话");
			break;

		case 1:
			recordNotifTextView.setText("松开发送");
			break;

		case 2:
			recordNotifTextView.setText("松开取消");
			break;

		default:
			break;
		}

	}

	public OnLayoutChangedListener getOnLayoutChangedListener() {
		return onLayoutChangedListener;
	}

	public void setOnLayoutChangedListener(OnLayoutChangedListener onLayoutChangedListener) {
		this.onLayoutChangedListener = onLayoutChangedListener;
	}

	public void hideKeyboardSpace() {
		AndroidUtil.hideKeyboard(fragment.getActivity());
	}

	/**
	 * 隐藏底部的动态菜单
	 */
	public void hideBottom() {
		// Unlike onBackPressed, this leaves the mode icons and text focus untouched.
		AndroidUtil.hideKeyboard(fragment.getActivity());
		voiceRecordContainer.setVisibility(View.GONE);
		attachContainer.setVisibility(View.GONE);
		emoContianer.setVisibility(View.GONE);
	}

	public void onActivityPause() {
		// Forwards the pause to the recorder view, hides the keyboard and resets the prompt to its
		// idle "hold to talk" text.
		recordVoiceImageView.onActivityPause();
		hideKeyboardSpace();
		recordNotifTextView.setText("按住说话");
	}

	public boolean isEnablePlus() {
		return enablePlus;
	}

	public void setEnablePlus(boolean enablePlus) {
		this.enablePlus = enablePlus;
		// Disabling hides the attach button at once. Re-enabling shows it only when the text
		// watcher next sees empty text.
		if (!enablePlus) {
			attachChoose.setVisibility(View.GONE);
		}
	}

	public boolean isEnableVoice() {
		return enableVoice;
	}

	public void setEnableVoice(boolean enableVoice) {
		this.enableVoice = enableVoice;
		// Disabling hides the voice-mode button; re-enabling leaves its visibility as it is.
		if (!enableVoice) {
			editModeChoose.setVisibility(View.GONE);
		}
	}

}
