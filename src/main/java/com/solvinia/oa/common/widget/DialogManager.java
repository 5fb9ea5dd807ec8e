/*
 * Builds the app's bottom-sheet dialogs. Each builder inflates a layout, wraps it with
 * bottomDialog into a full-width dialog at the bottom of the screen, and wires its buttons through
 * onClick, which dismisses the dialog before running the listener call. Most builders return the
 * dialog for the caller to show. showDealApproveDialog, showDealApplyDialog and showSelectDialog
 * show it themselves, and showTurnGSPDialog shows a plain AlertDialog. The photo choice hands off
 * to the apply module's dialog.
 */
package com.solvinia.oa.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;

/**
 * The dialogs of the OA, circle and register screens. The loading dialog is the one of
 * com.solvinia.android.ui.dialog.DialogManager.
 */
public class DialogManager extends com.solvinia.android.ui.dialog.DialogManager {

	/** a dialog of the given layout at the bottom of the screen, full width */
	private static Dialog bottomDialog(Context context, View view) {
		// The window settings are applied after setContentView on the dialog's own window: they
		// set full width, content height, bottom gravity and the AnimBottom animation. A touch
		// outside the dialog cancels it.
		Dialog dialog = new Dialog(context, R.style.Dialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.AnimBottom);
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	private static View inflate(Context context, int layout) {
		// Inflating with no parent drops the layout_ attributes of the layout's root, so the
		// window settings in bottomDialog decide its size.
		return LayoutInflater.from(context).inflate(layout, null);
	}

	/** the click runs the action, then closes the dialog */
	private static void onClick(View root, int id, final Dialog dialog, final Runnable action) {
		// The id must exist in the inflated layout, otherwise setOnClickListener is called on null
		// and throws.
		root.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the action runs, so anything the action opens appears
				// over a closed sheet. A null action makes the button a plain close button.
				dialog.dismiss();
				if (action != null) {
					action.run();
				}
			}
		});
	}

	// ---- register ----

	public interface OnRegisterBtnClickListener {
		/**
		 * Each callback runs after the register sheet has been dismissed.
		 */
		public void onCompanyRegisterAction();

		public void onPersonRegisterAction();

		public void onCancelRegisterAction();
	}

	/** company or person register choice */
	public static Dialog getRegisterDialog(Activity activity, final OnRegisterBtnClickListener listener) {
		View view = inflate(activity, R.layout.chat_view_register_dialog);
		final Dialog dialog = bottomDialog(activity, view);
		onClick(view, R.id.btn_company_register, dialog, new Runnable() {
			public void run() {
				listener.onCompanyRegisterAction();
			}
		});
		onClick(view, R.id.btn_person_register, dialog, new Runnable() {
			public void run() {
				listener.onPersonRegisterAction();
			}
		});
		// The cancel button here also reports to the listener, unlike the cancel buttons of the
		// share, post and delete sheets.
		onClick(view, R.id.btn_cancel_register, dialog, new Runnable() {
			public void run() {
				listener.onCancelRegisterAction();
			}
		});
		return dialog;
	}

	// ---- share ----

	public interface ShareClickListener {
		/**
		 * getShareDialog pairs these constants with its button ids by index, so their declaration
		 * order matters.
		 */
		public enum CLICK_TYPE {
			SHARE_WX, SHARE_WX_CIRCLE, SHARE_SINA, SHARE_EMAIL, SHARE_TXT
		}

		public void onShareClick(CLICK_TYPE type);
	}

	public static Dialog getShareDialog(Activity activity, final ShareClickListener listener) {
		View view = inflate(activity, R.layout.share_dialog);
		final Dialog dialog = bottomDialog(activity, view);
		// Each id pairs with the CLICK_TYPE at the same index, so share_wx maps to SHARE_WX and so
		// on through share_txt and SHARE_TXT. An id added here without a matching constant makes
		// types[i] go out of bounds.
		int[] ids = { R.id.share_wx, R.id.share_wx_circle, R.id.share_sina, R.id.share_email,
				R.id.share_txt };
		final ShareClickListener.CLICK_TYPE[] types = ShareClickListener.CLICK_TYPE.values();
		for (int i = 0; i < ids.length; i++) {
			// Copied into a final local so that each anonymous Runnable captures its own type.
			final ShareClickListener.CLICK_TYPE type = types[i];
			onClick(view, ids[i], dialog, new Runnable() {
				public void run() {
					listener.onShareClick(type);
				}
			});
		}
		// Cancel only closes the sheet.
		onClick(view, R.id.share_cancel, dialog, null);
		return dialog;
	}

	// ---- approve list order ----

	public interface OnApproveOrderListener {
		public void approveByNew();

		public void approveByOld();
	}

	/** orderTag: 0 newest first is the current order, 1 oldest first */
	public static Dialog getApproveOrderDialog(Activity activity, final OnApproveOrderListener listener,
			int orderTag) {
		View view = inflate(activity, R.layout.oa_view_approve_order_dialog);
		final Dialog dialog = bottomDialog(activity, view);
		// orderTag 0 marks the newest-first button and 1 the oldest-first button; any other value
		// leaves both unmarked.
		view.findViewById(R.id.approve_by_new).setSelected(orderTag == 0);
		view.findViewById(R.id.approve_by_old).setSelected(orderTag == 1);
		onClick(view, R.id.approve_by_new, dialog, new Runnable() {
			public void run() {
				listener.approveByNew();
			}
		});
		onClick(view, R.id.approve_by_old, dialog, new Runnable() {
			public void run() {
				listener.approveByOld();
			}
		});
		return dialog;
	}

	// ---- comment ----

	public interface OnSendBtnClickListener {
		/**
		 * Called on every tap of send, with the text trimmed; the dialog stays open.
		 */
		public void onSend(String content);
	}

	/** a text box with a send button; the dialog stays open, the caller checks the text */
	public static Dialog getMakeCommentDialog(Activity activity, final OnSendBtnClickListener listener) {
		View view = inflate(activity, R.layout.circle_view_make_comment_dialog);
		final Dialog dialog = bottomDialog(activity, view);
		final EditText edit = (EditText) view.findViewById(R.id.comment_edit);
		// This button is not routed through onClick, so the dialog stays open. Because the text is
		// trimmed, input of only spaces arrives as an empty string.
		view.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSend(edit.getText().toString().trim());
			}
		});
		return dialog;
	}

	// ---- GPS ----

	/** asks to open the location settings */
	public static void showTurnGSPDialog(final Activity activity, String msg) {
		// The dialog is shown at once and not returned. OK opens the system location settings from
		// the given activity, and cancel just closes it.
		new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	// ---- cost approval ----

	public interface DealApproveListener {
		/**
		 * One callback per action button of the deal-approve sheet; deal_cancel has none.
		 */
		public void agreeSubmit();

		public void agreeEnd();

		public void disAgree();

		public void back();
	}

	public static void showDealApproveDialog(Activity activity, final DealApproveListener listener) {
		View view = inflate(activity, R.layout.dialog_view_deal_approve);
		final Dialog dialog = bottomDialog(activity, view);
		onClick(view, R.id.agree_submit, dialog, new Runnable() {
			public void run() {
				listener.agreeSubmit();
			}
		});
		onClick(view, R.id.agree_end, dialog, new Runnable() {
			public void run() {
				listener.agreeEnd();
			}
		});
		onClick(view, R.id.dis_agree, dialog, new Runnable() {
			public void run() {
				listener.disAgree();
			}
		});
		onClick(view, R.id.deal_back, dialog, new Runnable() {
			public void run() {
				listener.back();
			}
		});
		// deal_cancel only closes the sheet, which is shown before the method returns.
		onClick(view, R.id.deal_cancel, dialog, null);
		dialog.show();
	}

	/**
	 * dealBack can only fire when showDealApplyDialog was given showBack true.
	 */
	public interface DealApplyListener {
		public void dealCC();

		public void dealBack();
	}

	/** send a copy, and when showBack also take the apply back */
	public static void showDealApplyDialog(Activity activity, final DealApplyListener listener,
			boolean showBack) {
		View view = inflate(activity, R.layout.dialog_view_deal_apply);
		final Dialog dialog = bottomDialog(activity, view);
		onClick(view, R.id.deal_cc, dialog, new Runnable() {
			public void run() {
				listener.dealCC();
			}
		});
		// A GONE view takes no clicks, so the wiring below is reachable only while showBack keeps
		// the button visible.
		view.findViewById(R.id.deal_back).setVisibility(showBack ? View.VISIBLE : View.GONE);
		onClick(view, R.id.deal_back, dialog, new Runnable() {
			public void run() {
				listener.dealBack();
			}
		});
		onClick(view, R.id.deal_cancel, dialog, null);
		dialog.show();
	}

	// ---- pick one of a list ----

	public interface SelectListener {
		/** the picked text and its 0-based index */
		public void selectAction(String content, long pos);
	}

	public static void showSelectDialog(Activity activity, final String[] items,
			final SelectListener listener) {
		View view = inflate(activity, R.layout.dialog_view_select);
		final Dialog dialog = bottomDialog(activity, view);
		ListView list = (ListView) view.findViewById(R.id.select_list);
		// The adapter fills the select_item_text view of each list_item_dialog_select row from
		// items, in array order.
		list.setAdapter(new ArrayAdapter<String>(activity, R.layout.list_item_dialog_select,
				R.id.select_item_text, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes items directly because the adapter lists them in order; picking
				// the third entry reports items[2] and 2, widened to long.
				dialog.dismiss();
				listener.selectAction(items[position], position);
			}
		});
		dialog.show();
	}

	// ---- photos and circle ----

	public interface OnPhotoSelectClickListener extends
			com.module.basicservice.apply.ui.DialogManager.OnPhotoSelectClickListener {
	}

	/** camera or album choice (the apply screens' dialog) */
	public static Dialog getPhotoSelectDialog(Activity activity, OnPhotoSelectClickListener listener) {
		// This interface extends the apply module's listener, so any listener of this type is
		// accepted by that module's dialog unchanged.
		return com.module.basicservice.apply.ui.DialogManager.getPhotoSelectDialog(activity, listener);
	}

	public interface OnPostWaveItemSelectClickListener {
		public void selectWithCamera();

		public void selectFromPick();

		public void selectLink();
	}

	/** what to post to the circle: a photo from camera or album, or a link */
	public static Dialog getPostWaveDialog(Activity activity,
			final OnPostWaveItemSelectClickListener listener) {
		View view = inflate(activity, R.layout.circle_view_post_wave_dialog);
		final Dialog dialog = bottomDialog(activity, view);
		onClick(view, R.id.btn_camera_photo, dialog, new Runnable() {
			public void run() {
				listener.selectWithCamera();
			}
		});
		onClick(view, R.id.btn_pick_photo, dialog, new Runnable() {
			public void run() {
				listener.selectFromPick();
			}
		});
		onClick(view, R.id.btn_post_link, dialog, new Runnable() {
			public void run() {
				listener.selectLink();
			}
		});
		// btn_cancle only closes the sheet.
		onClick(view, R.id.btn_cancle, dialog, null);
		return dialog;
	}

	/** a delete button; the click listener decides what follows */
	public static Dialog getDeleteWaveDialog(Activity activity, final View.OnClickListener listener) {
		View view = inflate(activity, R.layout.circle_view_delete_dialog);
		final Dialog dialog = bottomDialog(activity, view);
		// The sheet closes before the clicked view is passed on; the listener alone decides
		// whether anything is deleted.
		view.findViewById(R.id.delete_wave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		onClick(view, R.id.delete_cancel, dialog, null);
		return dialog;
	}

	// ---- order state ----

	public interface OnUpdateBtnClickListener {
		/**
		 * The one and two callbacks match the buttons labelled with the texts given to
		 * updateDialog.
		 */
		public void onUpdateOneAction();

		public void onUpdateTwoAction();

		public void onCancelUpdateAction();
	}

	/** a choice between two states, named one and two */
	public static Dialog updateDialog(Activity activity, String one, String two,
			final OnUpdateBtnClickListener listener) {
		View view = inflate(activity, R.layout.chat_view_service_update_dialog);
		final Dialog dialog = bottomDialog(activity, view);
		((TextView) view.findViewById(R.id.update_one)).setText(one);
		((TextView) view.findViewById(R.id.update_two)).setText(two);
		// The labels are set on the same views that take the clicks, so each text sits on its own
		// button.
		onClick(view, R.id.update_one, dialog, new Runnable() {
			public void run() {
				listener.onUpdateOneAction();
			}
		});
		onClick(view, R.id.update_two, dialog, new Runnable() {
			public void run() {
				listener.onUpdateTwoAction();
			}
		});
		// Cancel also reports to the listener after the sheet closes.
		onClick(view, R.id.update_cancel, dialog, new Runnable() {
			public void run() {
				listener.onCancelUpdateAction();
			}
		});
		return dialog;
	}
}
